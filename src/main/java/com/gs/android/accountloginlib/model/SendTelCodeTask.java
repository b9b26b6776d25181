/*
 * Sends an SMS verification code in two chained requests: it fetches an RSA key and hash, then
 * posts the phone number, passed through Rsa.encryptPwd with that key and hash, together with the
 * captcha token and code. execute fills the fields that getRsa and doSmsSend read later, so an
 * instance serves one send at a time. Every result goes to the callback given to execute.
 */
package com.gs.android.accountloginlib.model;

import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.utils.Rsa;

import java.util.Map;

/**
 * 发送手机验证码任务
 */
public class SendTelCodeTask {
    private int smsType;
    private String countryId;
    private String tel;
    private String captchaToken;
    private String captchaContent;
    private SimpleHttpCallback simpleHttpCallback;

    //获取 rsa token
    private void getRsa() {
        // smsType 0 fetches the key from /gapi/client/rsa; any other type uses
        // /gapi/client/rsa_public.
        String rsaPath = smsType == 0 ? "/gapi/client/rsa" : "/gapi/client/rsa_public";
        NetworkUtil.execute(Host.loginHost, rsaPath, null, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                try {
                    String rsa_key = (String) data.get("rsa_key");
                    String hash = (String) data.get("hash");
                    doSmsSend(rsa_key, hash);
                } catch (Exception e) {
                    if (null != simpleHttpCallback) {
                        simpleHttpCallback.onRequestFailed(-1, e.getMessage(), null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int rspCode, String message, Map<String, Object> failedStr) {
                if (null != simpleHttpCallback) {
                    simpleHttpCallback.onRequestFailed(rspCode, message, null);
                }
            }
        });
    }

    private void doSmsSend(String rsa_key, String hash) {
        // The raw tel is never sent; only this transformed value goes out as the tel parameter.
        String safeTel = Rsa.encryptPwd(hash, tel, rsa_key);
        // sms_type travels as its decimal string, so type 2 is sent as "2".
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("sms_type", String.valueOf(smsType))
                .newParam("country_id", countryId)
                .newParam("tel", safeTel)
                .newParam("captcha_token", captchaToken)
                .newParam("captcha_code", captchaContent)
                .build();
        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.send", params, false, simpleHttpCallback);
    }

    public void execute(int smsType, String countryId, String tel, String captchaToken, String captchaContent, SimpleHttpCallback simpleHttpCallback) {
        this.smsType = smsType;
        this.countryId = countryId;
        this.tel = tel;
        this.captchaToken = captchaToken;
        this.captchaContent = captchaContent;
        this.simpleHttpCallback = simpleHttpCallback;
        getRsa();
    }

}
