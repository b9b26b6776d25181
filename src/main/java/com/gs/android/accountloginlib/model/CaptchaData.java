package com.gs.android.accountloginlib.model;

import com.google.gson.annotations.SerializedName;

/**
 * The picture captcha that comes before an SMS code: where its image is and the token that the
 * answer is sent with.
 */
public class CaptchaData {

    @SerializedName("captcha_url")
    public String captchaUrl;

    @SerializedName("captcha_token")
    public String captchaToken;
}
