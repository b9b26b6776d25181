/*
 * Phone-code variant of the reset screen. It reuses the parent's layout, styling and password
 * fields, and reads the SMS ticket and code from the launching intent. It replaces resetConfirm so
 * that these values go with the new password through ResetTelPwdTask. Success opens the
 * reset-success screen and records result events; failure records the code and message and shows
 * the error.
 */
package com.gs.android.forgetpwdlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.forgetpwdlib.model.ResetTelPwdTask;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 手机验证码找回密码-->重置密码页面
 * in forgetPwd module
 */
public class ForgetPwdResetPwdWithTelActivity extends ForgetPwdResetPwdActivity {

    /**
     * Both come from intent extras set by the phone verification screen, and they stay null if the
     * intent lacks them.
     */
    private String smsTicket;
    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate inflates the layout, finds the password fields and logs its own
        // page-view event before initData runs here.
        super.onCreate( savedInstanceState);
        initData();

    }

    protected void initData() {
        if (getIntent() != null) {
            smsTicket = getIntent().getStringExtra("sms_ticket");
            smsCode = getIntent().getStringExtra("sms_code");
        }

    }

    /**
     * Calling super would not reach any request when an sms_ticket extra is set, so the empty and
     * match checks are repeated here and the phone request is built directly.
     */
    @Override
    public void resetConfirm(View view) {
        String pwd1 = gsIdPwd1.getText().toString();
        String pwd2 = gsIdPwd2.getText().toString();
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }
        if (!pwd1.equals(pwd2)) {
            //用户两个密码输入错误
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_two_pwd_is_different")));
            return;
        }

        // Only the first entry is sent, because the match check above guarantees the second one is
        // identical.
        new ResetTelPwdTask().execute(pwd1, smsTicket, smsCode,
                new BasicHttpCallback(ForgetPwdResetPwdWithTelActivity.this) {
                    @Override
                    public void onRequestSuccess(Map<String, Object> result) {
                        // No from_upgrade extra is passed, so the success screen reads false and
                        // routes to a login page. This activity is not finished after navigating.
                        Router.getInstance().build("/forgetPwd/ForgetPwdResetSuccessActivity").navigation();
                        Map<String, String> map = new HashMap<>();
                        map.put("result", "1");
                        map.put("code", "0");
                        map.put("message", "");
                        TrackDataApi.pageViewEvent("retrieve_pwd_v2", "tel_retrieve_result", map);
                        OperationsTrackDataApi.apiEvent("retrieve_pwd_v2", "result"
                                , OperationsTrackDataApi.createStringHashMap("result", "1"), OperationsTrackDataApi.TRACK_FROM.LOG_IN);
                    }

                    @Override
                    public void onRequestFailed(int code, String error, Map<String, Object> map) {
                        // Failure is recorded as result 2 in both trackers, with the server code
                        // and error text added to the page event. The screen stays open for
                        // another attempt.
                        OperationsTrackDataApi.apiEvent("retrieve_pwd_v2", "result"
                                , OperationsTrackDataApi.createStringHashMap("result", "2"), OperationsTrackDataApi.TRACK_FROM.LOG_IN);

                        Map<String, String> params = new HashMap<>();
                        params.put("result", "2");
                        params.put("code", String.valueOf(code));
                        params.put("message", error);
                        TrackDataApi.pageViewEvent("retrieve_pwd_v2", "tel_retrieve_result", params);
                        ToastUtils.showToast(error);
                    }
                });


    }


}
