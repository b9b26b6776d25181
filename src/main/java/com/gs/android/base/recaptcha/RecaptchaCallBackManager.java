package com.gs.android.base.recaptcha;

/**
 * Holds the callback of the recaptcha page that is open, for that page to report to.
 */
public class RecaptchaCallBackManager {

    private static RecaptchaResultCallBack recaptchaResultCallBack;

    public static void setRecaptchaResultCallBack(RecaptchaResultCallBack callBack) {
        recaptchaResultCallBack = callBack;
    }

    public static RecaptchaResultCallBack getRecaptchaResultCallBack() {
        return recaptchaResultCallBack;
    }
}
