/*
 * Signs a player in by email in two ways, with a one-time code sent to the address or with the
 * address plus a password, and a tab row switches between the two forms. For the code form,
 * sendCaptcha sends the local part joined to the chosen suffix and keeps the reply in emailData,
 * and doLoginOrSignUp later sends that reply's ticket with the typed code. The password form goes
 * through loginSubmit and AccountLoginPwdModel. On success both paths end in handleLoginResult; on
 * failure they pass the base class's handleLoginFailed a callback that repeats the same request
 * with a new ticket. Two dropdowns offer domain suffixes read from GameModel.sdkConfig.
 */
package com.gs.android.accountlogin.nophone.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.accountlogin.withphone.model.AccountLoginPwdModel;
import com.gs.android.accountlogin.withphone.view.AccountLoginBaseActivity;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.interfaces.ILoginAgreementPrivacyPolicyTipCallback;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.service.EmailCodeService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.EditTextPaddingHelper;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSDrowdownWindow;
import com.gs.android.base.widget.LoginAgreementPrivacyPolicyTipDialog;
import com.gs.android.base.widget.SimpleTextWatcher;
import com.gs.android.base.widget.UserAgreementHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮箱登录首页（邮箱+验证码和邮箱+密码Tab切换）
 * - 新用户引导前往注册页进行注册
 */
public class AccountLoginNoPhoneHomeActivity extends AccountLoginBaseActivity implements View.OnClickListener, GSDrowdownWindow.ListItemSelectListener {

    private static final String TAG = "AccountLoginTag";
    /**
     * Minimum gap in milliseconds between two password submissions that loginSubmit lets through.
     */
    private static final long DEFAULT_TIME = 3000;
    /**
     * Only loginSubmit and its retry callback read or write this value.
     */
    private long lastTime = 0L;

    // 公共 View
    protected CheckBox mCkAgreement;
    /**
     * Stays null until a code request succeeds, and then doLoginOrSignUp sends an empty
     * email_ticket. Each successful send replaces it, so the ticket from the newest send is the
     * one used.
     */
    protected EmailData emailData;

    //根节点
    private View rootView;

    //登录方式选择
    private TextView tvEmailLogin;
    /**
     * Tab label for the password form; switchTab swaps its colour and weight with tvEmailLogin.
     */
    private TextView tvPwdLogin;

    //邮箱+验证码部分
    private EditText etEmail;
    /**
     * Clickable holder of tvEmailSuffix. A tap toggles gsEmailSuffixDropdown, and the view is also
     * the reference for etEmail's padding.
     */
    private LinearLayout llEmailSuffix;
    /**
     * Holds the selected domain suffix. It is appended with no separator to the trimmed etEmail
     * text, so etEmail is meant to hold only the part before the domain.
     */
    private TextView tvEmailSuffix;
    private EditText etCaptcha;
    /**
     * Has start() called only after a code request succeeds.
     */
    private CaptchaTextView ctvCaptchaGain;
    private Button btnLoginOrSignUp;

    //邮箱+账号部分
    private EditText etEmailAccount;
    /**
     * Hidden at start; the account watcher shows it when the field has text and hides it when the
     * field is empty.
     */
    private ImageView ivEmailAccountClear;
    private EditText etPwd;
    private ImageView ivPwdClear;

    /**
     * Container of the code form; switchTab shows exactly one of this and llPwdRoot.
     */
    private RelativeLayout rlEmailRoot;
    private RelativeLayout llPwdRoot;

