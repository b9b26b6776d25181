/*
 * Runs two chained requests on Host.loginHost. execute stores the inputs in fields and calls
 * getRsa, which fetches the key. The success callback of getRsa runs doBind, which posts the bind.
 * This class relays only the key request's failure to the caller; the bind request reports
 * straight to the caller's callback. The inputs live in fields, so a second execute on the same
 * instance before the first finishes replaces the values that the pending doBind will read.
 */
package com.gs.android.usercenterlib.model;

import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the logged-in guest account into an email account: fetches an RSA key and hash, then sends
 * the email with the password encrypted with them. Success answers the upgraded user.
 */
public class PlatformBindTask {

    private String email;

    private String pwd;

    private String accessKey;

    private SimpleHttpCallback<User> callback;

    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, NetPath.RSA_PUBLIC, null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // The casts expect both values as Strings in the response map, and a missing key
                // passes null on to encryptPwd.
                String rsaKey = (String) data.get("rsa_key");
                String hash = (String) data.get("hash");
                doBind(rsaKey, hash);
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (callback != null) {
                    callback.onRequestFailed(code, message, data);
                }
            }
        });
    }

    private void doBind(String rsaKey, String hash) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("pwd", Rsa.encryptPwd(hash, pwd, rsaKey));
        // A null access key is sent as an empty string, so the param map never holds null under
        // access_key.
        params.put("access_key", accessKey != null ? accessKey : "");
        NetworkUtil.execute(Host.loginHost, NetPath.TOURIST_BIND_ACCOUNT, params, false, callback);
    }

    public void execute(String email, String pwd, String accessKey, SimpleHttpCallback<User> callback) {
        this.email = email;
        this.pwd = pwd;
        this.accessKey = accessKey;
        this.callback = callback;
        getRsa();
    }
}
