/*
 * Verifies the user's phone number by SMS code before opening the set-password screen. The number,
 * its display form, the dialing code and the country id come from intent extras; the number field
 * is locked and shows the display form. Sending a code goes through a login-service dialog whose
 * callback stores the returned SmsData. Next sends the stored ticket with the typed code to the
 * SMS check endpoint and, on success, forwards both to the password screen. Results are tracked as
 * page-view events with result 1 or 2.
 */
package com.gs.android.usercenterlib;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * 验证手机号
 */
public class UserCenterVerifyTelActivity extends BaseActivity {

    private Button nextBt;
    private TextView mTelSuffixTv;
    private EditText mEtTel;
    private EditText captchaEt;
    private CaptchaTextView captchaTextView;

    //手机号
    private String tel;
    // 短信验证码
    private String currentSmsCode = "";

    /**
     * Last SMS send result from the captcha dialog; it is null until a send completes, and
     * verifyTel then uses an empty ticket.
     */
    private SmsData smsData;

    private String telDisplayName = "";
    private String countryCode = "";
    /**
     * Defaults to 0 when the extra is missing and is passed to the dialog as a string, e.g. "0".
     */
    private int countryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_center_verify_tel"));
        // initData must run first, because initView fills the locked number field and the suffix
        // label from the values it reads.
        initData();
        initView();
        initEvent();
        OperationsTrackDataApi.pageViewEventWithLogin("set_pwd", "verification");
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            tel = intent.getStringExtra("tel");
            telDisplayName = intent.getStringExtra("display_name");
            countryCode = intent.getStringExtra("country_code");
            countryId = intent.getIntExtra("country_id", 0);
        }
    }

    private void initView() {
        mTelSuffixTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_tel_suffix"));
        captchaTextView = findViewById(ResourceUtil.getId(this, "gs_id_ct_captcha_gain"));
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_bt_next"));
        mEtTel = findViewById(ResourceUtil.getId(this, "gs_id_et_tel"));
        captchaEt = findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        updateUI();

        mEtTel.setEnabled(false);
        mEtTel.setText(telDisplayName);
        mTelSuffixTv.setText(countryCode);
        // Focus goes to the code field, since the number cannot be edited.
        captchaEt.requestFocus();
    }

    private void updateUI() {
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextBt);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtTel);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(captchaEt);
    }

    private void initEvent() {
        captchaTextView.setOnClickListener(v -> sendCaptcha());

        nextBt.setOnClickListener(v -> verifyTel());
    }

    private void verifyTel() {
        String smsCode = captchaEt.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
            return;
        }
        // The ticket is captured once, so the request and the forwarded route use the same ticket
        // even if a new send replaces smsData before the response arrives.
        String finalSmsTicket = smsData != null ? smsData.smsTicket : "";

        Map<String, String> map = new HashMap<>();
        map.put("sms_ticket", finalSmsTicket);
        map.put("sms_code", smsCode);
        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.check", map, new SimpleHttpCallback<Object>(Object.class, this) {
            @Override
            public void onRequestSuccess(Object o) {
                Router.getInstance().build("/userCenter/UserCenterSetPwdActivity")
                        .withString("sms_ticket", finalSmsTicket)
                        .withString("sms_code", smsCode)
                        .navigation();
                // A successful check is tracked with code "0" and an empty message, matching the
                // keys used on failure.
                Map<String, String> map = new HashMap<>();
                map.put("result", "1");
                map.put("code", "0");
                map.put("message", "");
                TrackDataApi.pageViewEvent("user_center", "tel_verify_result", map);

            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> map) {
                ToastUtils.showToast(message);

                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("result", "2");
                trackMap.put("code", String.valueOf(code));
                trackMap.put("message", message);
                TrackDataApi.pageViewEvent("user_center", "tel_verify_result", trackMap);
            }
        });
    }

    public void back(View view) {
        finish();
    }

    private void sendCaptcha() {
        // TextUtils.isEmpty also treats a null tel, from a missing extra, as empty, so no dialog
        // is opened.
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        // The dialog performs the send; only the SmsData from its callback is kept, and it
        // replaces any earlier one.
        LoginService.INSTANCE.showTelCaptchaCodeDialog(8, this, captchaTextView, tel, String.valueOf(countryId), data -> {
            smsData = data;
        });
    }
}
