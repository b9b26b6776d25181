/*
 * Forwards each account-login request (password, SMS code or email code) to a newly created model
 * object, passing every argument and the callback through unchanged, so the caller's
 * SimpleHttpCallback receives the User or the failure. No state is kept between calls, and init
 * does nothing, so the login methods need no prior setup.
 */
package com.gs.android.accountlogin.withphone.service;

import android.content.Context;

import com.gs.android.accountlogin.withphone.model.AccountLoginEmailCaptchaModel;
import com.gs.android.accountlogin.withphone.model.AccountLoginPhoneCaptchaModel;
import com.gs.android.accountlogin.withphone.model.AccountLoginPwdModel;
import com.gs.android.base.model.User;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.IAccountLoginService;

public class AccountLoginServiceImpl implements IAccountLoginService {
    @Override
    public void loginWithPwd(String userId, String pwd, String ticket, SimpleHttpCallback<User> callback) {
        // A fresh model per call means concurrent logins never share request state.
        new AccountLoginPwdModel().execute(userId, pwd, ticket, callback);
    }

    @Override
    public void loginWithPwd(String userId, String pwd, String ticket, int loginType, int countryId, SimpleHttpCallback<User> callback) {
        // This overload also carries the login type and country id, which the shorter overload
        // does not send.
        new AccountLoginPwdModel().execute(userId, pwd, ticket, loginType, countryId, callback);
    }

    @Override
    public void loginWithSms(String smsTicket, String smsCode, String ticket, SimpleHttpCallback<User> callback) {
        // smsTicket and smsCode come from a separate SMS-code request, and both are needed here.
        new AccountLoginPhoneCaptchaModel().smsLogin(smsTicket, smsCode, ticket, callback);
    }

    @Override
    public void loginWithEmailCode(String email, String emailTicket, String emailCode, String ticket, SimpleHttpCallback<User> callback) {
        new AccountLoginEmailCaptchaModel().emailCodeLogin(email, emailTicket, emailCode, ticket, callback);
    }

    @Override
    public void init(Context context) {

    }
}
