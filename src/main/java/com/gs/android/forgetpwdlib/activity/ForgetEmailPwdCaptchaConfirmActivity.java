/*
 * Second screen of email password recovery. It lets the user resend the mail after a 60-second
 * cooldown, and it checks the email ticket with the server before opening
 * ForgetPwdResetPwdActivity. The email, type, image token, captcha and ticket all come as intent
 * extras from the first screen. A resend replaces emailTicket and restarts the cooldown, so
 * nextStep always checks the latest ticket. The countdown runs on its own scheduler thread but
 * touches views only through runOnUiThread. It stops when it reaches zero, when it is restarted,
 * or in onDestroy.
 */
package com.gs.android.forgetpwdlib.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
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

public class ForgetEmailPwdCaptchaConfirmActivity extends BaseActivity {

    private String email;
    private String emailType;

    private String emailTicket;
    /**
     * Seconds left in the resend cooldown. It is recomputed from a fixed deadline on every tick,
     * not decremented.
     */
    private int count = 60;
    /**
     * Non-null only while a countdown runs. stopCountDown shuts it down and clears it.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private TextView tvSendAgain;
    /**
     * Label text as laid out, captured once so the countdown can append "(Ns)" and later restore
     * the plain text.
     */
    private String originText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_forget_pwd_captcha_confirm"));
        emailTicket = getIntent().getStringExtra("email_ticket");
        email = getIntent().getStringExtra("email");
        emailType = getIntent().getStringExtra("email_type");
        tvSendAgain = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_email_again"));
        Button mBtnNext = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_email_confirm_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mBtnNext);

        originText = (String) tvSendAgain.getText();
        // The first screen has just sent the mail, so the cooldown starts right away.
        startCountDown();
    }

    private void startCountDown() {
        count = 60;
        // The deadline is based on elapsedRealtime, which keeps counting through deep sleep and
        // ignores wall-clock changes. The displayed seconds therefore stay correct even when ticks
        // arrive late.
        final long deadline = SystemClock.elapsedRealtime() + 60 * 1000;

        // Start countdown scheduler.
        stopCountDown();
        // The stopCountDown call just above shuts down any earlier scheduler, so a resend never
        // leaves two countdowns writing to the label.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The first tick runs at once and later ticks follow one second after the previous one
        // ends, so the label starts at 60s.
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the label is missing, the scheduler is stopped instead of ticking
                        // forever.
                        if (tvSendAgain == null) {
                            stopCountDown();
                            return;
                        }
                        // Worked example: 59.3 s left gives ceil(59.3) = 60, 0.2 s gives 1, and a
                        // tick after the deadline gives a negative value that is clamped to 0. The
                        // label never shows negative seconds.
                        count = Math.max(0, (int) Math.ceil((deadline - SystemClock.elapsedRealtime()) / 1000.0));

                        tvSendAgain.setText(originText + "(" + count + "s)");
                        tvSendAgain.setTextColor(Color.GRAY);
                        tvSendAgain.setEnabled(false);
                        // At zero the plain label comes back, its color is set, and the scheduler
                        // is stopped before the view is enabled again.
                        if (count == 0) {
                            tvSendAgain.setText(originText);
                            // The 9626 platform check picks a fixed gray resource. Other platforms
                            // use the main color and then let FeatureFlagsManager restyle the
                            // label.
                            if (GameModel.getCurrentPlatform().is9626PlatForm()) {
                                int colorId = ResourceUtil.getColorId(ForgetEmailPwdCaptchaConfirmActivity.this, "gs_color_9499A0");
                                int color = ResourceUtil.getColor(ForgetEmailPwdCaptchaConfirmActivity.this, colorId);
                                tvSendAgain.setTextColor(color);
                            } else {
                                int colorId = ResourceUtil.getColorId(ForgetEmailPwdCaptchaConfirmActivity.this, "gs_color_main");
                                int color = ResourceUtil.getColor(ForgetEmailPwdCaptchaConfirmActivity.this, colorId);
                                tvSendAgain.setTextColor(color);
                                FeatureFlagsManager.getInstance().updateTextViewColor(tvSendAgain);
                            }
                            stopCountDown();
                            tvSendAgain.setEnabled(true);
                        }
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);

    }

    private void stopCountDown() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }


    @Override
    protected void onDestroy() {
        // Stopping the scheduler here ends its thread, so it does not keep posting ticks to a
        // destroyed activity.
        stopCountDown();
        super.onDestroy();
    }

    public void back(View view) {
        finish();
    }

    public void sendEmail(View context) {
        // Only this no-ticket entry point is tracked, so a retry after reCAPTCHA does not log a
        // second resend.
        OperationsTrackDataApi.clickEventWithLogin("retrieve_pwd", "resent_mail");
        sendEmail(context, null);
    }

    public void sendEmail(View context, String recaptchaTicket) {
        Map<String, String> params = new HashMap<>();

        // The image token and captcha come from the intent, so every resend reuses the captcha
        // answer that the first screen submitted.
        String imageToken = getIntent().getStringExtra("img_token");
        String captcha = getIntent().getStringExtra("captcha");
        params.put("email", email);
        params.put("img_token", imageToken);
        params.put("email_type", emailType);
        params.put("captcha", captcha);
        if (!TextUtils.isEmpty(recaptchaTicket)) {
            params.put("ticket", recaptchaTicket);
        }

        String mailSendUrl = GameModel.getCurrentPlatform().getMailSendUrl();
        NetworkUtil.execute(Host.loginHost, mailSendUrl,
                params, new BasicHttpCallback(ForgetEmailPwdCaptchaConfirmActivity.this) {
                    @Override
                    public void onRequestSuccess(Map<String, Object> record) {
                        if (record != null) {
                            // A successful resend replaces the ticket that nextStep will check and
                            // restarts the 60-second cooldown. A null record changes neither.
                            emailTicket = (String) record.get("email_ticket");
                            startCountDown();
                        }
                    }

                    @Override
                    public void onRequestFailed(int errorMsg, String msg, Map<String, Object> record) {
                        // Code 200007 with a record starts reCAPTCHA and, on success, resends with
                        // the new ticket. Any other failure shows the server's message.
                        if (errorMsg == 200007 && record != null) {
                            RecaptchaManager.recaptcha(record, new RecaptchaResultCallBack() {
                                @Override
                                public void onSuccess(String recaptchaTicket) {
                                    sendEmail(context, recaptchaTicket);
                                }

                                @Override
                                public void onFail() {
                                }
                            });
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    public void nextStep(View context) {
        // Checks the current emailTicket for this email and type. Nothing typed on this screen is
        // read by this request.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail.check",
                ParamsBuilder.builder()
                        .newParam("email_ticket", emailTicket)
                        .newParam("email", email)
                        .newParam("email_type", emailType)
                        .build(),
                new BasicHttpCallback(ForgetEmailPwdCaptchaConfirmActivity.this) {
                    @Override
                    public void onRequestSuccess(Map<String, Object> record) {
                        // On success the reset screen gets the checked ticket and the from_upgrade
                        // flag, the result is tracked as result 1 code 0, and this screen finishes
                        // so that back skips it.
                        Router.getInstance().build("/forgetPwd/ForgetPwdResetPwdActivity")
                                .withString("email_ticket", emailTicket)
                                .withBoolean("from_upgrade",getIntent().getBooleanExtra("from_upgrade",false))
                                .navigation();
                        Map<String, String> params = new HashMap<>();
                        params.put("result", "1");
                        params.put("code", "0");
                        params.put("message", "");
                        TrackDataApi.pageViewEvent("pwd", "email_verify_result", params);
                        finish();
                    }

                    @Override
                    public void onRequestFailed(int errorMsg, String msg, Map<String, Object> record) {
                        // On failure the screen stays open and result 2 is tracked with the
                        // server's error code and message.
                        ToastUtils.showToast(msg);
                        Map<String, String> params = new HashMap<>();
                        params.put("result", "2");
                        params.put("code", String.valueOf(errorMsg));
                        params.put("message", msg);
                        TrackDataApi.pageViewEvent("pwd", "email_verify_result", params);
                    }
                });
    }
}
