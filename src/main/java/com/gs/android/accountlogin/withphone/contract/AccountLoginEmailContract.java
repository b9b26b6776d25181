/*
 * Contract for the step that sends a login code to an email address. The view supplies the address
 * as prefix and suffix and reports whether the agreement is checked. It can also show an agreement
 * dialog, and confirming that dialog comes back through onAgreementConfirmed. On success the view
 * receives the address and the EmailData from the model.
 */
package com.gs.android.accountlogin.withphone.contract;

import com.gs.android.base.login.EmailData;
import com.gs.android.base.net.model.SimpleHttpCallback;

public interface AccountLoginEmailContract {

    interface Model {
        /**
         * 发送邮箱登录验证码
         * @param smsType   验证码类型：1：注册；2：登录；3：重置密码；
         * @param email     邮箱地址
         * @param callback
         */
        void sendEmailCode(int smsType, String email, SimpleHttpCallback<EmailData> callback);
    }

    interface View {

        void onSendCodeSuccess(String loginEmail, EmailData emailData);

        void onSendCodeFailed(int code, String msg);

        boolean isAgreementChecked();

        void showAgreementDialog();

        void showLoading();

        void hideLoading();

        String getEmailPrefix();

        String getEmailSuffix();

        void showToastMessageId(String msgId);
    }

    interface Presenter {
        /**
         * 发送邮箱登录验证码
         * @param code 验证码类型：1：注册；2：登录；3：重置密码；
         */
        void sendEmailCode(String code);

        void attachView(AccountLoginEmailContract.View view);

        void detachView();

        void onAgreementConfirmed();
    }
}
