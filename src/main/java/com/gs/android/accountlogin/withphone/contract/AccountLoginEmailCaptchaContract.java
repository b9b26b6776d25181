/*
 * Declares the model, view and presenter roles for the screen that logs in with an emailed code
 * and can resend that code. The view calls the presenter, and the presenter calls the model with a
 * callback. The presenter then reports the outcome to the view through the success and failure
 * methods, between attachView and detachView.
 */
package com.gs.android.accountlogin.withphone.contract;

import com.gs.android.base.login.EmailData;
import com.gs.android.base.model.User;
import com.gs.android.base.net.model.SimpleHttpCallback;

import java.util.Map;

public interface AccountLoginEmailCaptchaContract {

    interface Model {
        /**
         * 重新发送邮箱验证码
         * @param smsType   验证码类型：1：注册；2：登录；3：重置密码；
         * @param email     邮箱地址
         * @param callback
         */
        void sendEmailCode(int smsType, String email, SimpleHttpCallback<EmailData> callback);

        /**
         * 邮箱验证码登录
         * @param email             邮箱地址
         * @param emailTicket       校验邮箱时返回的票据
         * @param emailCode         邮箱验证码
         * @param ticket            人机验证通过后的票据，选填
         * @param callback
         */
        void emailCodeLogin(String email, String emailTicket, String emailCode, String ticket, SimpleHttpCallback<User> callback);
    }

    interface View {

        void onResendCodeSuccess(String email);

        void onResendCodeFailed(int code, String msg);

        void onLoginSuccess(User user);

        /**
         * extra carries failure data beyond the code and message, and this contract does not fix
         * its keys.
         */
        void onLoginFailed(int code, String msg, Map<String, Object> extra);

        void showLoading();

        void hideLoading();

        void showToastMessageId(String msgId);
    }

    interface Presenter {
        void attachView(AccountLoginEmailCaptchaContract.View view);

        void detachView();

        void resendCode(String email);

        /**
         * The address arrives split into prefix and suffix, but the model's emailCodeLogin takes
         * one email plus an email ticket, so the presenter must supply both of those.
         */
        void login(String emailPrefix, String emailSuffix, String code, String invitationCode);
    }
}
