/*
 * Screen for registering with an email, an emailed code and a password. onCreate inflates the
 * layout, initView binds widgets (many fields belong to the base class), and initEvent wires the
 * clicks. initView also sets up the agreement text and padding and tries to refill the form from a
 * saved compensation record. Pressing next runs emailReg, which checks email, code, password and
 * agreement in that order. It then passes the full address, password, code and the ticket from the
 * last code send to EmailCodePwdRegisterTask. The compensation record is saved after a successful
 * code send and cleared after success or error 510005.
 */
package com.gs.android.emailRegistrationWithCodePwdLib;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.interfaces.ILoginAgreementPrivacyPolicyTipCallback;
import com.gs.android.base.login.EmailData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.RegCompManager;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSPasswordCheckPopWindow;
import com.gs.android.base.widget.LoginAgreementPrivacyPolicyTipDialog;

import java.util.Map;

public class EmailRegistrationWithCodePwd extends EmailRegistrationWithCodePwdBaseActivity {
    /**
     * Root layout of the screen; a tap on it hides the suffix dropdown.
     */
    private View rootView;
    private ImageView imgEye;
    private FrameLayout flEye;
    private EditText gsIdEtPwd;
    private GSPasswordCheckPopWindow gsPwdCheckPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every lookup there resolves against it.
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_verify_code_and_pwd_registration"));
        initLogoTitleView(getString(ResourceUtil.getStringId(this, "gs_string_email_registration")), findViewById(ResourceUtil.getId(this, "gs_id_tv_email_code_registration_title")));

        initView();
        initEvent();

