/*
 * Lets a user with a known email prove ownership by entering an emailed code, then opens the
 * set-password screen. The email and its display name arrive as intent extras. The field shows the
 * display name and is locked, while the raw email is what the code request uses. Sending a code
 * stores the server's ticket in emailTicket. The Next button sends that ticket with the typed code
 * to the OTP check endpoint and, on success, hands both to the password screen. Every network
 * callback returns early if the activity is finishing, and each step reports a tracking event:
 * result 1 for success, or 2 with code and message for failure.
 */
package com.gs.android.usercenterlib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.EmailCodeService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 验证邮箱
 */
public class UserCenterVerifyEmailActivity extends BaseActivity {

    private static final String TAG = "UserCenter";

    private EditText gsIdEtEmail;
    private EditText gsIdCaptcha;
    private CaptchaTextView captchaTextView;
    private TextView nextBt;

    /**
     * Ticket from the last successful code send; it stays "" until then, and a later send
     * overwrites it.
     */
    private String emailTicket = "";
    /**
     * Address used for the code request, taken from the email extra; it is null if the extra is
     * absent.
     */
    private String email = "";
    /**
     * Shown in the locked email field in place of the raw address.
     */
    private String emailDisPlayName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_center_verify_email"));
        initLogoTitleView(getString(ResourceUtil.getStringId(this, "gs_string_verify_identity")),
                findViewById(ResourceUtil.getId(this, "gs_id_tv_email_code_registration_title")));
        // initView must run before initData, because initData writes into gsIdEtEmail, which has
        // to be looked up first.
        initView();
        initData();
        initEvent();
        OperationsTrackDataApi.pageViewEventWithLogin("pwd_setting", "page");
    }

    private void initView() {
        gsIdEtEmail = findViewById(ResourceUtil.getId(this, "gs_id_et_email"));
        gsIdCaptcha = findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        captchaTextView = findViewById(ResourceUtil.getId(mContext, "gs_id_ct_captcha_gain"));
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_bt_next"));

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextBt);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtEmail);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdCaptcha);

        // The field is read-only, so the user cannot change which address is verified.
        gsIdEtEmail.setEnabled(false);
    }

    private void initEvent() {
        captchaTextView.setOnClickListener(view -> {
            OperationsTrackDataApi.clickEvent("pwd_setting", "send_code");
            sendCaptcha();
        });
        nextBt.setOnClickListener(view -> emailCodeCheck());
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            email = intent.getStringExtra("email");
            emailDisPlayName = intent.getStringExtra("display_name");
            // An empty or missing display name leaves the field unchanged; if the field is then
            // empty, emailCodeCheck stops at its first check.
            if (!TextUtils.isEmpty(emailDisPlayName)) {
                gsIdEtEmail.setText(emailDisPlayName);
            }
        }
    }

    private void sendCaptcha() {
        // TextUtils.isEmpty covers both null and "", so a missing email extra makes the send
        // button record its click and do nothing more.
        if (TextUtils.isEmpty(email)) {
            return;
        }
        LogUtils.d(TAG, "VerifyEmail sendCaptcha, email=" + email);
        showLoadingDialog();
        // 发送邮箱验证码（密码管理场景）
        EmailCodeService.INSTANCE.sendEmailCode(2, email, new SimpleHttpCallback<EmailData>(EmailData.class) {

            @Override
            public void onRequestSuccess(EmailData data) {
                // Stops dialogs and views from being touched after the activity has begun
                // finishing while the request was in flight.
                if (isFinishing()) {
                    return;
                }
                LogUtils.d(TAG, "VerifyEmail sendCaptcha success");
                hideLoadingDialog();
                if (captchaTextView != null) {
                    // start() is called on the captcha button only once the server has accepted
                    // the send, not when the request goes out.
                    captchaTextView.start();
                }
                if (data != null) {
                    // A null response body leaves any earlier ticket in place.
                    emailTicket = data.eMailTicket;
                }
                Map<String, String> stringHashMap = OperationsTrackDataApi.createStringHashMap("result", "1");
                OperationsTrackDataApi.apiEvent("pwd_setting", "send_code_result", stringHashMap);
            }

            @Override
            public void onRequestFailed(int errorCode, String message, Map<String, Object> additionalData) {
                if (isFinishing()) {
                    return;
                }
                LogUtils.d(TAG, "VerifyEmail sendCaptcha failed, code=" + errorCode + ", message=" + (message == null ? "null" : message));
                hideLoadingDialog();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }

                Map<String, String> stringHashMap = OperationsTrackDataApi.createStringHashMap("result", "2",
                        "code", String.valueOf(errorCode), "message", message == null ? "" : message);
                OperationsTrackDataApi.apiEvent("pwd_setting", "send_code_result", stringHashMap);
            }
        });
    }

    private void emailCodeCheck() {
        // The field holds the display name, not the raw address; it is only checked for emptiness
        // and is never sent.
        String userEmail = gsIdEtEmail.getText().toString().trim();

        // Tracking type 2 with a reason marks a rejected Next tap; type 1 below marks a tap that
        // passed both checks.
        if (TextUtils.isEmpty(userEmail)) {
            Map<String, String> stringHashMap = OperationsTrackDataApi.createStringHashMap("type", "2",
                    "message", "email_empty");
            OperationsTrackDataApi.clickEvent("pwd_setting", "next_step", stringHashMap);
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            return;
        }

        // Unlike the email text, the code is not trimmed, so it is sent exactly as typed.
        String emailCode = gsIdCaptcha.getText().toString();
        if (TextUtils.isEmpty(emailCode)) {
            Map<String, String> stringHashMap = OperationsTrackDataApi.createStringHashMap("type", "2",
                    "message", "code_empty");
            OperationsTrackDataApi.clickEvent("pwd_setting", "next_step", stringHashMap);
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_input_verification_code")));
            return;
        }

        Map<String, String> stringHashMap = OperationsTrackDataApi.createStringHashMap("type", "1");
        OperationsTrackDataApi.clickEvent("pwd_setting", "next_step", stringHashMap);

        Map<String, String> parameters = new HashMap<>();
        // If no code has been sent successfully yet, the check goes out with an empty ticket.
        parameters.put("email_ticket", emailTicket == null ? "" : emailTicket);
        parameters.put("email_code", emailCode);
        LogUtils.d(TAG, "VerifyEmail emailCodeCheck");
        showLoadingDialog();
        String urlPath = "/gapi/client/mail/otp/check";
        NetworkUtil.execute(Host.loginHost, urlPath, parameters, new BasicHttpCallback() {

            @Override
            public void onRequestSuccess(Map<String, Object> map) {
                if (isFinishing()) {
                    return;
                }
                LogUtils.d(TAG, "VerifyEmail emailCodeCheck success");
                hideLoadingDialog();
                // Forwards the same ticket and code that the check accepted; this activity is not
                // finished, so going back returns here.
                Router.getInstance().build("/userCenter/UserCenterEmailSetPwdActivity")
                        .withString("email_ticket", emailTicket == null ? "" : emailTicket)
                        .withString("email_code", emailCode)
                        .navigation();

                Map<String, String> stringHashMap = OperationsTrackDataApi.createStringHashMap("result", "1");
                OperationsTrackDataApi.apiEvent("pwd_setting", "result", stringHashMap);
            }

            @Override
            public void onRequestFailed(int errorCode, String message, Map<String, Object> addition) {
                if (isFinishing()) {
                    return;
                }
                LogUtils.d(TAG, "VerifyEmail emailCodeCheck failed, code=" + errorCode + ", message=" + (message == null ? "null" : message));
                hideLoadingDialog();
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
                Map<String, String> stringHashMap = OperationsTrackDataApi.createStringHashMap("result", "2",
                        "code", String.valueOf(errorCode), "message", message == null ? "" : message);
                OperationsTrackDataApi.apiEvent("pwd_setting", "result", stringHashMap);
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
