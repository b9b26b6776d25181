/*
 * Receives the SmsData answer of an SMS code request; ILoginService.showTelCaptchaCodeDialog
 * reports through it.
 */
package com.gs.android.base.login;

public interface SmsGetCallBack {

    void onSuccess(SmsData data);
}
