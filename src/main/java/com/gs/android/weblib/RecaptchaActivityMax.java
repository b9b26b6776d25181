/*
 * Runs the same recaptcha flow as the small page, only with the max layout.
 */
package com.gs.android.weblib;

/**
 * Recaptcha page (largest window).
 */
public class RecaptchaActivityMax extends RecaptchaActivitySmall {

    @Override
    protected String getLayoutName() {
        return "gs_activity_web_recaptcha_max";
    }
}