    /**
     * Suggestion list under the password form's account field. It is filled by the account text
     * watcher, and a pick comes back through onItemSelect.
     */
    private GSDrowdownWindow gsDrowdownWindow;
    /**
     * Suffix chooser for the code form. It is filled once from the config list in initView and
     * toggled through llEmailSuffix.
     */
    private GSDrowdownWindow gsEmailSuffixDropdown;
    /**
     * Kept so that at most one agreement dialog is open and so that onDestroy can dismiss it.
     */
    private LoginAgreementPrivacyPolicyTipDialog agreementPrivacyPolicyTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext,
                "gs_activity_account_login_no_phone_home"));

        // initView must run first because initEvent attaches listeners to the views it looks up;
        // in the other order those fields would still be null.
        initView();
        initEvent();

        OperationsTrackDataApi.pageViewEvent("email_login", "page");
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a dialog that is still showing from outliving
        // its activity window.
        if (agreementPrivacyPolicyTipDialog != null && agreementPrivacyPolicyTipDialog.isShowing()) {
            agreementPrivacyPolicyTipDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        rootView = findViewById(
                ResourceUtil.getId(mContext, "gs_id_root_view"));
        tvEmailLogin = findViewById(ResourceUtil.getId(mContext, "tvEmailLogin"));
        tvPwdLogin = findViewById(ResourceUtil.getId(mContext, "tvPwdLogin"));

        rlEmailRoot = findViewById(ResourceUtil.getId(mContext, "rlEmailRoot"));
        etEmail = findViewById(ResourceUtil.getId(mContext, "etEmail"));
        llEmailSuffix =
                findViewById(ResourceUtil.getId(mContext, "llEmailSuffix"));
        tvEmailSuffix =
                findViewById(ResourceUtil.getId(mContext, "tvEmailSuffix"));
        etCaptcha = findViewById(ResourceUtil.getId(mContext, "etCaptcha"));
        ctvCaptchaGain = findViewById(ResourceUtil.getId(mContext,
                "ctvCaptchaGain"));
        btnLoginOrSignUp =
                findViewById(ResourceUtil.getId(mContext,
                        "btnLoginOrSignUp"));
        gsDrowdownWindow =
                findViewById(
                        ResourceUtil.getId(mContext, "gs_id_gs_dropdown_view"));

        // Feature-flag styling is applied right after lookup, before any listener or tab switch
        // touches these views.
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnLoginOrSignUp);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(etEmail);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(etCaptcha);

        llPwdRoot = findViewById(ResourceUtil.getId(mContext, "llPwdRoot"));
        etEmailAccount = findViewById(
                ResourceUtil.getId(mContext, "etEmailAccount"));
        ivEmailAccountClear = findViewById(
                ResourceUtil.getId(mContext, "ivEmailAccountClear"));
        // Starts hidden so the clear icon appears only once the account field has text.
        ivEmailAccountClear.setVisibility(View.GONE);
        etPwd = findViewById(ResourceUtil.getId(mContext, "etPwd"));
        ivPwdClear = findViewById(ResourceUtil.getId(mContext, "ivPwdClear"));

        // 邮箱+密码-注册引导
        TextView tvRegister =
                findViewById(ResourceUtil.getId(mContext, "tvRegister"));
        tvRegister.setOnClickListener(v -> {
            OperationsTrackDataApi.clickEvent("email_pwd_login", "register");
            RouterProxy.getInstance().build("/emailRegistrationWithCodeLib/EmailRegistrationWithCodePwd")
                    .navigation();
        });
        // 邮箱+密码-忘记密码
        TextView tvForgotPwd =
                findViewById(ResourceUtil.getId(mContext, "tvForgotPwd"));
        tvForgotPwd.setOnClickListener(v -> {
            OperationsTrackDataApi.clickEvent("email_pwd_login", "forget_pwd");
            RouterProxy.getInstance().build("/forgetPwd/ForgetPwdActivity").navigation();
        });
        // 邮箱+密码-登录
        Button button = findViewById(ResourceUtil.getId(mContext, "btnLogin"));
        // The first attempt passes a null ticket; only the retry path in loginSubmit supplies one.
        button.setOnClickListener(v -> loginSubmit(null));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(button);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(etEmailAccount);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(etPwd);

        // 邮箱下拉选择框（输入框后缀）
        gsEmailSuffixDropdown = findViewById(
                ResourceUtil.getId(mContext, "gs_id_gs_dropdown_email_view"));
        // If the config list is present and non-empty, its first entry becomes the default suffix.
        // Otherwise tvEmailSuffix keeps its layout text and the suffix dropdown gets no data.
        if (GameModel.sdkConfig != null &&
                GameModel.sdkConfig.getConfigEmailList() != null &&
                !GameModel.sdkConfig.getConfigEmailList().isEmpty()) {
            tvEmailSuffix.setText(GameModel.sdkConfig.getConfigEmailList().get(0));
            gsEmailSuffixDropdown.setData("",
                    GameModel.sdkConfig.getConfigEmailList());
        }
        gsEmailSuffixDropdown
                .setListItemSelectListener(data -> {
                    if (gsEmailSuffixDropdown != null) {
                        gsEmailSuffixDropdown.setVisibility(View.GONE);
                    }
                    if (tvEmailSuffix != null) {
                        tvEmailSuffix.setText(data);
                    }
                });

        // Runs before switchTab so that mCkAgreement is bound before anything can depend on it.
        initUserAgreement();

        // When the config's register-degrade flag is true, the screen opens on the password tab
        // and the register link is hidden. Otherwise it opens on the code tab. Either call also
        // sends the tab click event at startup.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigRegisterDegradeStrategy()) {
            // 开启降级策略
            switchTab(false);
            tvRegister.setVisibility(View.GONE);
        } else {
            // 不开启降级策略
            switchTab(true);
            tvRegister.setVisibility(View.VISIBLE);
        }

        // Runs after tvEmailSuffix has its initial text. The helper pads etEmail against
        // llEmailSuffix plus 10 dp and is bound to text changes of tvEmailSuffix.
        initEmailInputViewPadding();

        // 设置邮箱Logo标题栏
        setLogoTitle(getString(ResourceUtil.getStringId(this, "gs_string_sign_in_with_account")));
    }

    private void initEvent() {
        // One list is shared by every call of the account watcher below, which clears and refills
        // it on each non-empty change.
        List<String> emailSuffixList = new ArrayList<>();
        // These four views are routed to onClick, which tells them apart by identity.
        ivEmailAccountClear.setOnClickListener(this);
        ivPwdClear.setOnClickListener(this);
        llEmailSuffix.setOnClickListener(this);
        rootView.setOnClickListener(this);
        btnLoginOrSignUp.setOnClickListener(view -> loginOrSignUp());
        ctvCaptchaGain.setOnClickListener(view -> sendCaptcha());
        tvEmailLogin.setOnClickListener(view -> switchTab(true));
        tvPwdLogin.setOnClickListener(view -> switchTab(false));

        // Suggestion picks arrive in onItemSelect.
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setListItemSelectListener(this);
        }
        // On the IME next action the clear icon and suggestions are hidden. Returning false leaves
        // the action unconsumed, so the default focus move still happens.
        etEmailAccount.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (ivEmailAccountClear != null) {
                    ivEmailAccountClear.setVisibility(View.GONE);
                }
                if (gsDrowdownWindow != null) {
                    gsDrowdownWindow.setVisibility(View.GONE);
                }
            }
            return false;
        });
        etEmailAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String emailValue = etEmailAccount.getText().toString();
                // Any change to the account text, including a setText from onItemSelect or the
                // clear button, empties the password field.
                etPwd.setText("");
                if (!emailValue.isEmpty()) {
                    emailSuffixList.clear();
                    String emailSuffix = "";
                    String emailPrefix;
                    // Example with config entries "@a.com" and "@b.org": the text "johnsmith99@a"
                    // gives prefix "johnsmith99" and suffix "@a". Only "@a.com" contains "@a", so
                    // it is the one suggestion. Matching uses contains rather than startsWith, so
                    // a suffix can match in the middle of an entry.
                    if (emailValue.contains("@")) {
                        emailPrefix = emailValue.substring(0, emailValue.indexOf("@"));
                        emailSuffix = emailValue.substring(emailValue.indexOf("@"));
                        if (GameModel.sdkConfig != null) {
                            for (String e : GameModel.sdkConfig.getConfigEmailList()) {
                                if (e.contains(emailSuffix)) {
                                    emailSuffixList.add(e);
                                }
                            }
                        }
                    } else {
                        emailPrefix = emailValue;
                    }
                    // The 8-character cut is for display only: "johnsmith99" is shown as
                    // "johnsmit...". onItemSelect rebuilds the address from the real field text.
                    if (emailPrefix.length() > 8) {
                        emailPrefix = emailPrefix.substring(0, 8) + "...";
                    }

                    if (emailSuffixList.isEmpty() && emailValue.contains("@")) {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setVisibility(View.GONE);
                        }
                    } else if (emailSuffixList.isEmpty()) {
                        if (GameModel.sdkConfig != null) {
                            emailSuffixList.addAll(GameModel.sdkConfig.getConfigEmailList());
                        }
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setData(emailPrefix, emailSuffixList);
                            gsDrowdownWindow.setVisibility(View.VISIBLE);
                        }
                    } else if (emailSuffixList.size() == 1 && emailSuffixList.get(0).equals(emailSuffix)) {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setVisibility(View.GONE);
                        }
                    } else {
                        if (gsDrowdownWindow != null) {
                            gsDrowdownWindow.setData(emailPrefix, emailSuffixList);
                            gsDrowdownWindow.setVisibility(View.VISIBLE);
                        }
                    }
                    ivEmailAccountClear.setVisibility(View.VISIBLE);
                } else {
                    // Empty text hides both the clear icon and the suggestions.
                    ivEmailAccountClear.setVisibility(View.GONE);
                    if (gsDrowdownWindow != null) {
                        gsDrowdownWindow.setVisibility(View.GONE);
                    }
                }
            }
        });
        etPwd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly when the password field has text.
                if (etPwd.getText().length() > 0) {
                    ivPwdClear.setVisibility(View.VISIBLE);
                } else {
                    ivPwdClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 邮箱+验证码-点击登录
     */
    private void loginOrSignUp() {
        // Only the local part is trimmed, and the same trim happens again in doLoginOrSignUp. The
        // code at 315 is sent as typed.
        String emailValue = etEmail.getText().toString().trim();
        // Checks run in this order: email, then code, then agreement. Each failure records a "type
        // 2" confirm event with its own reason and stops. Success is recorded as "type 1" inside
        // doLoginOrSignUp.
        if (TextUtils.isEmpty(emailValue)) {
            String tipstr = getString(
                    ResourceUtil.getStringId(this,
                            "gs_string_please_input_email"));
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("message", "email_empty");
            OperationsTrackDataApi.clickEvent("email_login", "confirm", map);
            ToastUtils.showToast(tipstr);
            return;
        }

        String emailCode = etCaptcha.getText().toString();
        if (TextUtils.isEmpty(emailCode)) {
            String tip = getString(ResourceUtil.getStringId(this, "gs_string_input_verification_code"));
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("message", "email_code_empty");
            OperationsTrackDataApi.clickEvent("email_login", "confirm", map);
            ToastUtils.showToast(tip);
            return;
        }

        if (isAgreementUnChecked()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("message", "agreement_unChecked");
            OperationsTrackDataApi.clickEvent("email_login", "confirm", map);
            // 协议未勾选弹窗
            ILoginAgreementPrivacyPolicyTipCallback ilagreementPrivacyPolicyTipCallback = () -> doLoginOrSignUp(emailCode, null);
            showAgreementDialog(ilagreementPrivacyPolicyTipCallback, getString(
                    ResourceUtil.getStringId(this, "gs_string_email_user_agreement_privacy_policy_tip")));
        } else {
            doLoginOrSignUp(emailCode, null);
        }
    }

    /**
     * The first call passes a null ticket. The retry callback calls this again with the same code
     * and the ticket it receives.
     */
    private void doLoginOrSignUp(String emailCode, String ticket) {
        LogUtils.d(TAG, "NoPhone doLoginOrSignUp, emailCode login");
        final String fromValue = "email_login";
        OperationsTrackDataApi.clickEvent(fromValue, "confirm",
                OperationsTrackDataApi.createStringHashMap("type", "1"));
        String emailTicketValue = emailData != null ? emailData.eMailTicket : "";
        String emailSuffixContent = tvEmailSuffix != null ? tvEmailSuffix.getText().toString() : "";
        final String finalEmailValue = etEmail.getText().toString().trim() + emailSuffixContent;
        Map<String, String> params = new HashMap<>();
        params.put("email", finalEmailValue);
        params.put("email_ticket", emailTicketValue);
        params.put("email_code", emailCode);
        // The ticket key is present only on retries; the voucher key only when GameModel has sign
        // data.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }
        // The loading dialog is hidden in both callbacks, but only while the activity is not
        // finishing.
        showLoadingDialog();
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail/otp/verify/login",
                params, false,
                new SimpleHttpCallback<User>(User.class, null, true) {
                    @Override
                    public void onRequestSuccess(User response) {
                        // Once the activity is finishing, nothing else in the callback runs.
                        if (isFinishing()) return;
                        LogUtils.d(TAG, "NoPhone emailCodeLogin success, uid=" +
                                (response != null ? response.getUid() : "null"));
                        hideLoadingDialog();
                        handleLoginResult(response, finalEmailValue, fromValue);
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> errorData) {
                        if (isFinishing()) return;
                        LogUtils.d(TAG, "NoPhone emailCodeLogin failed, code=" + code + ", message=" + (message != null ? message : "null"));
                        hideLoadingDialog();
                        // These base-class fields are set to this attempt's source and type before
                        // handleLoginFailed is called.
                        currentLoginFrom = fromValue;
                        currentLoginType = 0;
                        handleLoginFailed(code, message, errorData, finalEmailValue,
                                newTicket -> {
                                    OperationsTrackDataApi.apiEvent(fromValue, "gee_test_success");
                                    doLoginOrSignUp(emailCode, newTicket);
                                });
                    }
                });
    }

    private boolean isAgreementUnChecked() {
        // A missing checkbox counts as agreed, so the login proceeds without the dialog.
        return mCkAgreement != null && !mCkAgreement.isChecked();
    }

    private void showAgreementDialog(ILoginAgreementPrivacyPolicyTipCallback callback, String content) {
        if (isFinishing()) {
            return;
        }
        // An existing dialog is dismissed before a new one is created, which keeps one dialog on
        // screen at a time.
        if (agreementPrivacyPolicyTipDialog != null && agreementPrivacyPolicyTipDialog.isShowing()) {
            agreementPrivacyPolicyTipDialog.dismiss();
        }
        agreementPrivacyPolicyTipDialog = new LoginAgreementPrivacyPolicyTipDialog(this, content,
                "8");
        agreementPrivacyPolicyTipDialog.setAgreeListener(() -> {
            // Agreeing ticks the box first, so a later attempt skips the dialog, and then resumes
            // the login. Both steps need mCkAgreement to be non-null.
            if (mCkAgreement != null) {
                mCkAgreement.setChecked(true);
                if (callback != null) {
                    callback.onAgree();
                }
            }
        });
        agreementPrivacyPolicyTipDialog.show();
    }

    /**
     * 邮箱+验证码-获取验证码
     */
    private void sendCaptcha() {
        LogUtils.d(TAG, "NoPhone sendCaptcha");
        final String text = etEmail.getText().toString().trim();
        final String fromValue = "email_login";
        // Uses the same local-part-plus-suffix joining as doLoginOrSignUp, so the code is sent to
        // the same address the login will use, unless the fields change in between.
        String emailSuffixContent = tvEmailSuffix != null ? tvEmailSuffix.getText().toString() : "";
        if (TextUtils.isEmpty(text)) {
            String tipstr = getString(
                    ResourceUtil.getStringId(this, "gs_string_please_input_email"));
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("message", "empty_email");
            OperationsTrackDataApi.clickEvent(fromValue, "send_code", map);
            ToastUtils.showToast(tipstr);
            return;
        }
        final String finalEmailValue = text + emailSuffixContent;
        OperationsTrackDataApi.clickEvent(fromValue, "send_code",
                OperationsTrackDataApi.createStringHashMap("type", "1"));
        showLoadingDialog();
        // The 1 is passed as given; the call sends the code to finalEmailValue and reports through
        // the callback.
        EmailCodeService.INSTANCE.sendEmailCode(1, finalEmailValue,
                new SimpleHttpCallback<EmailData>(EmailData.class) {
                    @Override
                    public void onRequestSuccess(EmailData response) {
                        if (isFinishing()) return;
                        LogUtils.d(TAG, "NoPhone sendCaptcha success");
                        hideLoadingDialog();
                        if (ctvCaptchaGain != null) {
                            // The countdown starts only after the server accepts the request, not
                            // on the click.
                            ctvCaptchaGain.start();
                        }
                        // Stores the reply whose eMailTicket doLoginOrSignUp sends.
                        emailData = response;
                        OperationsTrackDataApi.apiEvent(fromValue, "send_code_result",
                                OperationsTrackDataApi.createStringHashMap("result", "1"));
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> errorData) {
                        if (isFinishing()) return;
                        LogUtils.d(TAG, "NoPhone sendCaptcha failed, code=" + code + ", message=" + (message != null ? message : "null"));
                        hideLoadingDialog();
                        // A failure reports the result code and message for tracking and shows the
                        // server's message to the user.
                        HashMap<String, String> failMap = new HashMap<>();
                        failMap.put("result", "2");
                        failMap.put("message", message != null ? message : "");
                        failMap.put("code", String.valueOf(code));
                        OperationsTrackDataApi.apiEvent(fromValue, "send_code_result", failMap);
                        ToastUtils.showToast(message);
                    }
                });
    }

    private void initEmailInputViewPadding() {
        // Configures the padding helper with etEmail, llEmailSuffix as reference and 10 dp extra.
        // It is bound to tvEmailSuffix so later suffix picks go through the helper as well.
        EditTextPaddingHelper helper = EditTextPaddingHelper.with(this)
                .editText(etEmail)
                .referenceView(llEmailSuffix)
                .extraPaddingDp(10)
                .build();
        helper.bindTextChangeListener(tvEmailSuffix);
        helper.apply();
    }

    /*------邮箱+密码登陆考虑的一些点击事件--------*/
    @Override
    public void onClick(View v) {
        // Clearing the account text also fires the text watcher, which hides the clear icon. The
        // dropdown is hidden here directly as well.
        if (v.equals(ivEmailAccountClear)) {
            etEmailAccount.setText("");
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.GONE);
            }
        } else if (v.equals(ivPwdClear)) {
            etPwd.setText("");
            ivPwdClear.setVisibility(View.GONE);
        } else if (v.equals(llEmailSuffix)) {
            // 切换邮箱后缀下拉选项框
            if (gsEmailSuffixDropdown != null) {
                // A tap on the suffix area opens the chooser if it is closed and closes it if it
                // is open.
                if (gsEmailSuffixDropdown.getVisibility() == View.VISIBLE) {
                    gsEmailSuffixDropdown.setVisibility(View.GONE);
                } else {
                    gsEmailSuffixDropdown.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.equals(rootView)) {
            // A tap on the background closes both dropdowns.
            if (gsDrowdownWindow != null) {
                gsDrowdownWindow.setVisibility(View.GONE);
            }
            if (gsEmailSuffixDropdown != null) {
                gsEmailSuffixDropdown.setVisibility(View.GONE);
            }
        }
    }

    private void switchTab(boolean isEmailMode) {
        // The selected tab gets the dark colour and bold text, and the other tab gets the grey
        // colour and normal weight.
        final int activeColor = ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_18191C"));
        final int inactiveColor = ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_9499A0"));
        if (isEmailMode) {
            rlEmailRoot.setVisibility(View.VISIBLE);
            llPwdRoot.setVisibility(View.GONE);
            tvEmailLogin.setTextColor(activeColor);
            tvEmailLogin.setTypeface(null, Typeface.BOLD);
            tvPwdLogin.setTextColor(inactiveColor);
            tvPwdLogin.setTypeface(null, Typeface.NORMAL);
            OperationsTrackDataApi.clickEvent("email_code_login", "tab");
        } else {
            rlEmailRoot.setVisibility(View.GONE);
            llPwdRoot.setVisibility(View.VISIBLE);
            tvEmailLogin.setTextColor(inactiveColor);
            tvEmailLogin.setTypeface(null, Typeface.NORMAL);
            tvPwdLogin.setTextColor(activeColor);
            tvPwdLogin.setTypeface(null, Typeface.BOLD);
            OperationsTrackDataApi.clickEvent("email_pwd_login", "tab");
        }
        // Both dropdowns close on every switch. The fields of the hidden form keep their text.
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }
        if (gsEmailSuffixDropdown != null) {
            gsEmailSuffixDropdown.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelect(String item) {
        String currentText = etEmailAccount.getText().toString();
        if (currentText.contains("@")) {
            currentText = currentText.substring(0, currentText.indexOf("@"));
            // This setText fires the account watcher, which clears the password and reevaluates
            // the suggestions.
            etEmailAccount.setText(currentText + item);
        } else {
            etEmailAccount.setText(currentText + item);
        }
        // Moves the cursor to the end so typing continues after the completed address.
        etEmailAccount.setSelection(etEmailAccount.getText().toString().length());
        if (gsDrowdownWindow != null) {
            gsDrowdownWindow.setVisibility(View.GONE);
        }
    }

    private void initUserAgreement() {
        TextView tvProtocol = findViewById(ResourceUtil.getId(mContext, "tvProtocol"));
        mCkAgreement = findViewById(ResourceUtil.getId(mContext, "ckProtocol"));
        // The two tracking callbacks send the same event with from "5", using type "1" for the
        // agreement link and type "2" for the privacy link.
        UserAgreementHelper.initUserAgreement(this, tvProtocol, mCkAgreement,
                new UserAgreementHelper.AgreementClickCallback() {
                    @Override
                    public void onAgreementClick() {
                        OperationsTrackDataApi.clickEvent("account_agreement", "agreement",
                                OperationsTrackDataApi.createStringHashMap("type", "1", "from", "5"));
                    }

                    @Override
                    public void onPrivacyClick() {
                        OperationsTrackDataApi.clickEvent("account_agreement", "agreement",
                                OperationsTrackDataApi.createStringHashMap("type", "2", "from", "5"));
                    }
                });
    }

    /*------账号+密码登录相关方法--------*/

    /**
     * 账号密码登录提交
     */
    public void loginSubmit(String ticket) {
        final long nowTime = System.currentTimeMillis();
        // The 3000 ms window counts from the last call that passed, and lastTime starts at 0, so
        // the first call always passes. lastTime is set before the fields are checked, so a call
        // rejected for an empty field also starts a new window. The retry with a new ticket clears
        // lastTime first.
        if (nowTime - lastTime <= DEFAULT_TIME) {
            return;
        }
        lastTime = nowTime;

        // The username is sent untrimmed, unlike the code form's email, and it becomes both the
        // login name and the email in the result event.
        final String username = etEmailAccount.getText().toString();
        String password = etPwd.getText().toString();
        if (TextUtils.isEmpty(username)) {
            // The empty-account tip comes from the current platform object rather than from a
            // fixed string resource.
            String tipstr = GameModel.getCurrentPlatform().getLoginTip(this);
            final String fromValue = "email_pwd_login";
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("message", "email_empty");
            OperationsTrackDataApi.clickEvent(fromValue, "confirm", map);
            ToastUtils.showToast(tipstr);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            String tipstr = getString(
                    ResourceUtil.getStringId(this, "gs_string_please_input_pwd"));
            final String fromValue = "email_pwd_login";
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("message", "pwd_empty");
            OperationsTrackDataApi.clickEvent(fromValue, "confirm", map);
            ToastUtils.showToast(tipstr);
            return;
        }
        final String fromValue = "email_pwd_login";
        OperationsTrackDataApi.clickEvent(fromValue, "confirm",
                OperationsTrackDataApi.createStringHashMap("type", "1"));

        LogUtils.d(TAG, "NoPhone pwdLogin, username=" + username);
        showLoadingDialog();

        // A new model is created for each submission; ticket is null on the first try and set on a
        // retry.
        AccountLoginPwdModel model = new AccountLoginPwdModel();
        model.execute(username, password, ticket, new SimpleHttpCallback<User>(User.class, null, true) {
            @Override
            public void onRequestSuccess(User response) {
                if (isFinishing()) return;
                LogUtils.d(TAG, "NoPhone pwdLogin success, uid=" +
                        (response != null ? response.getUid() : "null"));
                hideLoadingDialog();
                handleLoginResult(response, username, fromValue);
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> errorData) {
                if (isFinishing()) return;
                LogUtils.d(TAG, "NoPhone pwdLogin failed, code=" + code + ", message=" + (message != null ? message : "null"));
                hideLoadingDialog();
                // Before handleLoginFailed is called, the base fields are set the same way as in
                // the code-login path.
                currentLoginFrom = fromValue;
                currentLoginType = 0;
                handleLoginFailed(code, message, errorData, username,
                        newTicket -> {
                            OperationsTrackDataApi.apiEvent(fromValue, "gee_test_success");
                            lastTime = 0L;
                            loginSubmit(newTicket);
                        });
            }
        });
    }

    /**
     * 处理登录结果（邮箱+验证码 / 邮箱+密码 复用）
     */
    private void handleLoginResult(User response, String finalEmail, String fromValue) {
        // Shared end of both forms; fromValue tells them apart in logs and events ("email_login"
        // or "email_pwd_login").
        LogUtils.d(TAG, "NoPhone handleLoginResult, loginFrom=" + fromValue + ", uid=" +
                (response != null ? response.getUid() : "null"));
        // A reply without a uid is treated as a failure: it is tracked with code 30000 and
        // "data_error", a generic error toast is shown, and no user is saved.
        if (response == null || TextUtils.isEmpty(response.getUid())) {
            final int error_code = 30000;
            HashMap<String, String> map = new HashMap<>();
            map.put("email", finalEmail);
            map.put("result", "2");
            map.put("message", "data_error");
            map.put("code", String.valueOf(error_code));
            OperationsTrackDataApi.apiEvent(fromValue, "result", map);
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_unknown_error")));
            return;
        }
        // Login type 0 and the source are stamped on the user before it is saved.
        response.setLoginType(0);
        response.setLoginFrom(fromValue);
        HashMap<String, String> map = new HashMap<>();
        map.put("email", finalEmail);
        map.put("result", "1");
        map.put("is_reg", String.valueOf(response.getIsNewUser()));
        OperationsTrackDataApi.apiEvent(fromValue, "result", map);
        // The user is saved before AgreementTask.check runs on this activity.
        UserModel.getInstance().saveUser(response);
        AgreementTask.check(this);
    }
}
