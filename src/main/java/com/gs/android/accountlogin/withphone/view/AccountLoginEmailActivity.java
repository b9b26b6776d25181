/*
 * Email login screen that takes a local part typed into an input and a domain picked from a
 * dropdown, then passes the request for a code to a presenter that is attached in onCreate and
 * detached in onDestroy. The contract getters expose the address parts and the agreement state.
 * The contract callbacks show a loading dialog, a toast or the agreement dialog, or route to the
 * captcha page with the email, the ticket and the login source. The dropdown is a view inside the
 * layout that is shown and hidden by visibility. It closes when an item is picked, when its header
 * is tapped again or when the root is tapped. Two buttons route to the phone and password login
 * pages instead.
 */
package com.gs.android.accountlogin.withphone.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.accountlogin.withphone.contract.AccountLoginEmailContract;
import com.gs.android.accountlogin.withphone.presenter.AccountLoginEmailPresenter;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.EditTextPaddingHelper;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSDrowdownWindow;
import com.gs.android.base.widget.GSLoginProtocolView;
import com.gs.android.base.widget.GSLoginTypeButton;
import com.gs.android.base.widget.LoginAgreementPrivacyPolicyTipDialog;

/**
 * 邮箱登录页面
 * 功能：
 * 1. 输入邮箱前缀与后缀下拉选择
 * 2. 登录方式切换（手机登录、密码登录）
 * 3. 协议提示框，同意后继续发送验证码
 */
public class AccountLoginEmailActivity extends AccountLoginBaseActivity implements AccountLoginEmailContract.View {

    private RelativeLayout rlEmail;
    private EditText etEmail;
    private LinearLayout llEmailSuffix;
    private TextView tvEmailSuffix;
    private ImageView ivEmailArrow;
    /**
     * The domain dropdown lives inside the layout, so opening and closing it means toggling
     * visibility, not showing a separate window.
     */
    private GSDrowdownWindow popupWindowEmailSuffix;
    private Button btnNext;
    private GSLoginTypeButton loginTypeFirst;
    private GSLoginTypeButton loginTypeSecond;
    private GSLoginProtocolView protocolView;
    private FrameLayout flRoot;


    /**
     * Set in initPresenter and cleared in onDestroy, so every use below is guarded by a null
     * check.
     */
    private AccountLoginEmailContract.Presenter mPresenter;
    /**
     * At most one agreement dialog is referenced: showAgreementDialog dismisses the old one before
     * replacing it, and onDestroy dismisses it and drops it.
     */
    private LoginAgreementPrivacyPolicyTipDialog agreementDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there resolves
        // against it.
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_account_login_email"));
        initPresenter();
        initView();
        OperationsTrackDataApi.pageViewEvent("email_login_with_phone", "page");
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window is not left attached to an
        // activity that is being destroyed.
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        agreementDialog = null;
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * 初始化 Presenter
     */
    private void initPresenter() {
        mPresenter = new AccountLoginEmailPresenter();
        mPresenter.attachView(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_account_type_email")));
        rlEmail = findViewById(ResourceUtil.getId(mContext, "rlEmail"));
        etEmail = findViewById(ResourceUtil.getId(mContext, "etEmail"));
        llEmailSuffix = findViewById(ResourceUtil.getId(mContext, "llEmailSuffix"));
        tvEmailSuffix = findViewById(ResourceUtil.getId(mContext, "tvEmailSuffix"));
        ivEmailArrow = findViewById(ResourceUtil.getId(mContext, "ivEmailArrow"));
        btnNext = findViewById(ResourceUtil.getId(mContext, "btnNext"));
        loginTypeFirst = findViewById(ResourceUtil.getId(mContext, "loginTypeFirst"));
        loginTypeSecond = findViewById(ResourceUtil.getId(mContext, "loginTypeSecond"));
        protocolView = findViewById(ResourceUtil.getId(mContext, "protocolView"));
        popupWindowEmailSuffix = findViewById(ResourceUtil.getId(mContext, "popupWindowEmailSuffix"));
        flRoot = findViewById(ResourceUtil.getId(mContext, "flRoot"));

        loginTypeFirst.setText(getString(ResourceUtil.getStringId(mContext, "gs_string_login_type_phone")));
        loginTypeFirst.setIcon(ResourceUtil.getDrawableId(mContext, "gs_phone_icon"));
        loginTypeSecond.setText(getString(ResourceUtil.getStringId(mContext, "gs_string_login_type_pwd")));
        loginTypeSecond.setIcon(ResourceUtil.getDrawableId(mContext, "gs_locked_icon"));
        //更改按钮颜色样式
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnNext);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(etEmail);
        // Picking an item writes it as the suffix text and hides the dropdown; getEmailSuffix
        // reads that text, so the pick decides the domain that is sent.
        popupWindowEmailSuffix.setListItemSelectListener(new GSDrowdownWindow.ListItemSelectListener() {
            @Override
            public void onItemSelect(String item) {
                tvEmailSuffix.setText(item);
                if (popupWindowEmailSuffix != null) {
                    popupWindowEmailSuffix.setVisibility(View.GONE);
                }
            }
        });

        // If there is no config or the list is empty, the suffix keeps the layout's text and the
        // dropdown gets no data. With a list of two domains, the first is shown as the default and
        // both are offered.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEmailList() != null) {
            if(!GameModel.sdkConfig.getConfigEmailList().isEmpty()){
                tvEmailSuffix.setText(GameModel.sdkConfig.getConfigEmailList().get(0));
                popupWindowEmailSuffix.setData("", GameModel.sdkConfig.getConfigEmailList());
            }
        }

