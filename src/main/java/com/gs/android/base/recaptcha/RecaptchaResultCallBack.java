/*
 * Receives a recaptcha page's outcome: a token on success, else onFail.
 */
package com.gs.android.base.recaptcha;

public interface RecaptchaResultCallBack {

    void onSuccess(String token);

    void onFail();
}
