/*
 * Registers an account from an email, its emailed code, a ticket and a password, using two
 * requests in sequence. execute stores its arguments in fields and calls getRsa, which fetches an
 * RSA key and hash from the login host. On success, doEmailRegister encrypts the password with
 * them and posts the registration, passing the caller's callback directly to that request. A
 * failed key request, or an exception while reading its reply, is reported to the same callback,
 * with code -1 for the exception.
 */
package com.gs.android.emailRegistrationWithCodePwdLib;

import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

/**
 * 使用邮箱、验证码和密码实现邮箱注册
 */
public class EmailCodePwdRegisterTask {
    private String emailTicket;
    private String pwd;
    private String email;
    private SimpleHttpCallback simpleHttpCallback;

    private String emailCode;

    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                try {
                    // Both values are cast to String, so a non-string value throws here and is
                    // reported through the catch below as code -1.
                    String rsaKey = (String) data.get("rsa_key");
                    String hash = (String) data.get("hash");
                    doEmailRegister(rsaKey, hash);

                } catch (Exception e) {
                    if (simpleHttpCallback != null) {
                        simpleHttpCallback.onRequestFailed(-1, e.getMessage(), null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                if (simpleHttpCallback != null) {
                    simpleHttpCallback.onRequestFailed(code, msg, null);
                }
            }
        });

    }


    private void doEmailRegister(String rsaKey, String hash) {
        String encryptPwd = Rsa.encryptPwd(hash, pwd, rsaKey);
        // Only the password is encrypted; the ticket, email and code are sent exactly as passed to
        // execute.
        Map<String, String> paramsMap = ParamsBuilder.builder().newParam("email_ticket", emailTicket)
                .newParam("email", email)
                .newParam("pwd", encryptPwd)
                .newParam("email_code", emailCode)
                .build();
        // The sign data is added as third_payment_voucher only when it is non-empty; otherwise the
        // key is left out of the request entirely.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            paramsMap.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail/otp/verify/register", paramsMap, false, simpleHttpCallback);
    }

    /**
     * @param emailTicket        发送验证码后返回的凭证
     * @param pwd                密码
     * @param email              邮箱完整信息
     * @param emailCode          邮箱验证码
     * @param simpleHttpCallback 获取结果回调
     */
    public void execute(String emailTicket, String pwd, String email, String emailCode, SimpleHttpCallback simpleHttpCallback) {
        this.emailTicket = emailTicket;
        this.pwd = pwd;
        this.email = email;
        this.simpleHttpCallback = simpleHttpCallback;
        this.emailCode = emailCode;
        getRsa();
    }
}
