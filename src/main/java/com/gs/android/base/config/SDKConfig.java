/*
 * Holds the SDK's server switches as Gson fills them into private fields by their SerializedName
 * keys. Each boolean getter compares an int with exactly 1, and the string getters return values
 * unchanged. SDKConfigTask writes this object back to JSON for its cache and reads it again later,
 * so renaming a SerializedName key makes an older cached copy read that switch as off.
 */
package com.gs.android.base.config;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK switches from the config answer. Each switch is on when its value is 1; an instance
 * built here has every switch off and no email suffixes until the cache or the server fills it.
 */
public class SDKConfig {

    /**
     * Null after parsing when the answer has no email_list; getConfigEmailList fills it in when
     * first asked.
     */
    @SerializedName("email_list")
    private List<String> emailList;

    /**
     * Returned as received, or null when the answer has no such key.
     */
    @SerializedName("platform_privacy")
    private String platformPrivacy;

    @SerializedName("platform_terms_of_service")
    private String platformTermsOfService;

    /**
     * Gson leaves an int at 0 when its key is missing, so a missing switch reads as off.
     */
    @SerializedName("platform_check_agreement")
    private int platformCheckAgreement;

    @SerializedName("login_switch")
    private int loginSwitch;

    @SerializedName("tourist_login_switch")
    private int touristLoginSwitch;

    @SerializedName("tourist_save_switch")
    private int touristSaveSwitch;

    @SerializedName("cache_login_switch")
    private int cacheLoginSwitch;

    @SerializedName("sms_login_switch")
    private int smsLoginSwitch;

    @SerializedName("account_revoke_switch")
    private int accountRevokeSwitch;

    @SerializedName("register_degrade_strategy")
    private int registerDegradeStrategy;

    @SerializedName("enable_payment_verification")
    private int enablePaymentVerification;

    @SerializedName("pay_report")
    private int payReport;

    @SerializedName("enable_apple_login")
    private int enableAppleLogin;

    @SerializedName("enable_google_login")
    private int enableGoogleLogin;

    @SerializedName("enable_facebook_login")
    private int enableFacebookLogin;

    @SerializedName("enable_twitter_login")
    private int enableTwitterLogin;

    @SerializedName("enable_apple_bind")
    private int enableAppleBind;

    @SerializedName("enable_facebook_bind")
    private int enableFacebookBind;

    @SerializedName("enable_google_bind")
    private int enableGoogleBind;

    @SerializedName("enable_sms_bind")
    private int enableSmsBind;

    @SerializedName("enable_twitter_bind")
    private int enableTwitterBind;

    @SerializedName("enable_user_message")
    private int enableUserMessage;

    /**
     * The context is not used.
     */
    public SDKConfig(Context context) {
    }

    /**
     * The email suffixes offered at login, never null.
     */
    public List<String> getConfigEmailList() {
        // The empty list is stored in the field, so later calls return the same object, and
        // anything a caller adds to it stays in this config.
        if (emailList == null) {
            emailList = new ArrayList<>();
        }
        return emailList;
    }

    public String getConfigPlatformPrivacy() {
        return platformPrivacy;
    }

    public String getConfigPlatformTermsOfService() {
        return platformTermsOfService;
    }

    public boolean isConfigPlatformCheckAgreement() {
        // Equality is strict: only 1 turns a switch on; 2 or -1 reads as off. Every boolean getter
        // below follows this rule.
        return platformCheckAgreement == 1;
    }

    public boolean getConfigLoginSwitch() {
        return loginSwitch == 1;
    }

    public boolean getConfigTouristLoginSwitch() {
        return touristLoginSwitch == 1;
    }

    public boolean getConfigTouristSaveSwitch() {
        return touristSaveSwitch == 1;
    }

    public boolean getConfigCacheLoginSwitch() {
        return cacheLoginSwitch == 1;
    }

    public boolean isConfigSmsLoginSwitchOpen() {
        return smsLoginSwitch == 1;
    }

    public boolean getConfigAccountRevokeSwitch() {
        return accountRevokeSwitch == 1;
    }

    /**
     * The degrade strategy is also read as a flag: 1 gives true, any other number false.
     */
    public boolean getConfigRegisterDegradeStrategy() {
        return registerDegradeStrategy == 1;
    }

    public boolean getConfigEnablePaymentVerification() {
        return enablePaymentVerification == 1;
    }

    public boolean getConfigPayReport() {
        return payReport == 1;
    }

    /**
     * The four login getters that follow read the enable_*_login keys, one for each provider.
     */
    public boolean getConfigEnableAppleLogin() {
        return enableAppleLogin == 1;
    }

    public boolean getConfigEnableGoogleLogin() {
        return enableGoogleLogin == 1;
    }

    public boolean isConfigEnableFacebookLoginOpen() {
        return enableFacebookLogin == 1;
    }

    public boolean isConfigEnableTwitterLoginOpen() {
        return enableTwitterLogin == 1;
    }

    /**
     * The bind getters from here on read the enable_*_bind keys under the same rule.
     */
    public boolean isConfigEnableAppleBindOpen() {
        return enableAppleBind == 1;
    }

    public boolean isConfigEnableFacebookBindOpen() {
        return enableFacebookBind == 1;
    }

    public boolean isConfigEnableGoogleBindOpen() {
        return enableGoogleBind == 1;
    }

    public boolean isConfigEnableSmsBindOpen() {
        return enableSmsBind == 1;
    }

    public boolean isConfigEnableTwitterBindOpen() {
        return enableTwitterBind == 1;
    }

    public boolean isConfigEnableUserMessageOpen() {
        return enableUserMessage == 1;
    }
}
