/*
 * Shared base for the email registration screen. It holds widgets that the subclass binds in its
 * own initView, the agreement checkbox and text, and the EmailData from the last code send.
 * initEvent dereferences gsIdInputEmailSuffixLayout and captchaTextView, so it must run after the
 * subclass has bound them. Sending a code checks the local part, appends the selected suffix and
 * requests the code. On success it starts the countdown, keeps the returned EmailData and calls
 * the abstract saveCompensationData. The suffix layout toggles the dropdown, and a choice arrives
 * through onItemSelect.
 */
package com.gs.android.emailRegistrationWithCodePwdLib;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.EditTextPaddingHelper;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.AgreeAndPolicyClickAbleSpan;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSDrowdownWindow;
import com.gs.android.base.widget.LoginAgreementPrivacyPolicyTipDialog;
import com.gs.android.base.widget.NormalClickAbleSpan;
import com.gs.android.base.widget.UserAgreementHelper;

import java.util.Map;

public abstract class EmailRegistrationWithCodePwdBaseActivity extends BaseActivity implements GSDrowdownWindow.ListItemSelectListener, View.OnClickListener {

    protected EditText gsIdEtEmail;
    protected TextView gsIdInputEmailSuffix;
    protected EditText gsIdCaptcha;
    protected View gsIdLayoutInputEmail;
    protected Button nextBt;

    protected CheckBox mCkAgreement;

    protected View gsIdInputEmailSuffixLayout;
    //邮箱列表
    protected GSDrowdownWindow gsEmailStuffPopupWindow;
    protected CaptchaTextView captchaTextView;
    protected LoginAgreementPrivacyPolicyTipDialog agreementPrivacyPolicyTipDialog;
    /**
     * Result of the last successful code send, null before one; the subclass reads its ticket when
     * registering and when saving.
     */
    protected EmailData emailData;


    /**
     * 初始化邮箱输入框的 padding，避免文字与后缀重叠。
     */
    protected void initEmailInputViewPadding() {
        // The email field gets right padding measured from the suffix layout plus a 10dp gap. The
        // helper is also bound to the suffix text view, then applied once now.
        EditTextPaddingHelper helper = EditTextPaddingHelper.with(this)
                .editText(gsIdEtEmail)
                .referenceView(gsIdInputEmailSuffixLayout)
                .extraPaddingDp(10)  // 额外的间隙
                .build();
        helper.bindTextChangeListener(gsIdInputEmailSuffix);
        helper.apply();
    }

    protected void initUserAgreement() {
        TextView mActAgreement = findViewById(ResourceUtil.getId(mContext, "gs_tv_protocol"));
        mCkAgreement = findViewById(ResourceUtil.getId(mContext, "gs_ck_protocol"));
        // Setup is skipped unless both views exist, which can leave mCkAgreement null.
        if (mActAgreement != null && mCkAgreement != null) {
            // A transparent highlight stops the tapped span from flashing a colored background.
            mActAgreement.setHighlightColor(Color.TRANSPARENT);
            FeatureFlagsManager.getInstance().updateCheckBox(mCkAgreement);

            String agreeTheAgreement = getString(ResourceUtil.getStringId(this, "gs_string_read_and_agreed"));
            String userAgreement = getString(ResourceUtil.getStringId(this, "gs_string_user_agreement"));
            String userPrivacy = getString(ResourceUtil.getStringId(this, "gs_string_privacy_policy"));
            SpannableString spannableString = getSpannableString(agreeTheAgreement, userAgreement, userPrivacy);
            mActAgreement.setText(spannableString);
            // LinkMovementMethod is what lets the clickable spans receive taps.
            mActAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            UserAgreementHelper.applyDefaultCheckState(mCkAgreement);
        }
    }

    /**
     * 获取 协议点击展示内容
     *
     * @param startStr            第一句话 eg:登陆表示您已阅读并同意：
     * @param protocolUserStr     用户协议
     * @param protocolPrivacyyStr 隐私协议
     * @return 带点击事件的协议文本
     */
    private SpannableString getSpannableString(String startStr, String protocolUserStr, String protocolPrivacyyStr) {

        // If any of the three strings is empty, the result is empty text with no links.
        if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(protocolUserStr) || TextUtils.isEmpty(protocolPrivacyyStr)) {
            return new SpannableString("");
        }

        // Spans are laid over startStr itself, which must already contain both link texts.
        SpannableString spannableString = new SpannableString(startStr);


        /**
         * 设置点击事件
         */
        AgreeAndPolicyClickAbleSpan clickAbleSpan1 = new AgreeAndPolicyClickAbleSpan(this, view -> {
            AgreeAndPolicyClickAbleSpan.jumpToAgreement();
            OperationsTrackDataApi.clickEvent("account_agreement", "agreement", OperationsTrackDataApi.createStringHashMap("type", "1", "from", "3"));

        });
        AgreeAndPolicyClickAbleSpan clickAbleSpan2 = new AgreeAndPolicyClickAbleSpan(this, view -> {
            AgreeAndPolicyClickAbleSpan.jumpToPrivacy();
            OperationsTrackDataApi.clickEvent("account_agreement", "agreement", OperationsTrackDataApi.createStringHashMap("type", "2", "from", "3"));
        });

