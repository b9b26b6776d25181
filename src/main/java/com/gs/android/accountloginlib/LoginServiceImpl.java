/*
 * Implements ILoginService by passing the phone-number captcha dialog request straight to
 * TelCaptchaManager; init does nothing.
 */
package com.gs.android.accountloginlib;

import android.app.Activity;
import android.content.Context;

import com.gs.android.accountloginlib.tel.TelCaptchaManager;
import com.gs.android.base.login.SmsGetCallBack;
import com.gs.android.base.service.ILoginService;
import com.gs.android.base.widget.CaptchaTextView;

public class LoginServiceImpl implements ILoginService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void showTelCaptchaCodeDialog(int smsType, Activity activity, CaptchaTextView captchaTextView, String telNumber, String countryId, SmsGetCallBack callBack) {
        // All six arguments are forwarded unchanged to a static call, so this class keeps no state
        // between requests.
        TelCaptchaManager.showTelCaptchaCodeDialog(smsType, activity, captchaTextView, telNumber, countryId, callBack);
    }
}
