/*
 * Static entry points for phone verification: showing the SMS captcha dialog, sending an SMS code,
 * and loading the captcha challenge. sendSmsCode hands each call to its own SendTelCodeTask, so
 * concurrent sends do not share fields. getCaptchaData reports its outcome both to the caller and
 * to TrackTelCaptchaUtil.
 */
package com.gs.android.accountloginlib.tel;

import android.app.Activity;
import android.text.TextUtils;

import com.gs.android.accountloginlib.interfaze.CaptchaGetCallBack;
import com.gs.android.accountloginlib.model.CaptchaData;
import com.gs.android.accountloginlib.model.SendTelCodeTask;
import com.gs.android.base.login.SmsGetCallBack;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.widget.CaptchaTextView;

import java.util.Map;

public class TelCaptchaManager {
    public static final String TAG = "TelCaptchaManager";

    /**
     * 显示 短信tel验证码页面
     *
     * @param smsType      短信类型
     * @param activity     activity
     * @param smsTextView  smscode获取的控件
     * @param telNumber    输入的手机号
     * @param countryId    tel区号
     * @param smsGetCallBack     获取smsCode回调
     */
    public static void showTelCaptchaCodeDialog(int smsType, Activity activity, CaptchaTextView smsTextView, String telNumber, String countryId,
                                                SmsGetCallBack smsGetCallBack) {
        // The dialog is built through its Companion factory; on its success callback the countdown
        // view is started before the caller is told, and each step is skipped when its target is
        // null.
        TelCaptchaCheckDialog.Companion.create(activity)
                .setCallBackListener((data) -> {
                    if (smsTextView != null) {
                        smsTextView.start();
                    }
                    if (smsGetCallBack != null) {
                        smsGetCallBack.onSuccess(data);
                    }
                }).setTelNumber(telNumber)
                .setCountyId(countryId)
                .setSmsType(smsType)
                .show();
    }

    public static void sendSmsCode(int smsType, String captchaToken, String captchaContent, String countryId,
                                   String telNumber,SimpleHttpCallback simpleHttpCallback) {
        // A new task per call, because SendTelCodeTask keeps its request state in fields.
        new SendTelCodeTask().execute(smsType, countryId, telNumber, captchaToken, captchaContent, simpleHttpCallback);
    }

    /**
     * 获取 captcha
     *
     * @param callBack 回调
     */
    public static void getCaptchaData(Activity activity, CaptchaGetCallBack callBack) {
        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/captcha/init", null,
                new SimpleHttpCallback<CaptchaData>(CaptchaData.class, activity) {
                    @Override
                    public void onRequestSuccess(CaptchaData data) {
                        // A reply missing the URL or token becomes a failure: onRequestFailed
                        // tells the caller -1 "data_error" and tracks it, then the next line
                        // tracks code 30000, so this path records two failure events.
                        if (data == null || TextUtils.isEmpty(data.captchaUrl) || TextUtils.isEmpty(data.captchaToken)) {
                            onRequestFailed(-1, "data_error", null);
                            TrackTelCaptchaUtil.trackCaptchaSendData(false, 30000, "data_error");
                        } else {
                            if (callBack != null) {
                                callBack.onCaptchaGetSuccess(data);
                            }
                            // Success is tracked with code 0 and an empty message.
                            TrackTelCaptchaUtil.trackCaptchaSendData(true, 0, "");
                        }
                    }

                    @Override
                    public void onRequestFailed(int rspCode, String message, Map failedParameters) {
                        if (callBack != null) {
                            callBack.onCaptchaGetFail(rspCode, message);
                        }
                        TrackTelCaptchaUtil.trackCaptchaSendData(false, rspCode, message);
                    }
                });
    }

}
