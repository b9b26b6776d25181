package com.gs.android.accountlogin.withphone.service;

import android.content.Context;

import com.gs.android.accountlogin.withphone.model.AccountLoginEmailCaptchaModel;
import com.gs.android.accountlogin.withphone.model.AccountLoginPhoneCaptchaModel;
import com.gs.android.accountlogin.withphone.model.AccountLoginPwdModel;
import com.gs.android.base.model.User;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.IAccountLoginService;

/**
 * Each call builds a new model instance, so no state carries over from one login attempt to the
 * next.
 */
public class AccountLoginServiceImpl implements IAccountLoginService {
    @Override
    public void loginWithPwd(String account, String pwd, String country, SimpleHttpCallback<User> callback) {
        new AccountLoginPwdModel().execute(account, pwd, country, callback);
    }

    @Override
    public void loginWithPwd(String account, String pwd, String country, int accountType, int isEmail, SimpleHttpCallback<User> callback) {
        new AccountLoginPwdModel().execute(account, pwd, country, accountType, isEmail, callback);
    }

    @Override
    public void loginWithSms(String phone, String captcha, String country, SimpleHttpCallback<User> callback) {
        new AccountLoginPhoneCaptchaModel().smsLogin(phone, captcha, country, callback);
    }

    @Override
    public void loginWithEmailCode(String email, String code, String countryCode, String lang, SimpleHttpCallback<User> callback) {
        new AccountLoginEmailCaptchaModel().emailCodeLogin(email, code, countryCode, lang, callback);
    }

    /**
     * Nothing is set up here, and the context is not kept.
     */
    @Override
    public void init(Context context) {

    }
}
