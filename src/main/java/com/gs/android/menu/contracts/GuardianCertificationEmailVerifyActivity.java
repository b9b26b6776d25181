/*
 * Second step of the guardian email flow: it runs a 60-second resend countdown and lets the user
 * confirm that the guardian has acted on the mail. nextStep posts the ticket, address and type to
 * mail.check and branches on the numeric authorization_state. Approved and unrecognised states
 * finish the flow and fetch announcement data. A decline stores a status, passes a day count to
 * TimeCheckerManager and opens the fail screen. sendEmail asks for a new mail, replaces
 * emailTicket with the returned ticket and restarts the countdown, so later checks use the newest
 * ticket. Check failures and send failures are counted separately, and more than three counted
 * failures of either kind ends the flow through a downgrade fallback.
 */
package com.gs.android.menu.contracts;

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
import com.gs.android.base.constant.NetErrorCodeUtils;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GuardianCertificationEmailVerifyActivity extends BaseActivity {

    private final String TAG = "GuardianCertificationEmailVerify";

    private TextView tvSendAgain;
    /**
     * Seconds left before resend is enabled. Each tick recomputes it from a fixed end time rather
     * than decrementing it.
     */
    private int count = 60;

    private String email;
    private String emailType;
    private int contractsType = 2;
    private boolean nightPushType = false;
    private int mCurrentRegionGroupId;

    /**
     * Holds the running countdown executor, or null when none runs. stopCountDown shuts it down
     * and clears it.
     */
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * The resend label text without any seconds suffix, so each tick and the final reset rebuild
     * the label from it.
     */
    private String originText;

    /**
     * Starts as the ticket from the first send and is replaced by each successful resend.
     * mail.check sends the current value.
     */
    private String emailTicket;
    /**
     * Values of authorization_state after conversion to int. Any other value is treated as an
     * ignored state.
     */
    private static final int APPROVED = 1;
    //申请失败
    private static final int DECLINED = 2;
    private final String AUTHORIZATION_STATE = "authorization_state";
    /**
     * Separate failure counters for mail.check and for resends. Each one triggers the fallback
     * once it exceeds 3.
     */
    private int eMailCheckErrorCount = 0;
    private int eMailSendErrorCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_guardian_certification_email_verify"));
        tvSendAgain = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_email_again"));
        // This must run before startCountDown, which appends the seconds suffix to the label.
        originText = (String) tvSendAgain.getText();
        Button nextStep = findViewById(ResourceUtil.getId(this, "gs_id_btn_next_step"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextStep);
        nextStep.setOnClickListener(v -> {
            // Uses the same 1000 ms debounce as the input screen. The resend label has no debounce
            // and relies on being disabled while the countdown runs.
            if (firstClicked == 0 || System.currentTimeMillis() - firstClicked > 1000) {
                firstClicked = System.currentTimeMillis();
                nextStep();
            }
        });
        tvSendAgain.setOnClickListener(v -> {
            sendEmail(null);
            OperationsTrackDataApi.clickEvent("verify_parent", "resent_mail");
        });
        // The countdown starts on creation, matching the mail just sent by the previous screen.
        startCountDown();
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
            emailType = getIntent().getStringExtra("email_type");
            contractsType = getIntent().getIntExtra(GuardianCertificationEmailInputActivity.CONTRACTS_TYPE, 2);
            nightPushType = getIntent().getBooleanExtra(GuardianCertificationEmailInputActivity.NIGHT_PUSH_TYPE, false);
            // Missing extras leave email, type and ticket null, contract type 2, night push false
            // and region -1.
            mCurrentRegionGroupId = getIntent().getIntExtra("region_group_id", -1);
            emailTicket = getIntent().getStringExtra("email_ticket");
        }
    }

    private long firstClicked;

    private void nextStep() {
        if (!CommonUtils.isConnectingToInternet(this)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_network_error")));
            return;
        }
        Map<String, String> params = ParamsBuilder.builder()
                .newParam("email_ticket", emailTicket)
                .newParam("email", email)
                .newParam("email_type", emailType)
                .build();
        TrackDataApi.pageViewEvent("mail_service", "verify", null);
        NetworkUtil.execute(Host.loginHost, "/gapi/client/mail.check", params, new BasicHttpCallback(this) {

            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // {authorization_state=1.0}
                eMailCheckErrorCount = 0;
                // Every success has already reset the check count above. A null body, like a
                // non-Double state, takes the downgrade path: record it, finish all, then fetch
                // announcement data.
                if (data == null) {
                    LogUtils.e(TAG, "data is null");
                    TrackDataApi.emailVerifyDowngrade();
                    finishAll();
                    AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailVerifyActivity.this, contractsType, nightPushType);
                    return;
                }
                Object authorizationState = data.get(AUTHORIZATION_STATE);
                // The state must be a Double, as in the sample body above, so an Integer or String
                // value also counts as malformed.
                if (!(authorizationState instanceof Double)) {
                    LogUtils.e(TAG, "data is error");
                    TrackDataApi.emailVerifyDowngrade();
                    finishAll();
                    AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailVerifyActivity.this, contractsType, nightPushType);
                    return;
                }
                // verify_result 1 is recorded for every well-formed response, whatever the state.
                Map<String, String> map = new HashMap<>();
                map.put("result", String.valueOf(1));
                TrackDataApi.pageViewEvent("mail_service", "verify_result", map);
                // intValue truncates, so 1.0 gives APPROVED and 2.0 gives DECLINED, and a value
                // such as 1.9 also becomes 1.
                int state = ((Double) authorizationState).intValue();
                map = new HashMap<>();
                if (state == APPROVED) {
                    LogUtils.d(TAG, "authorization state approved");

                    // Approval stores status 2 under current_underage_status and clears the refuse
                    // tip count before leaving.
                    GameSpUtils.getInstance().putInt("current_underage_status", 2);
                    PreLoginContractsActivity.clearShowRefuseTipCount();
                    map.put("code", String.valueOf(1));
                    TrackDataApi.pageViewEvent("underage", "result", map);
                    OperationsTrackDataApi.apiEvent("agreement", "finish", OperationsTrackDataApi.createStringHashMap("result", "1"));
                    finishAll();
                    AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailVerifyActivity.this, contractsType, nightPushType);
                } else if (state == DECLINED) {
                    LogUtils.d(TAG, "authorization state declined");
                    // A decline stores status 3 under the same key.
                    GameSpUtils.getInstance().putInt("current_underage_status", 3);
                    PreLoginContractsActivity.clearShowRefuseTipCount();
                    map.put("code", String.valueOf(3));
                    TrackDataApi.pageViewEvent("underage", "result", map);
                    // 距离可再次点击时间天数
                    long remainingDays = 6;
                    // The same 6 goes to TimeCheckerManager and to the fail screen's REMAIN_DAYS
                    // extra, so the screen shows the number passed here.
                    new TimeCheckerManager().setSixDayAfterTimeStamp(remainingDays);
                    finishAll();
                    // The fail screen is routed after finishAll, and a routing exception is only
                    // printed.
                    try {
                        Router.getInstance().build("/loginMenu/GuardianCertificationEmailVerifyFailActivity")
                                .withLong(GuardianCertificationEmailVerifyFailActivity.REMAIN_DAYS, remainingDays).navigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other state falls back in the same way as a malformed body.
                    TrackDataApi.emailVerifyDowngrade();
                    LogUtils.d(TAG, "authorization state ignore");
                    finishAll();
                    AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailVerifyActivity.this, contractsType, nightPushType);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                LogUtils.e(TAG, "error code " + code + " message " + msg);
                // Counting works as on the input screen: a true result from isNotInBlackCodeList
                // resets the count, and otherwise one is added. The fourth counted failure in a
                // row ends the flow, and earlier ones only show a toast.
                if (NetErrorCodeUtils.isNotInBlackCodeList(code, msg)) {
                    eMailCheckErrorCount = 0;
                } else {
                    eMailCheckErrorCount++;
                }
                if (eMailCheckErrorCount > 3) {
                    eMailCheckErrorCount = 0;
                    TrackDataApi.emailVerifyDowngrade();
                    LogUtils.d(TAG, "authorization state ignore");
                    finishAll();
                    AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailVerifyActivity.this, contractsType, nightPushType);
                } else {
                    ToastUtils.showToast(msg);
                }
                // The failure is recorded after the fallback decision, so it is tracked even when
                // the flow has just been finished.
                Map<String, String> map = new HashMap<>();
                map.put("result", String.valueOf(2));
                map.put("code", String.valueOf(code));
                map.put("message", msg);
                TrackDataApi.pageViewEvent("mail_service", "verify_result", map);
            }
        });
    }

    private void startCountDown() {
        count = 60;
        // The end time is fixed on the monotonic elapsedRealtime clock and each tick rounds up the
        // time left. Example: 59.2 s left shows 60s, 0.4 s left shows 1s, and a tick past the end
        // is clamped to 0.
        long endTime = SystemClock.elapsedRealtime() + 60 * 1000;
        // Any previous executor is stopped first, so each restart replaces the earlier timer
        // instead of adding a second one.
        stopCountDown();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The executor thread only schedules ticks, and every view access is posted through
        // runOnUiThread. The first tick runs at delay 0, then one runs every 1000 ms.
        scheduledExecutorService.scheduleWithFixedDelay(() -> runOnUiThread(() -> {
            if (tvSendAgain == null) {
                stopCountDown();
                return;
            }
            count = (int) Math.ceil((endTime - SystemClock.elapsedRealtime()) / 1000.0);
            count = Math.max(0, count);
            tvSendAgain.setText(originText + "(" + count + "s)");
            tvSendAgain.setTextColor(0xFF888888);
            tvSendAgain.setEnabled(false);
            // At zero the suffix is dropped, the colour is restored according to the platform, the
            // timer is stopped and the label is enabled again for a resend.
            if (count == 0) {
                tvSendAgain.setText(originText);
                if (GameModel.getCurrentPlatform().is9626PlatForm()) {
                    int imgColor = ResourceUtil.getColor(this, ResourceUtil.getColorId(this, "gs_color_9499A0"));
                    tvSendAgain.setTextColor(imgColor);
                } else {
                    int imgColor = ResourceUtil.getColor(this, ResourceUtil.getColorId(this, "gs_color_main"));
                    tvSendAgain.setTextColor(imgColor);
                    FeatureFlagsManager.getInstance().updateTextViewColor(tvSendAgain);
                }
                stopCountDown();
                tvSendAgain.setEnabled(true);
            }
        }), 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Does nothing when no executor is held, so it can be called from onDestroy, from a restart
     * and from the final tick alike.
     */
    private void stopCountDown() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it schedules no further ticks once the screen is destroyed.
        stopCountDown();
        super.onDestroy();
    }

    /**
     * Finishes only this activity, unlike the finishAll calls on the other exits.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Sends the same request as the input screen, but uses the type from the intent. The ticket is
     * null unless this is a retry after recaptcha.
     */
    public void sendEmail(String ticket) {
        if (!CommonUtils.isConnectingToInternet(this)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_network_error")));
            return;
        }

        // 发送验证邮件
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("email_type", emailType);
        params.put("region_group_id", String.valueOf(mCurrentRegionGroupId));
        params.put("sdk_install_id", GameModel.getInsTallId());
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        String mailSendUrl = GameModel.getCurrentPlatform().getMailSendUrl();
        LogUtils.d(TAG, "send email again");
        TrackDataApi.pageViewEvent("mail_service", "send", null);
        NetworkUtil.execute(Host.loginHost, mailSendUrl, params, new BasicHttpCallback(this) {

            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // A new String ticket replaces emailTicket for the next check and restarts the
                // 60-second countdown. A missing one ends the flow through the send downgrade.
                if (data != null && data.containsKey("email_ticket") && data.get("email_ticket") instanceof String) {
                    emailTicket = ((String) data.get("email_ticket"));
                    startCountDown();
                    Map<String, String> map = new HashMap<>();
                    map.put("result", String.valueOf(1));
                    TrackDataApi.pageViewEvent("mail_service", "send_result", map);
                } else {
                    TrackDataApi.sendEmailDowngrade();
                    finishAll();
                    AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailVerifyActivity.this, contractsType, nightPushType);
                }
                eMailSendErrorCount = 0;
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // 200007 with a body runs recaptcha. Its token re-enters sendEmail, and a failed
                // challenge only resets the send count.
                if (code == 200007 && data != null) {
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String responseToken) {
                            sendEmail(responseToken);
                        }

                        @Override
                        public void onFail() {
                            eMailSendErrorCount = 0;
                        }
                    });
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("result", String.valueOf(2));
                    map.put("code", String.valueOf(code));
                    map.put("message", msg);
                    TrackDataApi.pageViewEvent("mail_service", "send_result", map);
                    // Counting works as for check failures but on its own counter, so check
                    // failures and send failures never add up together.
                    if (NetErrorCodeUtils.isNotInBlackCodeList(code, msg)) {
                        eMailSendErrorCount = 0;
                    } else {
                        eMailSendErrorCount++;
                    }
                    if (eMailSendErrorCount > 3) {
                        eMailSendErrorCount = 0;
                        TrackDataApi.sendEmailDowngrade();
                        LogUtils.d(TAG, "authorization state ignore");
                        finishAll();
                        AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailVerifyActivity.this, contractsType, nightPushType);
                    } else {
                        ToastUtils.showToast(msg);
                    }
                }
            }
        });
    }
}
