/*
 * Extends the SMS password-setting screen to set a password with an email ticket and code passed
 * in by the launching intent. initData, which the parent calls during setup, first reads the
 * parent's SMS extras and then the email extras. resetConfirm is overridden to validate the two
 * entries, track each outcome and send the new password with the email ticket and code through
 * ResetEmailPwdTask. A loading dialog shows until the response arrives, and success routes to the
 * set-password success page.
 */
package com.gs.android.usercenterlib;

import android.text.TextUtils;
import android.view.View;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.Map;

/**
 * Description  使用邮箱票据和验证码设置密码
 */

public class UserCenterEmailSetPwdActivity extends UserCenterSetPwdActivity {

    private static final String TAG = "UserCenter";
    /**
     * Null when the intent lacks the extra; resetConfirm then sends an empty string instead.
     */
    protected String emailTicket;
    protected String emailCode;

    @Override
    protected void initData() {
        // The parent reads the SMS extras first, and the email fields are filled afterwards.
        super.initData();
        if (getIntent() != null) {
            emailTicket = getIntent().getStringExtra("email_ticket");
            emailCode = getIntent().getStringExtra("email_code");
        }

    }

    @Override
    public void resetConfirm(View v) {
        // Closes any password hint popup before validating; the parent's version of this hook does
        // nothing.
        dismissPopupWindow();
        String pwd1 = gsIdPwd1.getText().toString();
        String pwd2 = gsIdPwd2.getText().toString();
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            // Validation failures are tracked as type 2 with a reason, and a passed check as type
            // 1.
            OperationsTrackDataApi.clickEvent("pwd_setting", "confirm", OperationsTrackDataApi.createStringHashMap("type", "2", "message", "pwd_empty"));
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }
        // Example: entries "abc123" and "abc124" are both non-empty, so this branch tracks
        // pwd_different and shows the mismatch toast.
        if (!pwd1.equals(pwd2)) {
            OperationsTrackDataApi.clickEvent("pwd_setting", "confirm", OperationsTrackDataApi.createStringHashMap("type", "2", "message", "pwd_different"));
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_two_pwd_is_different")));
            return;
        }
        OperationsTrackDataApi.clickEvent("pwd_setting", "confirm", OperationsTrackDataApi.createStringHashMap("type", "1"));
        LogUtils.d(TAG, "EmailSetPwd resetConfirm");
        // The dialog shown here is hidden in both callbacks unless the activity is finishing.
        showLoadingDialog();
        ResetEmailPwdTask resetEmailPwdTask = new ResetEmailPwdTask();
        String ticket = "";
        if (emailTicket != null) {
            ticket = emailTicket;
        }
        String code = "";
        if (emailCode != null) {
            code = emailCode;
        }

        resetEmailPwdTask.execute(pwd1, ticket, code, new BasicHttpCallback() {
            @Override
            public void onRequestSuccess(Map<String,Object> data){
                // Once the activity is finishing, the response is ignored: no dialog change,
                // navigation or result tracking happens.
                if (isFinishing()) {
                    return;
                }
                LogUtils.d(TAG, "EmailSetPwd resetConfirm success");
                hideLoadingDialog();
                Router.getInstance().build("/userCenter/UserCenterSetPwdSuccessActivity").navigation();
                OperationsTrackDataApi.apiEvent("pwd_setting", "result", OperationsTrackDataApi.createStringHashMap("result", "1"));
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String,Object> errorInfo){
                if (isFinishing()) {
                    return;
                }
                LogUtils.d(TAG, "EmailSetPwd resetConfirm failed, code=" + code + ", message=" + (message != null ? message : "null"));
                hideLoadingDialog();
                // An empty message shows no toast, but the failure is still tracked, with an empty
                // message field when the message is null.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
                OperationsTrackDataApi.apiEvent("pwd_setting", "result", OperationsTrackDataApi.createStringHashMap("result", "2", "code",
                        String.valueOf(code), "message", message == null ? "" : message));
            }
        });
    }

}
