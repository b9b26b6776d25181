/*
 * Phone-number entry screen for SMS-code login. initView binds the views and seeds the country
 * code from GameModel.countryListData. Clicks arrive in onCustomClicks, where the next button runs
 * sendCaptcha. sendCaptcha checks the number and the agreement box, asks LoginService to send a
 * code, then keeps the returned SmsData and opens the captcha page with the phone, country code,
 * countryId and ticket. countryId and the country-code label are shared state, written by the
 * default seed and by the drop-down, and read when sending and navigating.
 */
package com.gs.android.accountlogin.withphone.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.config.CountryListData;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSLoginProtocolView;
import com.gs.android.base.widget.GSLoginTypeButton;
import com.gs.android.base.widget.GSRecycleDropDownWindow;
import com.gs.android.base.widget.LoginAgreementPrivacyPolicyTipDialog;

/**
 * 手机号登录页面
 */
public class AccountLoginPhoneActivity extends AccountLoginBaseActivity {
    
    
    private FrameLayout flRoot;
    private EditText etPhone;
    private LinearLayout llCountryCode;
    private RelativeLayout rlCountryCode;
    private TextView tvCountryCode;
    private GSRecycleDropDownWindow countryCodePopWindow;
    private GSLoginTypeButton loginTypeFirst;
    private GSLoginTypeButton loginTypeSecond;
    private Button btnNext;
    private GSLoginProtocolView protocolView;
    private LoginAgreementPrivacyPolicyTipDialog agreementDialog;
    /**
     * Set by the send callback; navigateToCaptchaPage passes its smsTicket on, or an empty string
     * while this is still null.
     */
    private SmsData smsData;
    /**
     * Stays 0 until a default country or a drop-down pick sets it; sent as a string to the code
     * service and as an int to the next page.
     */
    private int countryId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceUtil.getLayoutId(mContext, "gs_activity_account_login_phone");
        setContentView(layoutId);
        initView();
        OperationsTrackDataApi.pageViewEvent("phone_login_with_phone","page");
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity is torn down so it does not stay
        // attached to a destroyed window.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        super.onDestroy();
    }
    
    
    private void initView() {
        String phoneText = getString(ResourceUtil.getStringId(mContext, "gs_string_code_login"));
        setTitle(phoneText);
        
        flRoot = findViewById(ResourceUtil.getId(mContext, "flRoot"));
        etPhone = findViewById(ResourceUtil.getId(mContext, "etPhone"));
        llCountryCode = findViewById(ResourceUtil.getId(mContext, "llCountryCode"));
        rlCountryCode = findViewById(ResourceUtil.getId(mContext, "rlPhone"));
        tvCountryCode = findViewById(ResourceUtil.getId(mContext, "tvCountryCode"));
        btnNext = findViewById(ResourceUtil.getId(mContext, "btnNext"));
        loginTypeFirst = findViewById(ResourceUtil.getId(mContext, "loginTypeFirst"));
        loginTypeSecond = findViewById(ResourceUtil.getId(mContext, "loginTypeSecond"));
        protocolView = findViewById(ResourceUtil.getId(mContext, "protocolView"));
        // The protocol view may be absent from the layout; then sendCaptcha skips the agreement
        // check entirely.
        if (protocolView != null) {
            protocolView.initProtocol();
            protocolView.setOnProtocolClickListener(new GSLoginProtocolView.OnProtocolClickListener() {
                @Override
                public void onAgreementClick() {
                    // Agreement and privacy clicks log the same event and differ only by type, 1
                    // for the agreement and 2 for privacy, both with from set to 1.
                    OperationsTrackDataApi.clickEvent("account_agreement", "agreement",OperationsTrackDataApi.createStringHashMap(
                            "type","1",
                            "from","1"
                    ));
                }
                
                @Override
                public void onPrivacyClick() {
                    OperationsTrackDataApi.clickEvent("account_agreement", "agreement",OperationsTrackDataApi.createStringHashMap(
                            "type","2",
                            "from","1"
                    ));
                }
            });
        }
        
        String emailText = getString(ResourceUtil.getStringId(mContext, "gs_string_email_login"));
        loginTypeFirst.setText(emailText);
        loginTypeFirst.setIcon(ResourceUtil.getDrawableId(mContext, "gs_email_icon"));
        
        String passwordText = getString(ResourceUtil.getStringId(mContext, "gs_string_login_type_pwd"));
        loginTypeSecond.setText(passwordText);
        loginTypeSecond.setIcon(ResourceUtil.getDrawableId(mContext, "gs_locked_icon"));
        
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnNext);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(etPhone);
        
        // 初始化国家区号PopupWindow
        countryCodePopWindow = findViewById(ResourceUtil.getId(mContext, "countryCodePopWindow"));
        // Picking an item always hides the list; a null item leaves the previous label and
        // countryId unchanged.
        countryCodePopWindow.setListItemSelectListener(countryData -> {
                    countryCodePopWindow.setVisibility(View.GONE);
                    if (countryData != null) {
                        tvCountryCode.setText(countryData.getCountryCodeWithString());
                        countryId = countryData.getCountryId();
                    }
                }
        );
        
        // 设置国家区号数据和默认值
        CountryListData countryListData = GameModel.countryListData;
        // With no data the label keeps its layout text and countryId stays 0; an empty list is
        // never passed to setData.
        if (countryListData != null) {
            if (countryListData.getCountryList() != null && countryListData.getCountryList().size() > 0) {
                countryCodePopWindow.setData(countryListData.getCountryList());
            }
            // The default seeded here is replaced if the user later picks another entry from the
            // drop-down.
            if (countryListData.getDefaultCountry() != null) {
                tvCountryCode.setText(countryListData.getDefaultCountry().getCountryCodeWithString());
                countryId = countryListData.getDefaultCountry().getCountryId();
            }
        }
        adjustPopupTopMargin(countryCodePopWindow, rlCountryCode, 4);
        llCountryCode.setOnClickListener(view -> toggleCountryCodePopup());
        
        loginTypeFirst.setOnClickListener(clickListener);
        loginTypeSecond.setOnClickListener(clickListener);
        flRoot.setOnClickListener(clickListener);
        btnNext.setOnClickListener(clickListener);
    }
    
    @Override
    public void onCustomClicks(View v) {
        super.onCustomClicks(v);
        // Views are matched by identity through equals. The email option only finishes this page,
        // while the password option routes on without finishing it and forwards login_from.
        if (v.equals(loginTypeFirst)) {
            // 切换到邮箱登录
            OperationsTrackDataApi.clickEvent("phone_login_with_phone", "email_login");
            finish();
        } else if (v.equals(loginTypeSecond)) {
            OperationsTrackDataApi.clickEvent("phone_login_with_phone", "password_login");
            RouterProxy.getInstance().build("/accountLogin/AccountLoginPwdActivity").withInt("login_from", loginFrom).navigation();
        } else if (v.equals(btnNext)) {
            sendCaptcha();
        } else if (v.equals(flRoot)) {
            // 点击收起区号弹窗
            if (countryCodePopWindow != null) {
                countryCodePopWindow.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Only VISIBLE counts as open; any other state, including INVISIBLE, is treated as closed and
     * becomes VISIBLE.
     */
    private void toggleCountryCodePopup() {
        if (countryCodePopWindow == null) return;
        
        if (countryCodePopWindow.getVisibility() == View.VISIBLE) {
            countryCodePopWindow.setVisibility(View.GONE);
        } else {
            countryCodePopWindow.setVisibility(View.VISIBLE);
        }
    }
    
    private void sendCaptcha() {
        // Trimming makes whitespace-only input count as empty, and the trimmed value is what gets
        // sent and passed on.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            OperationsTrackDataApi.clickEvent("phone_login_with_phone", "next_step",OperationsTrackDataApi.createStringHashMap(
                    "type","2",
                    "message","phone_empty"
            ));
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        // Checks run in order: an empty number is reported first, so the agreement dialog only
        // appears for a non-empty number with the box unchecked.
        if (protocolView!=null && !protocolView.isChecked()){
            OperationsTrackDataApi.clickEvent("phone_login_with_phone", "next_step",OperationsTrackDataApi.createStringHashMap(
                    "type","2",
                    "message","agreement_unChecked"
            ));
            // sendCaptcha is handed in as the retry, so agreeing re-runs every check from the
            // start.
            showAgreementDialog(this::sendCaptcha);
            return;
        }
        OperationsTrackDataApi.clickEvent("phone_login_with_phone","next_step",OperationsTrackDataApi.createStringHashMap("type", "1"));
        // The callback returns early if the page is finishing; otherwise it stores the SmsData
        // before navigating, so navigateToCaptchaPage can read its ticket.
        LoginService.INSTANCE.showTelCaptchaCodeDialog(0, this, null, phone, String.valueOf(countryId),
                data -> {
                    if (isFinishing()) return;
                    smsData = data;
                    OperationsTrackDataApi.apiEvent("phone_login_with_phone", "send_code_result",OperationsTrackDataApi.createStringHashMap("result", "1"));
                    navigateToCaptchaPage(phone);
        });
    }
    
    private void navigateToCaptchaPage(String phone) {
        // The country code is taken from the label text and countryId from the field; both come
        // from the same default or drop-down selection.
        Router.getInstance().build("/accountLogin/AccountLoginPhoneCaptchaActivity")
                .withString("phone", phone)
                .withString("countryCode", tvCountryCode.getText().toString())
                .withInt("countryId",countryId)
                .withString("smsTicket", smsData != null ? smsData.smsTicket : "")
                .withInt("login_from", loginFrom)
                .navigation();
    }
    
    /**
     * Nothing is shown on a finishing page. A dialog already showing is dismissed and replaced, so
     * agreementDialog refers to at most one live dialog, which onDestroy can dismiss.
     */
    private void showAgreementDialog(Runnable onAgreed) {
        if (isFinishing()) {
            return;
        }
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        String content = getString(ResourceUtil.getStringId(this, "gs_string_email_user_agreement_privacy_policy_tip"));
        agreementDialog = new LoginAgreementPrivacyPolicyTipDialog(this, content, "5");
        agreementDialog.setAgreeListener(() -> {
            // The box is ticked before onAgreed runs, which lets the re-run of sendCaptcha get
            // past the agreement check and reach the send step.
            protocolView.setChecked(true);
            if (onAgreed != null) {
                onAgreed.run();
            }
        });
        agreementDialog.show();
    }
}
