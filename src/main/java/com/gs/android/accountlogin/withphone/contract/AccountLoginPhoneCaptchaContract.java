/*
 * Contract for finishing a phone login with an SMS code. The presenter passes the captcha id,
 * phone and code to the model. It then gives the view either the User or a failure code, message
 * and extra map.
 */
package com.gs.android.accountlogin.withphone.contract;

import com.gs.android.base.model.User;
import com.gs.android.base.net.model.SimpleHttpCallback;

import java.util.Map;

public interface AccountLoginPhoneCaptchaContract {

    interface Model {
        /**
         * 手机号验证码登录
         * @param captchaId     上一步申请验证码的验证码id
         * @param phone         手机号
         * @param code          短信验证码
         * @param callback
         */
        void smsLogin(String captchaId, String phone, String code, SimpleHttpCallback<User> callback);
    }

    interface View {

        void onResendCodeSuccess(String phoneNumber);

        void onResendCodeFailed(int code, String msg);

        void onLoginSuccess(User user);

        /**
         * extra holds any further data the failure carries beyond the code and message.
         */
        void onLoginFailed(int code, String msg, Map<String, Object> extra);

        void showLoading();

        void hideLoading();

        void showToastMessageId(String msgId);
    }

    interface Presenter {
        void attachView(AccountLoginPhoneCaptchaContract.View view);

        void detachView();

        void login(String captchaId, String phone, String smsCode);
    }
}
