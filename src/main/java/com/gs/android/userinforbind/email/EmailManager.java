/*
 * Builds and sends login-host requests that send or check an email, with an optional path that
 * first fetches an RSA public key. emailSendWithEncryption hands off to getRsa, which asks
 * /gapi/client/rsa_public for a key and hash, passes the password through Rsa.encryptPwd, takes
 * the current user's access key, and then calls emailSend. emailSend adds an optional field only
 * when it is non-empty, so a missing user, password or ticket drops that field from the request.
 */
package com.gs.android.userinforbind.email;

import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

public class EmailManager {

    /**
     * email and email_type are always put, even when null, while the four optional fields are
     * added only when non-empty; the target path comes from the current platform rather than a
     * fixed string.
     */
    public static void emailSend(String address, String ticket, String pwd, String email_type,
                           String emailTicket, String access_key, SimpleHttpCallback simpleHttpCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", address);
        params.put("email_type", email_type);
        if (!TextUtils.isEmpty(pwd)) {
            params.put("pwd", pwd);
        }
        if (!TextUtils.isEmpty(emailTicket)){
            params.put("email_ticket", emailTicket);
        }
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        if (!TextUtils.isEmpty(access_key)) {
            params.put("access_key", access_key);
        }

        String url = GameModel.getCurrentPlatform().getMailSendUrl();
        NetworkUtil.execute(Host.loginHost, url, params, false, simpleHttpCallback);
    }

    public static void emailSendWithEncryption(String address, String ticket, String pwd, String type, String emailTicket, SimpleHttpCallback simpleHttpCallback) {
        getRsa(address, ticket ,pwd, type, emailTicket,simpleHttpCallback);
    }

    /**
     * Results reach the caller only through simpleHttpCallback: success comes from emailSend's own
     * request, and a failed key fetch or any exception while encrypting is forwarded as a failure
     * with null errors.
     */
    private static void getRsa(final String address, final String ticket, final String pwd, final String type,final String beforEmailTicket , final SimpleHttpCallback simpleHttpCallback) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> results) {

                try {
                    String rsaEnvelope = (String) results.get("rsa_key");
                    String rsaHash = (String) results.get("hash");
                    String _pwd = Rsa.encryptPwd(rsaHash, pwd, rsaEnvelope);
                    User user = UserModel.getInstance().getUser();
                    // Stays empty when nobody is logged in, so emailSend leaves out access_key
                    // entirely.
                    String access_key = "";
                    if (user != null) {
                        access_key = user.getAccessKey();
                    }
                    emailSend(address, ticket, _pwd, type,beforEmailTicket, access_key, simpleHttpCallback);
                } catch (Exception error) {
                    if (simpleHttpCallback != null){
                        // -1 stands in for the code here because a local exception has no server
                        // code.
                        simpleHttpCallback.onRequestFailed(-1, error.getMessage(), null);
                    }
                }

            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> errors) {
                if (simpleHttpCallback != null){
                    simpleHttpCallback.onRequestFailed(code, message, null);
                }
            }
        });
    }

    public static void emailCheck(String email, String emailTicket, String emailType, SimpleHttpCallback callback) {
        Map<String, String> params = ParamsBuilder.builder().newParam("email_ticket", emailTicket)
                .newParam("email", email).newParam("email_type", emailType).build();
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail.check", params, callback);
    }
}