        // Tapping the leading text toggles the checkbox instead of opening a page.
        NormalClickAbleSpan clickAbleSpan = new NormalClickAbleSpan(this, view -> {
            if (mCkAgreement != null) {
                mCkAgreement.setChecked(!mCkAgreement.isChecked());
            }
        });

        /**
         * 查找要设置点击事件的文字的位置信息
         */
        int indexOfProtocolUser = startStr.indexOf(protocolUserStr);
        int lastProtocolUser = indexOfProtocolUser + protocolUserStr.length();

        int indexOfProtocolPrivacy = startStr.indexOf(protocolPrivacyyStr);
        int lastProtocolPrivacy = indexOfProtocolPrivacy + protocolPrivacyyStr.length();
        // If either link text is not found, the plain text is returned before any span is set with
        // a -1 start.
        if (indexOfProtocolUser == -1 || indexOfProtocolPrivacy == -1) {
            return new SpannableString(startStr);
        }
        // Example: the user link starts at 20 and is 14 long, so the toggle span covers [0,20) and
        // the agreement span [20,34). The privacy span is placed from its own indexOf. No toggle
        // span is added when the user link starts at 0.
        if (indexOfProtocolUser > 0) {
            spannableString.setSpan(clickAbleSpan, 0, indexOfProtocolUser, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        spannableString.setSpan(clickAbleSpan1, indexOfProtocolUser, lastProtocolUser, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickAbleSpan2, indexOfProtocolPrivacy, lastProtocolPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    protected void initEvent() {
        gsIdInputEmailSuffixLayout.setOnClickListener(this);
        captchaTextView.setOnClickListener(v -> sendCaptcha());
    }

    private void sendCaptcha() {
        // An empty local part shows a toast and logs a send_code click of type 2; otherwise a type
        // 1 click is logged and the code is requested.
        if (TextUtils.isEmpty(gsIdEtEmail.getText().toString().trim())) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            OperationsTrackDataApi.clickEvent("register_v4", "send_code", OperationsTrackDataApi.createStringHashMap("type", "2",
                    "message", getString(ResourceUtil.getStringId(this, "gs_string_please_input_email"))));
            return;
        }
        OperationsTrackDataApi.clickEvent("register_v4", "send_code", OperationsTrackDataApi.createStringHashMap("type", "1"));
        String email = gsIdEtEmail.getText().toString().trim() + gsIdInputEmailSuffix.getText().toString();
        getEmailCode(email);
    }

    private void getEmailCode(String email) {
        if (TextUtils.isEmpty(email)) return;
        // The code request always uses email type 0 from this screen.
        new SendEmailCodeOnlyEmailTask().execute(0, email, new SimpleHttpCallback<EmailData>(EmailData.class, this) {
            @Override
            public void onRequestSuccess(EmailData t) {
                // A null body does nothing: no countdown, no change to emailData and no event.
                if (t == null) return;
                // The countdown starts only after success, so a failed request leaves the button
                // ready to tap again.
                if (captchaTextView != null)
                    captchaTextView.start();
                emailData = t;
                OperationsTrackDataApi.apiEvent("register_v4", "send_code_result", OperationsTrackDataApi.createStringHashMap("result", "1"));
                // saveCompensationData runs after emailData is replaced, because the subclass
                // reads the ticket and ttl from that field.
                saveCompensationData();
            }

            @Override
            public void onRequestFailed(int code, String msg, Map data) {
                // A failure shows the server message and keeps the previous emailData.
                ToastUtils.showToast(msg);
                OperationsTrackDataApi.apiEvent("register_v4", "send_code_result", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(code), "message", msg));
            }
        });
    }

    @Override
    public void onItemSelect(String name) {
        // The dropdown is hidden before the chosen suffix is shown.
        if (gsEmailStuffPopupWindow != null)
            gsEmailStuffPopupWindow.setVisibility(View.GONE);
        gsIdInputEmailSuffix.setText(name);
        OperationsTrackDataApi.clickEventWithLogin("register_v4", "email_type_choose", OperationsTrackDataApi.createStringHashMap("type", name));
    }

    @Override
    public void onClick(View v) {
        // Only the suffix layout is handled here; every other view falls through for the subclass.
        if (v.equals(gsIdInputEmailSuffixLayout)) {
            if (gsEmailStuffPopupWindow != null) {
                if (gsEmailStuffPopupWindow.getVisibility() == View.VISIBLE) {
                    gsEmailStuffPopupWindow.setVisibility(View.GONE);
                } else {
                    gsEmailStuffPopupWindow.setVisibility(View.VISIBLE);
                }
                OperationsTrackDataApi.clickEventWithLogin("register_v4","show_more");
            }
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Called after each successful code send, once emailData holds the new result.
     */
    protected abstract void saveCompensationData();
}