        OperationsTrackDataApi.pageViewEventWithLogin("register_v4", "0");
    }

    protected void initView() {
        gsIdInputEmailSuffixLayout = findViewById(ResourceUtil.getId(this, "gs_id_input_email_code_suffix_layout"));
        gsIdEtEmail = findViewById(ResourceUtil.getId(this, "gs_id_et_email"));
        gsIdCaptcha = findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        gsIdLayoutInputEmail = findViewById(ResourceUtil.getId(this, "gs_id_layout_input_email"));
        gsIdInputEmailSuffix = findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix"));
        captchaTextView = findViewById(ResourceUtil.getId(mContext, "gs_id_ct_captcha_gain"));
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_bt_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextBt);
        //设置编辑框的属性
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtEmail);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdCaptcha);

        rootView = findViewById(ResourceUtil.getId(this, "rl_password_check_root"));

        gsEmailStuffPopupWindow = findViewById(ResourceUtil.getId(this,
                "gs_id_gs_email_stuff_dropdown_view"));

        // The suffix list is used only when the config gives a non-empty list. Its first entry
        // becomes the default suffix, the dropdown is filled, and selections come back to this
        // activity through onItemSelect. Without such a list the suffix text keeps whatever the
        // layout gives it.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigEmailList() != null && !GameModel.sdkConfig.getConfigEmailList().isEmpty()) {
            gsIdInputEmailSuffix.setText(GameModel.sdkConfig.getConfigEmailList().get(0));
            gsEmailStuffPopupWindow.setData("", GameModel.sdkConfig.getConfigEmailList());
            gsEmailStuffPopupWindow.setListItemSelectListener(this);
        }


        imgEye = findViewById(ResourceUtil.getId(this, "img_pwd1_eye"));
        flEye = findViewById(ResourceUtil.getId(this, "gs_id_fl_pwd_eye1"));
        gsIdEtPwd = findViewById(ResourceUtil.getId(this, "gs_id_pwd1"));
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(gsIdEtPwd);
        // The password starts masked, so the first tap on the eye in togglePasswordVisibility
        // reveals it.
        gsIdEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        initUserAgreement();
        // This runs after the lookups above because the helper needs the email field, the suffix
        // layout and the suffix text already bound.
        initEmailInputViewPadding();


        // Any error while restoring is swallowed so the screen still opens, keeping whatever was
        // filled in before the error.
        try {
            restoreCompensationData();
        } catch (Throwable ignored) {
        }

    }

    /**
     * 恢复上一次注册的信息
     */
    private void restoreCompensationData() {
        // A null record means there is nothing to restore, and a missing or empty suffix list
        // means a suffix cannot be checked, so both cases return without touching the form.
        RegCompManager.RegData regData = RegCompManager.getInstance().getValidData(RegCompManager.CONTENT_EMIL_KEY);
        if (regData == null ||
                GameModel.sdkConfig == null ||
                GameModel.sdkConfig.getConfigEmailList() == null ||
                GameModel.sdkConfig.getConfigEmailList().isEmpty()) return;
        String suffix = regData.stuff;
        // A record whose suffix is empty or no longer in the configured list is erased from
        // storage, so it is not offered again.
        if (TextUtils.isEmpty(suffix) || !GameModel.sdkConfig.getConfigEmailList().contains(suffix)) {
            clearCompensationData();
            return;
        }
        String content = regData.content;
        if (!TextUtils.isEmpty(content)) {
            gsIdEtEmail.setText(content);
        }
        if (!TextUtils.isEmpty(suffix)) {
            gsIdInputEmailSuffix.setText(suffix);
        }
        // A new EmailData holding only the saved ticket is created, so a registration made without
        // sending a new code still sends this ticket from emailReg.
        emailData = new EmailData();
        emailData.eMailTicket = regData.token;
        OperationsTrackDataApi.apiEvent("register_v4", "auto_fill");

    }

    @Override
    public void initEvent() {
        // The base initEvent binds the suffix layout and the captcha button; this adds the next
        // button, the eye and the background tap.
        super.initEvent();
        nextBt.setOnClickListener(this);

        flEye.setOnClickListener(v -> togglePasswordVisibility(gsIdEtPwd, imgEye));

        rootView.setOnClickListener(v->dismissPopupWindow());

    }

    @Override
    public void onClick(View v) {
        // The base class handles the suffix layout toggle first; the next button is matched here
        // by resource id.
        super.onClick(v);
        if (v.getId() == ResourceUtil.getId(this, "gs_id_bt_next")) {
            LogUtils.d("EmailRegistrationWithCodePwd", "onClick: nextBt");
            // The dropdown is hidden before validation so it does not stay open over toasts or
            // dialogs.
            dismissPopupWindow();
            emailReg();
        }

    }

    private void emailReg() {
        // Checks stop at the first failure; each one shows a toast and logs a confirm click with
        // type 2 and the same message.
        if (TextUtils.isEmpty(gsIdEtEmail.getText().toString().trim())) {
            // 请绑定邮箱
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_input_email_hit")));
            OperationsTrackDataApi.clickEvent("register_v4", "confirm", OperationsTrackDataApi.createStringHashMap("type", "2",
                    "message", getString(ResourceUtil.getStringId(this, "gs_string_input_email_hit"))));
            return;
        }
        String captcha = gsIdCaptcha.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
            OperationsTrackDataApi.clickEvent("register_v4", "confirm", OperationsTrackDataApi.createStringHashMap("type", "2",
                    "message", mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code"))));
            return;
        } else {
            // Spaces are stripped before the empty check, so an input of only spaces is
            // rejected there and never sent.
            captcha = captcha.replace(" ", "");
        }
        // An empty ticket is sent when no code was sent or restored on this screen.
        String emailTicket = "";

        String pwd1 = gsIdEtPwd.getText().toString();

        if (TextUtils.isEmpty(pwd1)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_set_a_password")));
            OperationsTrackDataApi.clickEvent("register_v4", "confirm", OperationsTrackDataApi.createStringHashMap("type", "2",
                    "message", getString(ResourceUtil.getStringId(this, "gs_string_please_set_a_password"))));
            return;
        }

        // When the box is unchecked, the dialog's agree action checks it and re-runs emailReg, so
        // the second pass gets beyond this check.
        if (isAgreementUnChecked()) {
            OperationsTrackDataApi.clickEvent("register_v4", "confirm", OperationsTrackDataApi.createStringHashMap("type", "2",
                    "message", "User agreement and privacy policy not agreed"));
            showAgreementDialog(this::emailReg, getString(ResourceUtil.getStringId(this, "gs_string_email_user_agreement_privacy_policy_tip")));
            return;
        }
        if (emailData != null) {
            emailTicket = emailData.eMailTicket;
        }
        String email = gsIdEtEmail.getText().toString().trim() + gsIdInputEmailSuffix.getText().toString();
        OperationsTrackDataApi.clickEvent("register_v4", "confirm", OperationsTrackDataApi.createStringHashMap("type", "1"));
        SimpleHttpCallback<User> simpleHttpCallback = new SimpleHttpCallback<User>(User.class, this) {
            @Override
            public void onRequestSuccess(User user) {
                // A returned user is saved as the current user with login type 0 and source
                // register_v4, then AgreementTask.check runs. The saved record is cleared even
                // when the user is null.
                if (user != null) {
                    user.setLoginType(0);
                    user.setLoginFrom("register_v4");
                    UserModel.getInstance().saveUser(user);
                    AgreementTask.check(EmailRegistrationWithCodePwd.this);
                    OperationsTrackDataApi.apiEvent("register_v4", "result", OperationsTrackDataApi.createStringHashMap("result", "1"));
                }
                clearCompensationData();

            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {

                // Only code 510005 discards the saved record; any other failure keeps it, so the
                // form can be refilled next time.
                if (code == 510005) {
                    clearCompensationData();
                }
                OperationsTrackDataApi.apiEvent("register_v4", "result", OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(code), "message", msg));
                ToastUtils.showToast(msg);
            }
        };

        new EmailCodePwdRegisterTask().execute(emailTicket, pwd1, email, captcha, simpleHttpCallback);

    }

    /**
     * A missing checkbox counts as agreed, so a layout without one never blocks registration here.
     */
    public boolean isAgreementUnChecked() {
        return mCkAgreement != null && !mCkAgreement.isChecked();
    }

    @SuppressWarnings("SameParameterValue")
    public void showAgreementDialog(ILoginAgreementPrivacyPolicyTipCallback iLoginAgreementPrivacyPolicyTipCallback, String tip) {
        // No dialog is built for an activity that is finishing.
        if (isFinishing()) return;
        // A dialog still on screen is dismissed before the field is replaced, so at most one
        // shows.
        if (agreementPrivacyPolicyTipDialog != null && agreementPrivacyPolicyTipDialog.isShowing()) {
            agreementPrivacyPolicyTipDialog.dismiss();
        }

        agreementPrivacyPolicyTipDialog = new LoginAgreementPrivacyPolicyTipDialog(this, tip, "0");
        agreementPrivacyPolicyTipDialog.setAgreeListener(() -> {
            // Agreeing only checks the box and calls back when the checkbox exists; otherwise the
            // tap has no effect.
            if (mCkAgreement != null) {
                mCkAgreement.setChecked(true);
                if (iLoginAgreementPrivacyPolicyTipCallback != null)
                    iLoginAgreementPrivacyPolicyTipCallback.onAgree();
            }
        });
        agreementPrivacyPolicyTipDialog.show();

    }

    private void togglePasswordVisibility(EditText editText, ImageView eyeIcon) {
        if (editText == null || eyeIcon == null) {
            return;
        }

        // The current transformation decides the direction: masked text becomes plain with the
        // open eye, and anything else becomes masked with the closed eye.
        if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(ResourceUtil.getDrawableId(this, "gs_reg_with_code_eye_open"));
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeIcon.setImageResource(ResourceUtil.getDrawableId(this, "gs_reg_with_code_eye_close"));
        }

        // Swapping the transformation can move the cursor, so it is put back at the end of the
        // text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    protected void saveCompensationData() {
        // Nothing is saved unless the last code send returned a positive ttl and a non-empty
        // ticket.
        if (emailData == null) return;
        if (emailData.ttl <= 0 || TextUtils.isEmpty(emailData.eMailTicket)) return;
        String email = gsIdEtEmail.getText().toString().trim();
        String stuff = gsIdInputEmailSuffix.getText().toString();
        // The ttl is in seconds and the expiry is in milliseconds; ttl 600 at time T gives T +
        // 600000. The long cast keeps the multiplication from overflowing int.
        long expiretime = System.currentTimeMillis() + (long) emailData.ttl * 1000;
        RegCompManager.getInstance().saveData(RegCompManager.CONTENT_EMIL_KEY,
                new RegCompManager.RegData(email, stuff, emailData.eMailTicket, expiretime));
    }

    protected void clearCompensationData() {
        RegCompManager.getInstance().clearData(RegCompManager.CONTENT_EMIL_KEY);
    }

    /**
     * The dropdown is a view in the layout, so hiding it means setting it to GONE.
     */
    private void dismissPopupWindow() {
        if (gsEmailStuffPopupWindow != null) {
            gsEmailStuffPopupWindow.setVisibility(View.GONE);
        }
    }

}
