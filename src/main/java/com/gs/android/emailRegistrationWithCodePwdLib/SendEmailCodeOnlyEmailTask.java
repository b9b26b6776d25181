/*
 * Sends an email one-time code in two chained requests: it first fetches an RSA public key and
 * hash from the login host, then encrypts the email with them and posts the send request. The
 * fields hold one request's inputs between the two network calls, so execute must fill them before
 * the chain starts. Failures from either step, including exceptions thrown while reading the key
 * response or building the send request, reach the caller's callback, and the send response goes
 * to that callback unchanged.
 */
package com.gs.android.emailRegistrationWithCodePwdLib;

import android.text.TextUtils;

import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

public class SendEmailCodeOnlyEmailTask {

    private int emailType;
    private String email;
    private SimpleHttpCallback simpleHttpCallback;

    private void getRsa(){
        NetworkUtil.execute(Host.loginHost, "/gapi/client/rsa_public", null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> ret) {
                try {
                    // A non-String value here throws ClassCastException, which lands in the catch
                    // below with code -1. Any exception thrown synchronously inside
                    // doEmailCodeSend is caught the same way.
                    String rsaKey = (String) ret.get("rsa_key");

                    String hash = (String) ret.get("hash");
                    doEmailCodeSend(rsaKey , hash);
                }catch(Exception e){
                    if(simpleHttpCallback!=null){
                        simpleHttpCallback.onRequestFailed( -1,e.getMessage(),null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> ret) {
                // The server's response map is dropped, and the caller gets only the code and
                // message.
                if(simpleHttpCallback!=null){
                    simpleHttpCallback.onRequestFailed( code, msg,null);
                }
            }
        });

    }

    private void doEmailCodeSend( String rsaKey , String hash ){
        String encrypt_email;
        encrypt_email = Rsa.encryptPwd(hash, email, rsaKey);
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("email_type" , emailType+"" )
                .newParam("email" , encrypt_email )
                .build();
        User user = UserModel.getInstance().getUser();
        // The access key is added only for email type 2 when a user with a non-empty key is logged
        // in; otherwise the request goes out without it.
        if(emailType == 2 && user != null && !TextUtils.isEmpty(user.getAccessKey())){
           params.put("access_key",user.getAccessKey());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail/otp/send", params,false, simpleHttpCallback );
    }

    public void execute( int emailType , String email , SimpleHttpCallback simpleHttpCallback){

        // The fields are set before getRsa because its callbacks read them later.
        this.emailType = emailType;
        this.email = email;
        this.simpleHttpCallback = simpleHttpCallback;
        getRsa();
    }

}
