/*
 * Resets a password through an email one-time code in two chained requests. execute stores the new
 * password, email ticket, code and caller callback in fields, then fetches an RSA public key and
 * hash from the login host. The success handler passes them to doResetPwd, which encrypts the
 * password and posts it with the ticket and code to the set-password endpoint. The caller's
 * callback is handed straight to that second request. The fields are shared state, so execute must
 * fill them before either step runs, and a second execute on the same instance overwrites them.
 */
package com.gs.android.usercenterlib;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class ResetEmailPwdTask {

    private static final String TAG = "UserCenter";
    private String pwd;
    private String emailTicket;
    private String emailCode;
    /**
     * Receives the final result of the set-password request, or a failure from the key step; it
     * may be null, which the key-step handlers check.
     */
    private BasicHttpCallback basicHttpCallback;

    private void getRsa() {
        LogUtils.d(TAG, "ResetEmailPwd getRsa");
        String host = Host.loginHost;
        NetworkUtil.execute(host, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                try {
                    LogUtils.d(TAG, "ResetEmailPwd getRsa success");
                    // A non-string value throws ClassCastException here; it is caught below, as is
                    // anything thrown inside doResetPwd.
                    String rsaKey = (String) data.get("rsa_key");
                    String hash = (String) data.get("hash");
                    doResetPwd(rsaKey, hash);
                } catch (Exception e) {
                    LogUtils.d(TAG, "ResetEmailPwd getRsa exception, " + e.getMessage());
                    if (basicHttpCallback != null) {
                        // Local exceptions have no server code, so -1 is reported with the
                        // exception message.
                        basicHttpCallback.onRequestFailed(-1, e.getMessage(), null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                LogUtils.d(TAG, "ResetEmailPwd getRsa failed, code=" + code + ", message=" + (message != null ? message : "null"));

                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestFailed(code, message, data);
                }
            }
        });
    }

    private void doResetPwd(String rsaKey, String hash) {
        LogUtils.d(TAG, "ResetEmailPwd doResetPwd");
        // Argument order is hash, plain password, key; the key and hash come from the key
        // response.
        String encodedPwd = Rsa.encryptPwd(hash, pwd, rsaKey);
        Map<String, String> params = new HashMap<>();
        // Null values are sent as empty strings so the request always carries all three keys.
        params.put("pwd", encodedPwd != null ? encodedPwd : "");
        params.put("email_ticket", emailTicket != null ? emailTicket : "");
        params.put("email_code", emailCode != null ? emailCode : "");
        String host = Host.loginHost;
        NetworkUtil.execute(
                host,
                "/gapi/client/mail/otp/verify/set-pwd",
                params,
                false,
                basicHttpCallback
        );
    }

    public void execute(
            String newPwd,
            String newEmailTicket,
            String newEmailCode,
            BasicHttpCallback newBasicHttpCallback
    ) {
        this.pwd = newPwd;
        this.emailTicket = newEmailTicket;
        this.emailCode = newEmailCode;
        this.basicHttpCallback = newBasicHttpCallback;

        //1、获取rsa key，密码加密需要使用
        getRsa();
    }
}
