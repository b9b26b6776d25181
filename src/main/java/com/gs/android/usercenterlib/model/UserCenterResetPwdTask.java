/*
 * Runs two chained requests on Host.loginHost. execute saves the passwords, the key and the
 * callback in fields, then getRsa requests the RSA key. Its success runs doChangePwd, which posts
 * the change with both passwords encrypted under that key and hash. This class relays only the key
 * request's failure itself; the change request reports straight to the caller's callback. A second
 * execute on the same instance before the first finishes would replace the stored passwords.
 */
package com.gs.android.usercenterlib.model;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetPath;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the logged-in account's password: fetches an RSA key and hash, then sends the old and
 * the new password encrypted with them. The caller has already checked the confirmation.
 */
public class UserCenterResetPwdTask {

    private String oldPwd;

    private String newPwd;

    private String accessKey;

    private BasicHttpCallback basicHttpCallback;

    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, NetPath.RSA_PUBLIC, null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                String rsaKey = (String) data.get("rsa_key");
                String hash = (String) data.get("hash");
                doChangePwd(rsaKey, hash);
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> data) {
                if (basicHttpCallback != null) {
                    basicHttpCallback.onRequestFailed(code, message, data);
                }
            }
        });
    }

    private void doChangePwd(String rsaKey, String hash) {
        Map<String, String> params = new HashMap<>();
        // A null access key is sent as an empty string.
        params.put("access_key", accessKey != null ? accessKey : "");
        // Both passwords are encrypted with the single key and hash fetched for this call, so one
        // RSA request covers both.
        params.put("old_pwd", Rsa.encryptPwd(hash, oldPwd, rsaKey));
        params.put("new_pwd", Rsa.encryptPwd(hash, newPwd, rsaKey));
        NetworkUtil.execute(Host.loginHost, NetPath.CHANGE_PASSWORD, params, false, basicHttpCallback);
    }

    public void execute(String oldPwd, String newPwd, String confirmPwd, String accessKey, BasicHttpCallback callback) {
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.accessKey = accessKey;
        this.basicHttpCallback = callback;
        getRsa();
    }
}
