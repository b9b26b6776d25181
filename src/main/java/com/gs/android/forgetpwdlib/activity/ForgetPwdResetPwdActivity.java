/*
 * Lets the user set a new password after an email verification step. Both password fields must be
 * non-empty and equal, and then the email ticket from the launching intent is sent with both
 * entries to ResetEmailPwdTask. On success it opens the reset-success screen, passes on the
 * from_upgrade flag, records result events and closes itself. On failure it records the error code
 * and message and shows the error. The phone flow subclasses this screen and replaces
 * resetConfirm, reusing the layout and both password fields.
 */
package com.gs.android.forgetpwdlib.activity;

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
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.forgetpwdlib.model.ResetEmailPwdTask;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 找回密码--》重置密码页面
 * in forgetPwd module
 */
public class ForgetPwdResetPwdActivity extends BaseActivity {

    /**
     * Read by the phone-flow subclass as well as here; both are assigned in initView during
     * onCreate, so any handler that reads them relies on onCreate having run.
     */
    public EditText gsIdPwd1;
    public EditText gsIdPwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_forget_reset_pwd"));
        // initView must run after setContentView, because its lookups search the layout that was
        // just inflated.
        initView();

        TrackDataApi.pageViewEvent("pwd", "email_pwd");

    }

    private void initView() {
        gsIdPwd1 = findViewById(ResourceUtil.getId(mContext, "gs_id_pwd1"));
        gsIdPwd2 = findViewById(ResourceUtil.getId(mContext, "gs_id_pwd2"));
        Button btNext = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btNext);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdPwd1);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdPwd2);

    }


    /**
     * Takes a View so it can serve as a click handler, though nothing in this class attaches it;
     * it closes only this screen.
     */
    public void back(View view) {
        finish();
    }


    /**
     * An empty field is reported before a mismatch, so entries "abc" and "" show the
     * enter-password message rather than the mismatch one. Entries are compared exactly as typed,
     * so a trailing space makes two passwords differ.
     */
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


        // The email request is sent only when no sms_ticket extra is present. When one is present
        // this method returns without a request, and the phone subclass does the reset in its own
        // override.
        if (TextUtils.isEmpty(getIntent().getStringExtra("sms_ticket"))) {
            OperationsTrackDataApi.clickEventWithLogin("retrieve_pwd", "confirm");
            String ticket = getIntent().getStringExtra("email_ticket");

            // Both entries are sent. The ticket comes from the email_ticket extra and is null when
            // that extra is absent.
            new ResetEmailPwdTask().execute(pwd1, pwd2, ticket,
                    new BasicHttpCallback(ForgetPwdResetPwdActivity.this) {
                        @Override
                        public void onRequestSuccess(Map<String, Object> result) {
                            // from_upgrade defaults to false when the extra is missing, and that
                            // value steers the success screen toward the login routes instead of
                            // the bind-email screen.
                            Router.getInstance().build("/forgetPwd/ForgetPwdResetSuccessActivity")
                                    .withBoolean("from_upgrade", ForgetPwdResetPwdActivity.this.getIntent().getBooleanExtra("from_upgrade", false))
                                    .navigation();

                            // Success is recorded as result 1, code 0 and an empty message; the
                            // failure branch uses result 2 with the server code and error text.
                            Map<String, String> map = new HashMap<>();
                            map.put("result", "1");
                            map.put("code", "0");
                            map.put("message", "");
                            TrackDataApi.pageViewEvent("pwd", "email_retrieve_result", map);
                            OperationsTrackDataApi.apiEvent("retrieve_pwd", "result"
                                    , OperationsTrackDataApi.createStringHashMap("result", "1"), OperationsTrackDataApi.TRACK_FROM.LOG_IN);
                            // Finishing after navigating takes this form off the back stack, so
                            // backing out of the success screen does not return to it.
                            ForgetPwdResetPwdActivity.this.finish();
                        }

                        @Override
                        public void onRequestFailed(int code, String error, Map<String, Object> map) {
                            Map<String, String> params = new HashMap<>();
                            params.put("result", "2");
                            params.put("code", String.valueOf(code));
                            params.put("message", error);
                            OperationsTrackDataApi.apiEvent("retrieve_pwd", "result"
                                    , OperationsTrackDataApi.createStringHashMap("result", "2"), OperationsTrackDataApi.TRACK_FROM.LOG_IN);
                            TrackDataApi.pageViewEvent("pwd", "email_retrieve_result", params);
                            // On failure the screen stays open, so the user can retry with the
                            // same ticket from the intent.
                            ToastUtils.showToast(error);
                        }

                    });
        }

    }


}
