/*
 * Sets a new password using an SMS ticket and code delivered by the launching intent, and serves
 * as the base for the email variant. onCreate builds the title, looks up and styles the views, and
 * calls initData from initView; subclasses override initData to read their own extras.
 * resetConfirm checks the two entries, tracks the confirm click and sends the password, ticket and
 * code through ForgetPwdService. Success routes to the set-password success page, and both
 * outcomes are tracked as tel_retrieve_result.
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
import com.gs.android.base.service.ForgetPwdService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSPasswordCheckPopWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Description  使用短信票据和验证码设置密码
 */

public class UserCenterSetPwdActivity extends BaseActivity {

    /**
     * Protected so the email subclass can read the entered passwords in its own resetConfirm.
     */
    protected EditText gsIdPwd1, gsIdPwd2;

    /**
     * Read from the intent and passed through unchanged; they stay null when the extras are
     * missing.
     */
    private String smsTicket, smsCode;

    private View rootView;

    /**
     * 密码框弹窗表现方式
     */
    private GSPasswordCheckPopWindow gsPassWordPopupWindow;

    //Activity创建时回调
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_set_pwd"));
        View titleName = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_email_login"));
        // The title text comes from a string resource and is passed, with the title view, to the
        // base class helper.
        initLogoTitleView(getString(ResourceUtil.getStringId(this,"gs_string_set_pwd")),titleName);

        initView();
        initEvent();

        OperationsTrackDataApi.pageViewEventWithLogin("set_pwd","set_new");

    }

    private void initView() {
        //密码
        gsIdPwd1 = findViewById(ResourceUtil.getId(mContext, "gs_id_pwd1"));
        gsIdPwd2 = findViewById(ResourceUtil.getId(mContext, "gs_id_pwd2"));
        Button mSubMitBtn = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_next"));
        rootView = findViewById(ResourceUtil.getId(mContext, "rl_set_password_root"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mSubMitBtn);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdPwd1);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdPwd2);

        // initData runs inside initView, so it completes during onCreate before initEvent sets the
        // root click listener.
        initData();
    }

    protected void initData() {
        //只做传递
        if (getIntent() != null) {
            smsTicket = getIntent().getStringExtra("sms_ticket");
            smsCode = getIntent().getStringExtra("sms_code");
        }
    }

    private void initEvent() {
        // Tapping anywhere on the root calls the overridable hook to close the password hint
        // popup.
        rootView.setOnClickListener(view -> dismissPopupWindow());

    }

    public void back(View v) {
        finish();
    }

    public void resetConfirm(View v) {
        dismissPopupWindow();
        String pwd1 = gsIdPwd1.getText().toString();
        String pwd2 = gsIdPwd2.getText().toString();
        // Example: with the first entry "pass1234" and the second empty, the empty check fires
        // first and the mismatch check is never reached.
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }
        if (!pwd1.equals(pwd2)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_two_pwd_is_different")));
            return;
        }
        OperationsTrackDataApi.clickEventWithLogin("set_pwd","confirm");
        ForgetPwdService.INSTANCE.resetPwdWithTel(pwd1, smsTicket, smsCode, new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String,Object> data){
                // The success page opens before the result is tracked, and this activity is not
                // finished here.
                Router.getInstance().build("/userCenter/UserCenterSetPwdSuccessActivity").navigation();

                //Track
                Map<String, String> maps = new HashMap<>();
                maps.put("result", "1");
                // Success is tracked with code 0 and an empty message, so both outcomes use the
                // same keys.
                maps.put("code", "0");
                maps.put("message", "");
                TrackDataApi.pageViewEvent("user_center", "tel_retrieve_result", maps);

            }

            @Override
            public void onRequestFailed(int code, String message, Map<String,Object> errorInfo){
                ToastUtils.showToast(message);

                //Track
                Map<String, String> maps = new HashMap<>();
                maps.put("result", "2");
                maps.put("code", String.valueOf(code));
                // The server message is stored as given; the email variant replaces null with an
                // empty string instead.
                maps.put("message", message);
                TrackDataApi.pageViewEvent("user_center", "tel_retrieve_result", maps);

            }
        });

    }

    /**
     * Empty here; subclasses can override it to close their popup before validation and on root
     * taps.
     */
    protected void dismissPopupWindow() {
    }

}
