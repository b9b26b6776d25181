package com.gs.android.accountlogin.withphone.model;

import android.text.TextUtils;

import com.gs.android.accountlogin.withphone.contract.AccountLoginPwdContract;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.model.User;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.IAccountLoginService;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

public class AccountLoginPwdModel implements AccountLoginPwdContract.Model {
    /**
     * These fields hold the inputs captured by execute until the key request answers.
     */
    private String userId;
    private String pwd;
    private String ticket;
    private int loginType;
    private int countryId;
    private SimpleHttpCallback simpleHttpCallback;

    @Override
    public void login(String userId, String pwd, String ticket, SimpleHttpCallback<User> callback) {
        execute(userId, pwd, ticket, callback);
    }

    /**
     * All logins here go through this method. It stores the inputs and starts the key fetch,
     * returning before any reply arrives.
     */
    public void execute(final String userId, final String pwd, String ticket, int loginType, int countryId, SimpleHttpCallback simpleHttpCallback) {
        this.userId = userId;
        this.pwd = pwd;
        this.ticket = ticket;
        this.loginType = loginType;
        this.countryId = countryId;
        this.simpleHttpCallback = simpleHttpCallback;
        getRsa();
    }

    public void execute(final String userId, final String pwd, String ticket, SimpleHttpCallback callback) {
        // The short form fixes loginType to ACCOUNT_OLD_EMAIL and countryId to 0. Because of that,
        // doLogin later leaves country_id and user_id_type out of the request.
        execute(userId, pwd, ticket, IAccountLoginService.ACCOUNT_OLD_EMAIL, 0, callback);
    }

    private void getRsa() {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // Any exception here is reported as code -1 with the exception's message. That
                // covers a null data map, a value that isn't a String, and anything thrown while
                // encrypting inside doLogin.
                try {
                    String rsa = (String) data.get("rsa_key");
                    String hash = (String) data.get("hash");

                    doLogin(rsa, hash);
                } catch (Exception e) {
                    if (simpleHttpCallback != null) {
                        simpleHttpCallback.onRequestFailed(-1, e.getMessage(), null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                if (simpleHttpCallback != null) {
                    // The server's code and message are passed through, but its response data is
                    // dropped.
                    simpleHttpCallback.onRequestFailed(code, msg, null);
                }
            }
        });
    }

    private void doLogin(String rsaKey, String hashId) {
        // The password is encrypted with the hash and key from the rsa reply; only the encrypted
        // form goes into the parameters.
        String encryptedPwd = Rsa.encryptPwd(hashId, pwd, rsaKey);

        Map<String, String> params = ParamsBuilder.builder()
                .newParam("user_id", userId)
                .newParam("pwd", encryptedPwd)
                .build();

        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }

        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }

        // Example: the login path passes ACCOUNT_OLD_EMAIL, so this block is skipped. An execute
        // call with another type and countryId 5 would add country_id "5" and the type as
        // user_id_type.
        if (loginType != IAccountLoginService.ACCOUNT_OLD_EMAIL) {
            params.put("country_id", String.valueOf(countryId));
            params.put("user_id_type", String.valueOf(loginType));
        }

        NetworkUtil.execute(Host.loginHost, "/gapi/client/login", params, false, simpleHttpCallback);
    }
}