        // 修正弹窗垂直位置
        adjustPopupTopMargin(popupWindowEmailSuffix, rlEmail, 4);

        // 邮箱后缀下拉选择
        llEmailSuffix.setOnClickListener(v -> toggleEmailSuffixPopup());

        // The four views share one clickListener, and each one's branch is in onCustomClicks.
        btnNext.setOnClickListener(clickListener);
        loginTypeFirst.setOnClickListener(clickListener);
        loginTypeSecond.setOnClickListener(clickListener);
        flRoot.setOnClickListener(clickListener);

        initUserAgreement();
        initEmailInputViewPadding();
    }


    /**
     * 切换邮箱后缀下拉弹窗显示/隐藏
     */
    private void toggleEmailSuffixPopup() {
        if (popupWindowEmailSuffix == null) {
            return;
        }
        // A second tap on the suffix header closes an open dropdown instead of reopening it.
        if (popupWindowEmailSuffix.getVisibility() == View.VISIBLE) {
            popupWindowEmailSuffix.setVisibility(View.GONE);
        } else {
            popupWindowEmailSuffix.setVisibility(View.VISIBLE);
        }
    }

    private void initEmailInputViewPadding() {
        // Builds a padding helper for the email input, measured against the suffix block plus 10
        // dp, and binds it to the suffix text so that it reacts when a different domain is picked.
        EditTextPaddingHelper helper = EditTextPaddingHelper.with(this)
            .editText(etEmail)
            .referenceView(llEmailSuffix)
            .extraPaddingDp(10)
            .build();
        helper.bindTextChangeListener(tvEmailSuffix);
        helper.apply();
    }


    @Override
    public void onCustomClicks(View view) {
        // Base handling runs first; then the view is matched by identity, and at most one branch
        // runs.
        super.onCustomClicks(view);
        if (view.equals(btnNext)) {
            if (mPresenter != null) {
                // Next does not send the code directly. It calls onAgreementConfirmed, the same
                // call the agreement dialog makes after the user agrees.
                mPresenter.onAgreementConfirmed();
            }
        } else if (view.equals(loginTypeFirst)) {
            OperationsTrackDataApi.clickEvent("email_login_with_phone", "phone_login");
            // The login source is forwarded so the phone page gets the same value.
            RouterProxy.getInstance()
                    .build("/accountLogin/AccountLoginPhoneActivity")
                    .withInt("login_from", loginFrom)
                    .navigation();
        } else if (view.equals(loginTypeSecond)) {
            OperationsTrackDataApi.clickEvent("email_login_with_phone", "password_login");
            RouterProxy.getInstance()
                    .build("/accountLogin/AccountLoginPwdActivity")
                    .withInt("login_from", loginFrom)
                    .navigation();
        } else if (view.equals(flRoot)) {
            // Tapping the root area closes an open dropdown.
            if (popupWindowEmailSuffix != null) {
                popupWindowEmailSuffix.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 初始化用户协议
     */
    private void initUserAgreement() {
        // If the layout has no protocol view, no tracking is wired and isAgreementChecked returns
        // false.
        if (protocolView == null) {
            return;
        }
        protocolView.setOnProtocolClickListener(new GSLoginProtocolView.OnProtocolClickListener() {

            @Override
            public void onAgreementClick() {
                // Agreement clicks are tracked with type 1 and privacy clicks with type 2, both
                // under the same event and source.
                OperationsTrackDataApi.clickEvent("account_agreement", "agreement", OperationsTrackDataApi.createStringHashMap("type", "1", "from", "5"));
            }

            @Override
            public void onPrivacyClick() {
                OperationsTrackDataApi.clickEvent("account_agreement", "agreement", OperationsTrackDataApi.createStringHashMap("type", "2", "from", "5"));
            }
        });
        protocolView.initProtocol();
    }

    // ==================== Contract.View 实现 ====================

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onSendCodeSuccess(String email, EmailData emailData) {
        OperationsTrackDataApi.apiEvent("email_login_with_phone", "send_code_result",OperationsTrackDataApi.createStringHashMap("result","1"));
        // A null emailData still navigates, but with an empty ticket.
        RouterProxy.getInstance()
                .build("/accountLogin/AccountLoginEmailCaptchaActivity")
                .withString("email", email)
                .withString("emailTicket", emailData != null ? emailData.eMailTicket : "")
                .withInt("login_from", loginFrom)
                .navigation();
    }

    @Override
    public void onSendCodeFailed(int code, String message) {
        // A null message is tracked as empty and the code is sent as text. The toast only appears
        // for a non-empty message, so a failure without one shows nothing.
        OperationsTrackDataApi.apiEvent("email_login_with_phone", "send_code_result",OperationsTrackDataApi.createStringHashMap("result","2","message",message != null ? message : "","code",String.valueOf(code)));
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void showToastMessageId(String messageId) {
        // messageId is a string resource name, not text, and it is resolved at runtime.
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, messageId)));
    }

    @Override
    public void showAgreementDialog() {
        // No dialog is shown on an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        String tipText = getString(ResourceUtil.getStringId(this, "gs_string_email_user_agreement_privacy_policy_tip"));
        agreementDialog = new LoginAgreementPrivacyPolicyTipDialog(this, tipText,"8");
        agreementDialog.setAgreeListener(() -> {
            // The box is ticked before the presenter is asked again, so isAgreementChecked now
            // returns true for that second pass.
            protocolView.setChecked(true);
            // 用户同意后继续发送验证码
            if (mPresenter != null) {
                mPresenter.onAgreementConfirmed();
            }
        });
        agreementDialog.show();
    }

    @Override
    public String getEmailPrefix() {
        // The prefix is trimmed, so " abc " becomes "abc"; it is empty when the view or its text
        // is null.
        return etEmail != null && etEmail.getText() != null ? etEmail.getText().toString().trim() : "";
    }

    @Override
    public String getEmailSuffix() {
        // Unlike the prefix, the suffix is returned untrimmed, exactly as the dropdown or the
        // config wrote it.
        return tvEmailSuffix != null && tvEmailSuffix.getText() != null ? tvEmailSuffix.getText().toString() : "";
    }

    @Override
    public boolean isAgreementChecked() {
        return protocolView != null && protocolView.isChecked();
    }
}
