/*
 * Code entry screen reached after an email code was sent. It reads the address and ticket from the
 * intent extras, shows the address, opens the keyboard on the code field and starts a 60-second
 * resend lock. Next passes the email, the current ticket and the typed code to a presenter with no
 * verification result. A failure is handed to the base handleLoginFailed, and if that calls back
 * with a result, the login is repeated with it. A successful resend stores the new ticket and
 * restarts the lock. onDestroy cancels the timer and detaches the presenter.
 */
package com.gs.android.accountlogin.withphone.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.accountlogin.withphone.contract.AccountLoginEmailCaptchaContract;
import com.gs.android.accountlogin.withphone.presenter.AccountLoginEmailCaptchaPresenter;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSVerifyEditText;

import java.util.Map;

/**
 * 邮箱验证码输入页面
 * 功能：
 * 1. 显示发送验证码的目标邮箱
 * 2. 输入验证码后点击按钮执行登录
 * 3. 重发验证码：60秒倒计时
 */
public class AccountLoginEmailCaptchaActivity extends AccountLoginBaseActivity implements AccountLoginEmailCaptchaContract.View {

    /**
     * Sixty seconds with one-second ticks, so the label changes about once per second.
     */
    private static final long COUNTDOWN_MILLIS = 60_000L;
    private static final long COUNTDOWN_INTERVAL = 1_000L;

    private TextView tvEmail;
    private GSVerifyEditText etCaptcha;
    private Button btnNext;
    private TextView tvResend;

    private AccountLoginEmailCaptchaContract.Presenter mPresenter;
    private CountDownTimer countDownTimer;
    /**
     * Base label for the resend link; the countdown appends the remaining seconds in parentheses.
     */
    private String resendText = "";

    // 邮箱和票据信息（从上一页传递）
    private String email;
    /**
     * Replaced on each successful resend, so later logins and retries use the latest ticket.
     */
    private String emailTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_account_login_email_captcha"));
        resendText = getString(ResourceUtil.getStringId(mContext, "gs_string_no_email_resend"));
        initPresenter();
        initParams();
        initView();
        // The lock starts at once because arriving here means a code was just sent.
        startCountdown();
        OperationsTrackDataApi.pageViewEvent("email_login_with_phone","verification_code");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from touching views after the screen is gone.
        cancelCountdown();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * 初始化 Presenter
     */
    private void initPresenter() {
        mPresenter = new AccountLoginEmailCaptchaPresenter();
        mPresenter.attachView(this);
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // Missing extras leave email and ticket null; the address line is then not filled, and
        // null is passed to the presenter.
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
            emailTicket = getIntent().getStringExtra("emailTicket");
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        tvEmail = findViewById(ResourceUtil.getId(mContext, "tvEmail"));
        etCaptcha = findViewById(ResourceUtil.getId(mContext, "etCaptcha"));
        btnNext = findViewById(ResourceUtil.getId(mContext, "btnNext"));
        tvResend = findViewById(ResourceUtil.getId(mContext, "tvResend"));
        //设置标题的Logo
        setLogoTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_account_type_email")));
        //灵动交互改主色
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnNext);

        // 设置邮箱占位文本
        if (tvEmail != null && email != null) {
            // The address is inserted into a localized sentence taken from resources.
            String emailText = String.format(getString(ResourceUtil.getStringId(mContext, "gs_string_email_sent_to")), email);
            tvEmail.setText(emailText);
        }

        // The field is focused first, so the implicit keyboard request has a focused target.
        etCaptcha.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etCaptcha, InputMethodManager.SHOW_IMPLICIT);
        }
        etCaptcha.addInputCompleteListener(new GSVerifyEditText.InputCompleteListener() {
            @Override
            public void complete(String content) {

            }

            @Override
            public void firstInput() {

            }
        });
        tvResend.setOnClickListener(clickListener);
        btnNext.setOnClickListener(clickListener);
    }

    @Override
    public void onCustomClicks(View v) {
        super.onCustomClicks(v);
        // The resend link is disabled while the countdown runs, so this branch only runs after it
        // ends. Only the email is sent, and the new ticket arrives in onResendCodeSuccess.
        if (v.equals(tvResend)) {
            OperationsTrackDataApi.clickEvent("email_login_with_phone", "resent_code");
            if (mPresenter != null) {
                mPresenter.resendCode(email);
            }
        } else if (v.equals(btnNext)) {
            String captcha = String.valueOf(etCaptcha.getText());
            // 调用 Presenter 执行登录
            if (mPresenter != null) {
                // The first attempt passes no verification result.
                mPresenter.login(email, emailTicket, captcha, null);
            }
        }
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // The old timer is cancelled first, so only one timer drives the label; the link is then
        // disabled and greyed.
        cancelCountdown();
        tvResend.setEnabled(false);
        tvResend.setTextColor(ResourceUtil.getColor(mContext,ResourceUtil.getColorId(mContext,"gs_color_9499A0")));

        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) {
                    return;
                }
                // Integer division truncates: with 59,400 ms left, the label shows 59 seconds.
                int secondsLeft = (int) (millisUntilFinished / 1000);
                tvResend.setText(resendText + "(" + secondsLeft + "s)");
            }

            @Override
            public void onFinish() {
                if (isFinishing()) {
                    return;
                }
                // The plain label and the main colour are restored, and the feature-flag colour is
                // applied over them before the link is enabled again.
                tvResend.setText(resendText);
                tvResend.setTextColor(ResourceUtil.getColor(mContext,ResourceUtil.getColorId(mContext,"gs_color_main")));

                //更换主色
                FeatureFlagsManager.getInstance().updateTextViewColor(tvResend);
                tvResend.setEnabled(true);
            }
        }.start();
    }

    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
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
    public void onResendCodeSuccess(String ticket) {
        OperationsTrackDataApi.apiEvent("email_login_with_phone", "resent_code",OperationsTrackDataApi.createStringHashMap("result","1"));
        // The new ticket is stored before the lock restarts, so the next Next click sends it.
        this.emailTicket = ticket;
        startCountdown();
    }

    @Override
    public void onResendCodeFailed(int statusCode, String errorMessage) {
        // A failed resend leaves the timer alone, so the link stays enabled for another try.
        OperationsTrackDataApi.apiEvent("email_login_with_phone", "resent_code",OperationsTrackDataApi.createStringHashMap("result","2","message",errorMessage != null ? errorMessage : "","code",String.valueOf(statusCode)));
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(errorMessage);
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        // The login source is set before the base handler runs, so the handler sees this page's
        // source.
        currentLoginFrom = "email_login_with_phone";
        handleLoginSuccess(user, email);
    }

    @Override
    public void onLoginFailed(int statusCode, String errorMessage, Map<String, Object> errCallJson) {
        currentLoginType = 0;
        currentLoginFrom = "email_login_with_phone";
        // The retry callback reads the code field and the ticket again at callback time, so edits
        // or a resend made in between are used.
        handleLoginFailed(statusCode, errorMessage, errCallJson, email, validate -> {
            // 验证成功后重新登录
            OperationsTrackDataApi.apiEvent("email_login_with_phone","gee_test_success");
            String captcha = String.valueOf(etCaptcha.getText());
            if (mPresenter != null) {
                mPresenter.login(email, emailTicket, captcha, validate);
            }
        });
    }

    @Override
    public void showToastMessageId(String messageId) {
        // messageId is a string resource name, and it is resolved to text here.
        ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, messageId)));
    }
}
