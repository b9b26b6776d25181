/*
 * Lets a signed-in user change their password by entering the old one and the new one twice.
 * submit checks the three fields in a fixed order and stops at the first failing rule with a
 * toast. It then tracks the confirm click and sends the change through UserCenterResetPwdTask,
 * using an access key taken from the intent. Success routes to the reset-success page and failure
 * shows the server message; both outcomes are tracked with the login source.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.usercenterlib.model.UserCenterResetPwdTask;

import java.util.Map;

/**
 * 重置密码Activity类
 *
 */

public class UserCenterResetPwdActivity extends BaseActivity{
    /**
     * Old, new and confirmation password fields, each styled by the feature flag manager in
     * initView.
     */
    private EditText gsResetPwdOldPwd, gsResetPwdNewPwd, gsResetPwdConfirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_center_reset_pwd"));
        initView();

        OperationsTrackDataApi.pageViewEventWithLogin("modify_pwd","0");
    }

    private void initView() {
        gsResetPwdOldPwd = findViewById(ResourceUtil.getId(this, "gs_reset_pwd_old_pwd"));
        gsResetPwdNewPwd = findViewById(ResourceUtil.getId(this, "gs_reset_pwd_new_pwd"));
        gsResetPwdConfirmPwd = findViewById(ResourceUtil.getId(this, "gs_reset_pwd_confirm_pwd"));
        Button gsResetSubmit = findViewById(ResourceUtil.getId(this, "gs_reset_submit"));

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(gsResetSubmit);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsResetPwdOldPwd);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsResetPwdNewPwd);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsResetPwdConfirmPwd);
    }

    public void back(View v) {
        finish();
    }

    public void submit(View v) {
        final String
                oldPwd = gsResetPwdOldPwd.getText().toString(),
                newPwd = gsResetPwdNewPwd.getText().toString(),
                confirmPwd = gsResetPwdConfirmPwd.getText().toString();

        // The rules run in this order: all fields filled, each passes CommonUtils.checkPassword,
        // new differs from old, and confirmation matches new.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }

        // The old password must pass this check too, so an old password that fails it blocks the
        // request before anything is sent.
        if (!CommonUtils.checkPassword(oldPwd) || !CommonUtils.checkPassword(newPwd) || !CommonUtils.checkPassword(confirmPwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_pwd_must_be_correct_length")));
            return;
        }

        // Example: old "abc12345" and new "abc12345" pass the first two checks and stop here with
        // the must-be-different toast, whatever the confirmation holds.
        if (oldPwd.equals(newPwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_new_pwd_must_be_different")));
            return;
        }

        if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_two_pwd_is_different")));
            return;
        }

        OperationsTrackDataApi.clickEventWithLogin("modify_pwd","confirm");

        //没有则提交修改
        String accessKey = getIntent().getStringExtra("access_key");
        // The access key read just above comes from the launching intent, not from UserModel. A
        // missing extra gives null, which is passed to the task as is.
        new UserCenterResetPwdTask().execute(oldPwd, newPwd, confirmPwd, accessKey, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String,Object> data){
                // Result 1 marks success and 2 marks failure; both are tagged with the login track
                // source.
                OperationsTrackDataApi.apiEvent("modify_pwd", "result", OperationsTrackDataApi.createStringHashMap("result","1"),OperationsTrackDataApi.TRACK_FROM.LOG_IN);
                // This activity is not finished, so it stays open underneath the success page.
                Router.getInstance().build("/userCenter/UserCenterResetPwdSuccessActivity").navigation();
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String,Object> errorInfo){
                OperationsTrackDataApi.apiEvent("modify_pwd", "result", OperationsTrackDataApi.createStringHashMap("result","2"),OperationsTrackDataApi.TRACK_FROM.LOG_IN);
                ToastUtils.showToast(message);
            }

        });
    }



}
