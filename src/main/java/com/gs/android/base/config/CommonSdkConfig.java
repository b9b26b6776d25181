/*
 * Holds the shared SDK config as Gson maps it from JSON: each public String field takes the value
 * of its @SerializedName key, and a matching getter turns it into an int. Every getter follows the
 * same rule: null or empty gives -1, a string that Integer.parseInt accepts gives its value, and
 * anything else gives -1. Callers therefore read -1 as "not set", and a server value of "-1"
 * cannot be told apart from a missing one. The class is also serialized back to JSON for caching,
 * so the keys define the cached format too.
 */
package com.gs.android.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class CommonSdkConfig {
    @SerializedName("notification_push_count")
    public String pushTotalCount;

    @SerializedName("account_binding_prompt_interval_email")
    public String accountBindingPromptIntervalEmail;

    @SerializedName("account_binding_prompt_interval_tel")
    public String accountBindingPromptIntervalTel;

    @SerializedName("account_binding_prompt_interval_facebook")
    public String accountBindingPromptIntervalFacebook;

    @SerializedName("account_binding_prompt_interval_twitter")
    public String accountBindingPromptIntervalTwitter;

    @SerializedName("account_binding_prompt_interval_google")
    public String accountBindingPromptIntervalGoogle;

    @SerializedName("account_binding_prompt_interval_apple")
    public String accountBindingPromptIntervalApple;

    @SerializedName("account_binding_prompt_interval_tourist")
    public String accountBindingPromptIntervalTourists;

    @SerializedName("notification_push_interval")
    public String pushDayInterval;


    /**
     * The context is not used. An instance built here has every field null, so every getter
     * returns -1 until the fields are filled.
     */
    public CommonSdkConfig(Context context) {
    }

    /**
     * Example: "5" gives 5 and "-3" gives -3, while "", null, "5.0" and " 5" give -1 because
     * parseInt rejects them. CommonSDKConfigTask uses this value to decide whether to reset the
     * push dialog tally.
     */
    public int getRealPushCount() {
        if (TextUtils.isEmpty(pushTotalCount)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(pushTotalCount);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * Parsed the same way from the push interval field. A value outside the int range, such as
     * "3000000000", also falls back to -1.
     */
    public int getRealPushDayCount() {
        if (TextUtils.isEmpty(pushDayInterval)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(pushDayInterval);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * The account-binding interval getters from here on repeat this parse, each reading one
     * sign-in type's field.
     */
    public int getRealAccountBindingPromptIntervalEmail() {
        if (TextUtils.isEmpty(accountBindingPromptIntervalEmail)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(accountBindingPromptIntervalEmail);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public int getRealAccountBindingPromptIntervalTel() {
        if (TextUtils.isEmpty(accountBindingPromptIntervalTel)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(accountBindingPromptIntervalTel);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public int getRealAccountBindingPromptIntervalFacebook() {
        if (TextUtils.isEmpty(accountBindingPromptIntervalFacebook)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(accountBindingPromptIntervalFacebook);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public int getRealAccountBindingPromptIntervalTwitter() {
        if (TextUtils.isEmpty(accountBindingPromptIntervalTwitter)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(accountBindingPromptIntervalTwitter);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public int getRealAccountBindingPromptIntervalGoogle() {
        if (TextUtils.isEmpty(accountBindingPromptIntervalGoogle)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(accountBindingPromptIntervalGoogle);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public int getRealAccountBindingPromptIntervalApple() {
        if (TextUtils.isEmpty(accountBindingPromptIntervalApple)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(accountBindingPromptIntervalApple);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public int getRealAccountBindingPromptIntervalTourists() {
        if (TextUtils.isEmpty(accountBindingPromptIntervalTourists)) {
            return -1;
        } else {
            try {
                return Integer.parseInt(accountBindingPromptIntervalTourists);
            } catch (Exception e) {
                return -1;
            }
        }
    }
}
