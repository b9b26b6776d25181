/*
 * Screen where the user types the SMS code sent to their phone and logs in. onCreate reads the
 * phone, country code, countryId and smsTicket from the intent, binds the views, and starts a
 * 60-second countdown that keeps the resend link disabled. The next button hands the ticket and
 * typed code to the presenter, which answers through the contract's View callbacks. Resending
 * replaces smsTicket and restarts the countdown, so later logins use the newest ticket. The
 * presenter is attached in onCreate and detached and cleared in onDestroy.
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
import com.gs.android.accountlogin.withphone.contract.AccountLoginPhoneCaptchaContract;
import com.gs.android.accountlogin.withphone.presenter.AccountLoginPhoneCaptchaPresenter;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSVerifyEditText;

import java.util.Map;

/**
 * 手机验证码输入页面
 */
public class AccountLoginPhoneCaptchaActivity extends AccountLoginBaseActivity implements AccountLoginPhoneCaptchaContract.View {
    
    /**
     * Created in onCreate and set to null in onDestroy, so the click and retry paths check it
     * before use.
     */
    private AccountLoginPhoneCaptchaContract.Presenter mPresenter;
    /**
     * 60 000 ms in steps of 1 000 ms gives about one label update per second.
     */
    private static final long COUNTDOWN_MILLIS = 60_000L;
    private static final long COUNTDOWN_INTERVAL = 1_000L;
    private TextView tvPhone;
    private GSVerifyEditText etCaptcha;
    private Button btnNext;
    private TextView tvResend;
    private String resendText = "";
    private String phone;
    private String countryCode;
    private int countryId;
    private String smsTicket;
    /**
     * Holds at most one timer: startCountdown cancels the previous one, and cancelCountdown nulls
     * the field so repeated calls do nothing.
     */
    private CountDownTimer countDownTimer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceUtil.getLayoutId(mContext, "gs_activity_account_login_phone_captcha");
        setContentView(layoutId);
        
        // resendText must be loaded before startCountdown, whose callbacks build the label from
        // it. initParams must precede initView, which reads phone and countryCode, and initView
        // must precede startCountdown, which uses tvResend.
        resendText = getString(ResourceUtil.getStringId(mContext, "gs_string_no_sms_resend"));
        
        // 初始化Presenter
        initPresenter();
        
        // 初始化参数
        initParams();
        
        // 初始化视图
        initView();
        
