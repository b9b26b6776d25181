package com.gs.android.accountloginlib;

import android.app.Activity;
import android.content.Context;

import com.gs.android.accountloginlib.tel.TelCaptchaManager;
import com.gs.android.base.login.SmsGetCallBack;
import com.gs.android.base.service.ILoginService;
import com.gs.android.base.widget.CaptchaTextView;

/**
 * The init method does nothing. The dialog call forwards all arguments unchanged to
 * TelCaptchaManager.
 */
public class LoginServiceImpl implements ILoginService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void showTelCaptchaCodeDialog(int hcaptchaToken, Activity context, CaptchaTextView tvGetCaptcha, String telephone, String telStuff, SmsGetCallBack smsGetCallBack) {
        TelCaptchaManager.showTelCaptchaCodeDialog(hcaptchaToken, context, tvGetCaptcha, telephone, telStuff, smsGetCallBack);
    }
}
