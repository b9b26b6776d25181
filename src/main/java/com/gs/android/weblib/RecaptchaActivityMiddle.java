/*
 * Runs the same recaptcha flow as the small page, only with the middle layout.
 */
package com.gs.android.weblib;

/**
 * Recaptcha page (middle window).
 */
public class RecaptchaActivityMiddle extends RecaptchaActivitySmall {

    @Override
    protected String getLayoutName() {
        return "gs_activity_web_recaptcha_middle";
    }
}
