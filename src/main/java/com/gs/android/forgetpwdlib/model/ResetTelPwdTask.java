/*
 * Resets a password using an SMS ticket and code, in two network calls. execute stores the inputs
 * and the caller's callback, then getRsa fetches an RSA public key and hash. doResetPwd encrypts
 * the password with that key and hash and posts the reset. The caller's callback receives either
 * the failure of the key fetch or the full outcome of the reset request.
 */
package com.gs.android.forgetpwdlib.model;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class ResetTelPwdTask {

    private String pwd;

    private String smsTicket;

    private String smsCode;

    private BasicHttpCallback basicHttpCallback;

    /**
     * The inner onStart only calls super, so the caller's onStart is never invoked for this first
     * request. Only a failure here reaches the caller.
     */
    private void getRsa() {

        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onRequestSuccess(Map<String, Object> data) {

                String public_key = (String) data.get("rsa_key");
                String hash = (String) data.get("hash");
                doResetPwd(public_key, hash);
            }

            @Override
            public void onRequestFailed(int responseCode, String errorMsg, Map<String, Object> data) {
                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestFailed(responseCode, errorMsg, data);
                }
            }
        });
    }

    /**
     * pwd, smsTicket and smsCode are read from fields when the key arrives. A second execute on
     * the same object before then makes this request use the newer values.
     */
    private void doResetPwd(String rsa, String hash) {
        String new_pwd = Rsa.encryptPwd(hash, pwd, rsa);
        Map<String, String> params = new HashMap<>();
        params.put("pwd", new_pwd);
        params.put("sms_ticket", smsTicket);
        params.put("sms_code", smsCode);

        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.reset.pwd", params, false, basicHttpCallback);
    }

    public void execute(String pwd, String smsTicket, String smsCode, BasicHttpCallback callback) {
        this.pwd = pwd;
        this.smsTicket = smsTicket;
        this.smsCode = smsCode;
        this.basicHttpCallback = callback;
        getRsa();

    }

}