        // 启动倒计时
        startCountdown();
        OperationsTrackDataApi.pageViewEvent("phone_login_with_phone", "verification_code");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further tick callbacks, and the presenter is detached and its reference
        // dropped.
        cancelCountdown();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }
    
    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mPresenter = new AccountLoginPhoneCaptchaPresenter();
        mPresenter.attachView(this);
    }
    
    private void initParams() {
        // Missing extras leave the strings null and countryId at 0; a null phone hides the tip
        // text and makes resend do nothing.
        if (getIntent() != null) {
            phone = getIntent().getStringExtra("phone");
            countryCode = getIntent().getStringExtra("countryCode");
            countryId = getIntent().getIntExtra("countryId",0);
            smsTicket = getIntent().getStringExtra("smsTicket");
        }
    }
    
    private void initView() {
        tvPhone = findViewById(ResourceUtil.getId(mContext, "tvPhone"));
        etCaptcha = findViewById(ResourceUtil.getId(mContext, "etCaptcha"));
        btnNext = findViewById(ResourceUtil.getId(mContext, "btnNext"));
        tvResend = findViewById(ResourceUtil.getId(mContext, "tvResend"));
        
        setLogoTitle(getString(ResourceUtil.getStringId(mContext, "gs_string_code_login")));
        
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnNext);
        
        // 显示手机号
        if (tvPhone != null && phone != null) {
            // With a country code the tip shows the code, a space, then the number; without one it
            // shows only the number.
            String displayPhone = countryCode != null ? countryCode + " " + phone : phone;
            String tipText = String.format(
                getString(ResourceUtil.getStringId(this, "gs_string_sms_sent_to")),
                displayPhone
            );
            tvPhone.setText(tipText);
        }
        
        etCaptcha.requestFocus();
        // Focus is requested before asking for the keyboard; the manager lookup is null-checked
        // before use.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etCaptcha, InputMethodManager.SHOW_IMPLICIT);
        }
        // 设置验证码输入监听
        etCaptcha.addInputCompleteListener(new GSVerifyEditText.InputCompleteListener() {
            @Override
            public void firstInput() {
            
            }
            
            @Override
            public void complete(String code) {
            
            }
        });
        
        // 设置点击监听
        tvResend.setOnClickListener(clickListener);
        btnNext.setOnClickListener(clickListener);
    }
    
    
    @Override
    public void onCustomClicks(View v) {
        super.onCustomClicks(v);
        if (v.equals(tvResend)) {
            OperationsTrackDataApi.clickEvent("phone_login_with_phone", "resent_code");
            resendCaptcha();
        } else if (v.equals(btnNext)) {
            // The typed code is passed on without a length check, together with the current
            // smsTicket and no GeeTest result.
            String captcha = String.valueOf(etCaptcha.getText());       
            if (mPresenter != null) {
                mPresenter.login(smsTicket, captcha, null);
            }
        }
    }
    
    /**
     * 启动倒计时
     */
    private void startCountdown() {
        cancelCountdown();
        // The link stays disabled and greyed for the whole run and is re-enabled only in onFinish.
        tvResend.setEnabled(false);
        int colorId60 = ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_9499A0"));
        tvResend.setTextColor(colorId60);
        countDownTimer = new CountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) {
                    return;
                }
                // Integer division truncates, e.g. 59 500 ms left shows 59s and 999 ms shows 0s.
                int seconds = (int) (millisUntilFinished / 1000);
                tvResend.setText(resendText + "(" + seconds + "s)");
            }
            
            @Override
            public void onFinish() {
                // Both callbacks skip their work once the page is finishing, since the timer can
                // still fire until onDestroy cancels it.
                if (isFinishing()) {
                    return;
                }
                tvResend.setText(resendText);
                int colorId = ResourceUtil.getColor(
                        mContext,
                        ResourceUtil.getColorId(mContext, "gs_color_main")
                );
                tvResend.setTextColor(colorId);
                FeatureFlagsManager.getInstance().updateTextViewColor(tvResend);
                tvResend.setEnabled(true);
            }
        };
        countDownTimer.start();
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
    
    /**
     * 重新发送验证码
     */
    private void resendCaptcha() {
        // Without a phone number there is nowhere to resend to, so the tap does nothing.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // The new ticket replaces the old only when data is non-null, but the countdown restarts
        // either way, disabling the link again.
        LoginService.INSTANCE.showTelCaptchaCodeDialog(0, this, null, phone,String.valueOf(countryId), data -> {
            if (isFinishing()) {
                return;
            }
            OperationsTrackDataApi.apiEvent("phone_login_with_phone", "resent_code", OperationsTrackDataApi.createStringHashMap("result", "1"));
            if (data != null) {
                smsTicket = data.smsTicket;
            }
            startCountdown();
        });
    }
    
    @Override
    public void showLoading() {
        showLoadingDialog();
    }
    
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
    
    @Override
    public void onResendCodeSuccess(String smsTicket) {
        // Presenter path for a fresh ticket, with the same effect as the resend callback: store
        // the ticket and restart the timer.
        this.smsTicket = smsTicket;
        // 重新发送验证码成功后，启动倒计时
        startCountdown();
    }
    
    @Override
    public void onResendCodeFailed(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(errorMsg);
        }
    }
    
    @Override
    public void onLoginSuccess(User user) {
        // Tags the login with this page's event name before the shared success handling.
        currentLoginFrom = "phone_login_with_phone";
        handleLoginSuccess(user, null);
    }
    
    @Override
    public void showToastMessageId(String messageId){
        ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext,messageId)));
    }
    
    @Override
    public void onLoginFailed(int errorCode, String errorMessage, Map<String, Object> extraData) {
        // Records the login type and source before the shared failure handling.
        currentLoginType = 6;
        currentLoginFrom = "phone_login_with_phone";
        // When a GeeTest validation comes back, login is retried with the current ticket, the code
        // now in the field, and that validation.
        handleLoginFailed(errorCode, errorMessage, extraData, null, geeTestValidate -> {
            OperationsTrackDataApi.apiEvent("phone_login_with_phone","gee_test_success");
            String captcha = String.valueOf(etCaptcha.getText());
            if (mPresenter != null) {
                mPresenter.login(smsTicket, captcha, geeTestValidate);
            }
        });
    }
    
    
}
