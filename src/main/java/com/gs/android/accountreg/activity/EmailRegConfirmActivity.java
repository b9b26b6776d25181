/*
 * Screen shown after a registration or tourist-upgrade email has been sent. It runs a 60-second
 * cooldown on the "send again" label, lets the user resend the email (retrying with a recaptcha
 * credential on code 200007), and on next step posts the current ticket to mail.check. Email,
 * password, access key, email type and flags come from intent extras, and the page name set in
 * initData labels the tracking events. A successful resend replaces emailTicket and restarts the
 * cooldown, so nextStep uses the latest ticket. On the upgrade path a mail.check success clears
 * the cached tourist key and updates the cached user; otherwise it saves the returned user and
 * opens the registration success page.
 */
package com.gs.android.accountreg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.accountreg.net.EmailRegistrationTask;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.bussnessUtils.TouristUtils;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Confirm email registration after the confirmation email has been sent.
 */

public class EmailRegConfirmActivity extends BaseActivity {

    /**
     * Starts as the intent's ticket and is replaced by each resend that returns a String ticket.
     */
    private String emailTicket;
    private TextView tvSendAgain;
    private String originText;
    /**
     * Overwritten on every tick from the remaining time to the deadline rather than decremented.
     */
    private int count = 60;
    private final static int MAX_COUNT = 60;

    private ScheduledExecutorService scheduledExecutorService;

    private boolean isFromLoginV2Menu = false;
    /**
     * Set once in initData, before any click or request can read it.
     */
    private String pageName = ""; // register_account_update, register_v2 or register_v1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_reg_confirm"));
        // initData runs before any click handler can fire, so pageName is ready for the tracking
        // in sendEmail and nextStep.
        initData();

