/*
 * Turns captcha and SMS-code outcomes into "captcha" click events for TrackDataApi, with result
 * "1" for success or "2" for failure, plus the code and message.
 */
package com.gs.android.accountloginlib.tel;

import android.text.TextUtils;

import com.gs.android.base.trackdata.TrackDataApi;

import java.util.HashMap;
import java.util.Map;

public class TrackTelCaptchaUtil {
    public static void trackCaptchaSendData(boolean isSuccess,int code,String message) {
        trackCaptchaData("captcha_send",isSuccess,"",code,message);
    }

    public static void trackSmsCodeData(boolean isSuccess, int type, int code, String message) {
        String realSmsType = getRealSmsType(type);
        trackCaptchaData("sms_code_send",isSuccess,realSmsType,code,message);
    }

    /**
     * Maps the numeric SMS type to its event label; an unlisted type such as 5 gives "", which
     * leaves the type key out of the event.
     */
    private static String getRealSmsType(int type) {
        if(type == 0){
            return "login_tel";
        }else if(type == 1){
            return "bind_tel";
        }else if(type == 2){
            return "change_verify_tel";
        }else if(type == 3){
            return "change_bind_tel";
        }else if(type == 9){
            return "verify_tel";
        }
        return "";
    }

    private static void trackCaptchaData(String actionName, boolean success,String type,int code,String message) {
        Map<String,String> extraData = new HashMap<String, String>();
        extraData.put("result", success ? "1":"2");
        extraData.put("code", String.valueOf(code));
        extraData.put("message", message);
        // Captcha sends pass "" here, so only SMS-code events carry a type.
        if(!TextUtils.isEmpty(type)){
            extraData.put("type",type);
        }
        TrackDataApi.clickEvent("captcha",actionName,extraData);
    }

}
