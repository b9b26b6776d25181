package com.gs.android.accountreg.net;

import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to mail the registration link. It fetches an RSA public key and hash first, then
 * sends the password encrypted with them to the platform's mail send path. A successful answer
 * holds email_ticket.
 */
public class EmailRegistrationTask {

    private String email;
    private String pwd;
    private String captchaTicket;
    private String emailType;
    private String accessKey;
    private BasicHttpCallback callback;

    /**
     * @param captchaTicket the recaptcha ticket of a retry, or null
     * @param emailType     "0" registers, "2" upgrades the guest of accessKey
     */
    public void execute(String email, String pwd, String captchaTicket, String emailType, String accessKey,
                        BasicHttpCallback callback) {
        this.email = email;
        this.pwd = pwd;
        this.captchaTicket = captchaTicket;
        this.emailType = emailType;
        this.accessKey = accessKey;
        this.callback = callback;
        getRsa();
    }

    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                try {
                    String rsaKey = (String) data.get("rsa_key");
                    String hash = (String) data.get("hash");
                    sendMail(Rsa.encryptPwd(hash, pwd, rsaKey));
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onRequestFailed(-1, e.getMessage(), null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (callback != null) {
                    callback.onRequestFailed(code, message, null);
                }
            }
        });
    }

    private void sendMail(String encryptedPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("email_type", emailType);
        params.put("pwd", encryptedPwd);
        if (!TextUtils.isEmpty(captchaTicket)) {
            params.put("ticket", captchaTicket);
        }
        if (!TextUtils.isEmpty(accessKey)) {
            params.put("access_key", accessKey);
        }
        NetworkUtil.execute(Host.loginHost, GameModel.getCurrentPlatform().getMailSendUrl(), params, false, callback);
    }
}