        tvSendAgain = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_email_again"));
        Button btNext = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_email_confirm_next"));

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btNext);

        // Captured before the countdown appends "(Ns)", so the plain label can be restored when
        // the countdown reaches zero.
        originText = (String) tvSendAgain.getText();
        emailTicket = getIntent().getStringExtra("email_ticket");
        startCountDown();
    }
    public void initData(){
        Intent intent = getIntent();
        boolean touristUpgrade = false;
        if (intent != null){
            // The extra key is spelled "from_loin_v2_menu" and must match the key the sender uses
            // and the one EmailRegSuccessActivity reads.
            isFromLoginV2Menu  = getIntent().getBooleanExtra("from_loin_v2_menu", false);
            touristUpgrade = getIntent().getBooleanExtra("touristUpgrade", false);
        }

        // touristUpgrade takes priority: an upgrade is labelled register_account_update even when
        // it came from the v2 menu.
        if (touristUpgrade){
            pageName = "register_account_update";
        }else {
            pageName = isFromLoginV2Menu ? "register_v2" : "register_v1";
        }
    }

    private void startCountDown() {
        count = MAX_COUNT;
        // 60s countdown with 1s interval
        final long deadline = SystemClock.elapsedRealtime() + MAX_COUNT * 1000L;
        // Any running timer is stopped before a new one is made, so a resend restart does not
        // leave two schedulers writing the label.
        stopCountDown();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The scheduler thread only posts; all view work happens on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSendAgain != null) {
                            // Update UI
                            count = Math.max(0, (int) Math.ceil((deadline - SystemClock.elapsedRealtime()) / 1000.0));
                            tvSendAgain.setText(originText + "(" + count + "s)");
                            // Modify style
                            tvSendAgain.setTextColor(Color.GRAY);
                            tvSendAgain.setEnabled(false);
                            // At zero the plain label returns, the colour is chosen per platform,
                            // the scheduler stops and the label is enabled again for resending.
                            if (count == 0) {
                                tvSendAgain.setText(originText);

                                if (GameModel.getCurrentPlatform().is9626PlatForm()) {
                                    int myColor = ResourceUtil.getColor(EmailRegConfirmActivity.this, ResourceUtil.getColorId(EmailRegConfirmActivity.this, "gs_color_9499A0"));
                                    tvSendAgain.setTextColor(myColor);
                                } else {

                                    int myColor = ResourceUtil.getColor(EmailRegConfirmActivity.this, ResourceUtil.getColorId(EmailRegConfirmActivity.this, "gs_color_main"));
                                    tvSendAgain.setTextColor(myColor);
                                    FeatureFlagsManager.getInstance().updateTextViewColor(tvSendAgain);
                                }
                                stopCountDown();
                                tvSendAgain.setEnabled(true);
                            }
                        } else {
                            // A missing label stops the timer instead of ticking with nothing to
                            // update.
                            stopCountDown();
                        }
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    private void stopCountDown() {
        if (scheduledExecutorService != null) {
            // Nulling the field lets the next startCountDown create a fresh executor; onDestroy
            // relies on this to stop posts to a destroyed activity.
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopCountDown();
        super.onDestroy();
    }

    public void back(View view) {
        finish();
    }

    /**
     * The click is tracked here once; the recaptcha retry calls the two-argument overload
     * directly, so retries are not tracked again.
     */
    public void sendEmail(View view) {
        OperationsTrackDataApi.clickEventWithLogin(pageName, "resent_mail");
        sendEmail(view, null);
    }

    public void sendEmail(final View view, String credential) {
        // Send email
        EmailRegistrationTask emailRegTask = new EmailRegistrationTask();
        String access_key = getIntent().getStringExtra("access_key");
        String emailType = getIntent().getStringExtra("email_type");
        emailRegTask.execute(getIntent().getStringExtra("email"), getIntent().getStringExtra("pwd"),
                credential,// recaptcha credential
                emailType,
                access_key,
                new BasicHttpCallback(this) {
                    @Override
                    public void onRequestSuccess(Map<String, Object> data) {
                        // A new ticket counts only if it is a String; otherwise an unknown-error
                        // toast and a data_error result (30000) follow, and the cooldown is not
                        // restarted.
                        if (null != data && data.containsKey("email_ticket") && data.get("email_ticket") instanceof String) {
                            emailTicket = (String) data.get("email_ticket");
                            startCountDown();
                        } else {
                            ToastUtils.showToast(EmailRegConfirmActivity.this.mContext.getString(ResourceUtil.getStringId(EmailRegConfirmActivity.this.mContext, "gs_string_unknown_error")));
                            TrackDataApi.registerResult(false, 30000, "data_error");
                        }
                    }

                    @Override
                    public void onRequestFailed(int failCode, String errorMsg, Map<String, Object> data) {
                        // Code 200007 with data starts recaptcha and, on success, resends with the
                        // credential through this same method; a recaptcha failure does nothing
                        // more. Other failures only toast.
                        if (200007 == failCode && data != null) {
                            RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                                @Override
                                public void onSuccess(String credential) {
                                    sendEmail(view, credential);
                                }

                                @Override
                                public void onFail() {
                                }
                            });
                        } else {
                            ToastUtils.showToast(errorMsg);
                        }

                    }
                });
    }

    public void nextStep(View view) {
        final String mail = getIntent().getStringExtra("email");
        String emailType = getIntent().getStringExtra("email_type");

        // Request next step
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("email_ticket", emailTicket)
                .newParam("email", mail)
                .newParam("email_type", emailType)
                .build();
        // third_payment_voucher is added only when sign data is non-empty.
        if (!TextUtils.isEmpty(GameModel.getSignData())){
            params.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail.check", params,
                new SimpleHttpCallback<User>(User.class, this) {

                    @Override
                    public void onRequestSuccess(User user) {
                        // The branch follows the touristUpgrade extra, not the response: the
                        // upgrade path ignores the returned user and edits the cached one instead.
                        if (getIntent().getBooleanExtra("touristUpgrade", false)){
                            //游客升级时需要清除本地记录的游客token
                            new TouristUtils().deleteCachedTouristAccessKey(EmailRegConfirmActivity.this.mContext,GameModel.getAppId());

                            User cacheUser = UserModel.getInstance().getUser();
                            if (cacheUser != null){
                                // The cached user is marked not new, with login type 0 and login
                                // source account_upgrade, before being saved again.
                                cacheUser.setNotNewUser();
                                cacheUser.setLoginType(0);
                                cacheUser.setLoginFrom("account_upgrade");
                            }
                            UserModel.getInstance().saveUser(cacheUser);

                            TrackDataApi.guestUpgradeResult("3", true, 0, "");
                            HashMap<String, String> map = OperationsTrackDataApi.createStringHashMap("method", "3", "result", "1");
                            OperationsTrackDataApi.apiEvent("account_upgrade", "result", map);

                            // Earlier screens are finished before navigation; the bind success
                            // page gets the user-center, pay, game flags and payInfo from this
                            // screen's intent.
                            finishAll();
                            // Jump to bind success page
                            Router.getInstance().build("/userCenter/UserCenterBindSuccessActivity")
                                    .withBoolean("from_user_center", getIntent().getBooleanExtra("from_user_center",false))
                                    .withBoolean("from_pay", getIntent().getBooleanExtra("from_pay", false))
                                    .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                                    .withBoolean("from_game",getIntent().getBooleanExtra("from_game",false))
                                    .navigation();
                        } else {
                            // With no user, the data_error is tracked under the "finish" action,
                            // while success and request failures use "result".
                            if(user==null){
                                ToastUtils.showToast(EmailRegConfirmActivity.this.mContext.getString(ResourceUtil.getStringId(EmailRegConfirmActivity.this.mContext, "gs_string_unknown_error")));
                                TrackDataApi.registerResult(false, 30000, "data_error");
                                HashMap<String, String> map = OperationsTrackDataApi.createStringHashMap(
                                        "result", "2",
                                        "code", String.valueOf(30000),
                                        "message", "data_error");
                                OperationsTrackDataApi.apiEvent(pageName, "finish", map);

                                return;
                            }

                            // A newly registered user is saved with login type 0 and the page name
                            // as login source.
                            user.setLoginType(0);
                            user.setLoginFrom(pageName);
                            UserModel.getInstance().saveUser(user);
                            HashMap<String, String> map = OperationsTrackDataApi.createStringHashMap(
                                    "result", "1");
                            OperationsTrackDataApi.apiEvent(pageName, "result", map, OperationsTrackDataApi.TRACK_FROM.LOG_IN);

                            finishAll();
                            // Jump to registration success page
                            Router.getInstance().build("/emailRegistration/EmailRegSuccess")
                                    .withBoolean("from_loin_v2_menu", isFromLoginV2Menu)
                                    .navigation();
                        }
                    }

                    @Override
                    public void onRequestFailed(int failCode, String errorMsg, Map<String, Object> data) {
                        // Every failure toasts the message; upgrade failures are reported as
                        // method 3 upgrade results, all others as page results with code and
                        // message.
                        ToastUtils.showToast(errorMsg);
                        if (getIntent().getBooleanExtra("touristUpgrade", false)){
                            TrackDataApi.guestUpgradeResult("3", false, failCode, errorMsg);
                            HashMap<String, String> map = OperationsTrackDataApi.createStringHashMap("method", "3", "result", "2");
                            OperationsTrackDataApi.apiEvent("account_upgrade", "result", map);
                        }else {
                            HashMap<String, String> map = OperationsTrackDataApi.createStringHashMap(
                                    "result", "2",
                                    "code", String.valueOf(failCode),
                                    "message", errorMsg);
                            OperationsTrackDataApi.apiEvent(pageName, "result", map, OperationsTrackDataApi.TRACK_FROM.LOG_IN);
                        }

                    }
                });

    }
}
