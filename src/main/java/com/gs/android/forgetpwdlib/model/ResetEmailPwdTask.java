package com.gs.android.forgetpwdlib.model;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new password for the account of a confirmed password-reset mail. It fetches an RSA public
 * key and hash first, then sends the password encrypted with them and the mail's ticket.
 */
public class ResetEmailPwdTask {

    private String pwd;

    private String emailTicket;

    private BasicHttpCallback basicHttpCallback;

    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, NetPath.RSA_PUBLIC, null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                try {
                    String rsaKey = (String) data.get("rsa_key");
                    String hash = (String) data.get("hash");
                    doResetPwd(rsaKey, hash);
                } catch (Exception e) {
                    if (basicHttpCallback != null) {
                        basicHttpCallback.onRequestFailed(-1, e.getMessage(), null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestFailed(code, message, data);
                }
            }
        });
    }

    private void doResetPwd(String rsaKey, String hash) {
        Map<String, String> params = new HashMap<>();
        params.put("pwd", Rsa.encryptPwd(hash, pwd, rsaKey));
        params.put("email_ticket", emailTicket);
        NetworkUtil.execute(Host.loginHost, NetPath.RESET_EMAIL, params, false, basicHttpCallback);
    }

    /**
     * The screen has already compared pwd with pwdAgain, so only pwd is sent.
     */
    public void execute(String pwd, String pwdAgain, String emailTicket, BasicHttpCallback callback) {
        this.pwd = pwd;
        this.emailTicket = emailTicket;
        this.basicHttpCallback = callback;
        getRsa();
    }
}
