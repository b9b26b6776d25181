/*
 * Builds and posts the request that logs in with an emailed one-time code. Sending the code is
 * handed to an AccountLoginEmailModel, so both email screens use one send path. The ticket and
 * payment voucher keys are added only when they have a value.
 */
package com.gs.android.accountlogin.withphone.model;

import android.text.TextUtils;

import com.gs.android.accountlogin.withphone.contract.AccountLoginEmailCaptchaContract;
import com.gs.android.accountlogin.withphone.contract.AccountLoginEmailContract;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.SimpleHttpCallback;

import java.util.Map;

public class AccountLoginEmailCaptchaModel implements AccountLoginEmailCaptchaContract.Model {

    /**
     * Delegate used only for sending codes; one instance is created per model.
     */
    private final AccountLoginEmailContract.Model emailModel = new AccountLoginEmailModel();

    @Override
    public void sendEmailCode(int sceneType, String email, SimpleHttpCallback<EmailData> callback) {
        emailModel.sendEmailCode(sceneType, email, callback);
    }

    @Override
    public void emailCodeLogin(String email, String emailTicket, String emailCode, String ticket,
            SimpleHttpCallback<User> callback) {
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("email", email)
                .newParam("email_ticket", emailTicket)
                .newParam("email_code", emailCode)
                .build();

        // An empty or null ticket leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        // GameModel.getSignData() is read twice, and the voucher is sent only when it returns
        // non-empty text.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }

        // This call passes an extra false flag that the SMS login call leaves out. The callback
        // receives the parsed User or the failure.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail/otp/verify/login", params, false, callback);
    }
}
