/*
 * Logs a user in with two chained requests to the login host: it first fetches an RSA key and
 * hash, then posts the credentials with the password passed through Rsa.encryptPwd using that key
 * and hash. execute stores every argument in fields that the anonymous callback and doLogin read
 * later, so one instance handles one login at a time. Every outcome, including a failed key
 * request, reaches the single SimpleHttpCallback given to execute.
 */
package com.gs.android.accountloginlib.model;

import android.text.TextUtils;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

public class LoginTask {

    /**
     * Login type values sent as user_id_type; ACCOUNT_OLD_EMAIL is never sent and also leaves
     * country_id out of the request.
     */
    public static final int ACCOUNT_OLD_EMAIL = -1;
    public static final int ACCOUNT_EMAIL = 0;
    public static final int ACCOUNT_TEL = 1;

    private SimpleHttpCallback simpleHttpCallback;

    private String userId;
    private String pwd;
    private String ticket;
    private int loginType;
    private int countryId;

    private void getRsa() {
        String loginHost = Host.loginHost;
        NetworkUtil.execute(loginHost, "/gapi/client/rsa", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                try {
                    // A non-string value, or anything thrown inside doLogin, lands in the catch
                    // below and is reported with code -1 and the exception message.
                    String rsa_key = (String) data.get("rsa_key");
                    String hash = (String) data.get("hash");
                    doLogin(rsa_key,hash);
                }catch (Exception e){
                    if(simpleHttpCallback != null){
                        simpleHttpCallback.onRequestFailed(-1,e.getMessage(),null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int rspCode, String message, Map<String, Object> failedStr) {
                if(simpleHttpCallback != null){
                    simpleHttpCallback.onRequestFailed(rspCode,message,null);
                }
            }
        });
    }

    private void doLogin(String rsaKey,String hash){
        // The local pwd shadows the field; this.pwd is the raw password given to execute, and only
        // the transformed value goes into the request.
        String pwd = Rsa.encryptPwd(hash, this.pwd, rsaKey);
        Map<String,String> paramsMap = ParamsBuilder.builder()
                .newParam("user_id", userId)
                .newParam("pwd",pwd)
                .build();

        if(!TextUtils.isEmpty(ticket)){
            paramsMap.put("ticket", ticket);
        }

        if(!TextUtils.isEmpty(GameModel.getSignData())){
            paramsMap.put("third_payment_voucher",GameModel.getSignData());
        }
        // Example: the four-argument execute passes ACCOUNT_OLD_EMAIL and 0, so neither key is
        // added; ACCOUNT_TEL with country 86 adds country_id=86 and user_id_type=1.
        if(loginType != ACCOUNT_OLD_EMAIL){
            paramsMap.put("country_id",String.valueOf(countryId));
            paramsMap.put("user_id_type",String.valueOf(loginType));
        }

        NetworkUtil.execute(Host.loginHost, "/gapi/client/login", paramsMap, false, simpleHttpCallback);
    }

    public void execute(String userId, String pwd,String ticket,int loginType,int countryId,
                         SimpleHttpCallback simpleHttpCallback) {
        this.userId = userId;
        this.pwd = pwd;
        this.ticket = ticket;
        this.loginType = loginType;
        this.countryId = countryId;
        this.simpleHttpCallback = simpleHttpCallback;
        getRsa();
    }

    /**
     * Entry point without a login type; the 0 passed as countryId is never sent, because
     * ACCOUNT_OLD_EMAIL skips it in doLogin.
     */
    public void execute(String userId, String pwd,String ticket,SimpleHttpCallback simpleHttpCallback) {
        this.execute(userId,pwd,ticket,ACCOUNT_OLD_EMAIL,0,simpleHttpCallback);
    }


}
