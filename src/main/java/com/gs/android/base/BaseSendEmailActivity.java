/*
 * Base screen for e-mail verification with a 60-second resend cooldown. initBaseView finds the
 * resend button, captures its label and starts the countdown. A single-thread scheduler then ticks
 * every second, and each tick posts to the UI thread and works out the remaining seconds from a
 * fixed deadline. While time remains, the button is grey, disabled and shows "label(Ns)"; at zero
 * the label and colour are restored and the button is re-enabled. Subclasses implement sendEmail
 * and can call startCountDown again after sending.
 */
package com.gs.android.base;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.utils.ResourceUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 发送邮件基类
 */
public abstract class BaseSendEmailActivity extends BaseActivity{
    protected TextView tvSendAgain;
    private static final int TOTAL_COUNT = 60;
    private static final int INTERVAL_MS = 1000;

    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Remaining whole seconds, recomputed on each tick from the deadline rather than decremented.
     */
    private int count = TOTAL_COUNT;
    protected String originText;

    /**
     * 初始化基类的UI元素
     */
    protected void initBaseView() {
        tvSendAgain = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_email_again"));
        if (tvSendAgain != null) {
            tvSendAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendEmail(v, null);
                }
            });
            // Captured once, so the countdown suffix is always added to the original label and the
            // label is restored at the end.
            originText = (String) tvSendAgain.getText();
        }
        // The countdown starts even without a button; the first tick then sees null and stops the
        // scheduler.
        startCountDown();
    }

    private void stopCountDown() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

    protected void startCountDown() {
        count = TOTAL_COUNT;
        // 60 × 1000 = 60000 ms from now, measured on elapsedRealtime, which keeps counting during
        // deep sleep.
        long deadline = SystemClock.elapsedRealtime() + TOTAL_COUNT * INTERVAL_MS;

        // Shuts down any previous scheduler so a restart never leaves two countdowns writing to
        // the button.
        stopCountDown();

        //建立周期循环线程池，每1s刷新一次倒计时
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // An initial delay of 0 shows "(60s)" at once.
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvSendAgain == null) {
                            stopCountDown();
                            return;
                        }
                        // Rounding up keeps the label honest, e.g. 59.2 s left shows 60 and 0.3 s
                        // left shows 1. Max clamps a late tick past the deadline to 0.
                        count = Math.max(0, (int) Math.ceil((deadline - SystemClock.elapsedRealtime()) / 1000.0));
                        tvSendAgain.setText(originText + "(" + count + "s" + ")");
                        tvSendAgain.setTextColor(Color.GRAY);
                        tvSendAgain.setEnabled(false);
                        if (count == 0) {
                            tvSendAgain.setText(originText);
                            int submitButtonBlue = 0;
                            // The platform check picks the colour for the re-enabled button: a
                            // fixed grey resource on one platform, otherwise the main colour,
                            // which feature flags may override.
                            if (GameModel.getCurrentPlatform().is9626PlatForm()){
                                submitButtonBlue = ResourceUtil.getColor(BaseSendEmailActivity.this,
                                        ResourceUtil.getColorId(BaseSendEmailActivity.this, "gs_color_9499A0"));
                                tvSendAgain.setTextColor(submitButtonBlue);
                            } else {
                                submitButtonBlue = ResourceUtil.getColor(BaseSendEmailActivity.this,
                                        ResourceUtil.getColorId(BaseSendEmailActivity.this, "gs_color_main"));
                                tvSendAgain.setTextColor(submitButtonBlue);
                                FeatureFlagsManager.getInstance()
                                        .updateTextViewColor(tvSendAgain);
                            }
                            // The scheduler stops before the button is enabled, so no later tick
                            // can disable it again.
                            stopCountDown();
                            tvSendAgain.setEnabled(true);
                        }
                    }
                });
            }
        }, 0, INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so nothing posts to the UI after the activity is destroyed.
        stopCountDown();
        super.onDestroy();
    }

    /**
     * 发送邮件
     */

    public abstract void sendEmail(View verifyView, String email);
}
