/*
 * Collects a guardian's email address, asks the server to send a verification mail, and passes the
 * returned email ticket, the address and the forwarded intent extras to
 * GuardianCertificationEmailVerifyActivity. The next-step button drives nextStep, which builds and
 * sends the request. A 200007 failure with a body starts a recaptcha challenge, and its token
 * re-enters nextStep as the ticket parameter. A success without a String email_ticket, or repeated
 * counted failures, falls back: it fetches announcement data with contractsType and nightPushType,
 * records a downgrade and finishes this screen.
 */
package com.gs.android.menu.contracts;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.constant.NetErrorCodeUtils;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.CommonUtils;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class GuardianCertificationEmailInputActivity extends BaseActivity {
    /**
     * Intent extra keys shared with the verify screen, which reads the same keys to forward the
     * contract type and night push flag.
     */
    public static final String CONTRACTS_TYPE = "contracts_type";
    public static final String NIGHT_PUSH_TYPE = "night_push_type";
    private int mCurrentRegionGroupId;
    private EditText gsEmail;
    /**
     * These defaults match the intent defaults read in onCreate, so the fallback calls get 2 and
     * false when the extras are missing.
     */
    private int contractsType = 2;
    private boolean nightPushType = false;
    /**
     * Counts consecutive send failures for which NetErrorCodeUtils.isNotInBlackCodeList returns
     * false. Any success, any failed recaptcha and any other failure reset it to 0.
     */
    private int errorCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_guardian_certification_email_input"));
        gsEmail = findViewById(ResourceUtil.getId(this, "gs_id_et_email"));
        Button nextStep = findViewById(ResourceUtil.getId(this, "gs_id_btn_next_step"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextStep);
        nextStep.setOnClickListener(v -> {
            // Ignores clicks within 1000 ms of the last accepted one, and firstClicked starts at 0
            // so the first click passes. Example: clicks at t=0 and t=800 ms send one request, and
            // a third click at t=1200 ms sends another.
            if (firstClicked == 0 || System.currentTimeMillis() - firstClicked > 1000) {
                firstClicked = System.currentTimeMillis();
                // A null ticket means the first attempt carries no recaptcha token.
                nextStep(null);
                OperationsTrackDataApi.clickEvent("verify_parent", "next");
            }
        });
        if (getIntent() != null) {
            // Missing extras leave region -1, contract type 2 and night push false. The region is
            // sent with the request, and the other two go to the fallback.
            mCurrentRegionGroupId = getIntent().getIntExtra("region_group_id", -1);
            contractsType = getIntent().getIntExtra(CONTRACTS_TYPE, 2);
            nightPushType = getIntent().getBooleanExtra(NIGHT_PUSH_TYPE, false);
        }
        OperationsTrackDataApi.pageViewEvent("verify_parent", "prompt");
    }

    /**
     * The back key does nothing here, so the code in this file closes the screen only in its
     * fallback paths.
     */
    @Override
    public void onBackPressed() {
    }

    private long firstClicked;

    public void nextStep(String ticket) {
        // Connectivity and a non-empty address are checked before the request is built. Either
        // check failing shows a toast and sends nothing.
        if (!CommonUtils.isConnectingToInternet(this)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_network_error")));
            return;
        }
        String email = gsEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("email_type", "3");
        params.put("region_group_id", String.valueOf(mCurrentRegionGroupId));
        params.put("sdk_install_id", GameModel.getInsTallId());

        // A ticket is present only on the retry made from the recaptcha callback, where it carries
        // the response token.
        if (!TextUtils.isEmpty(ticket)) {
            params.put("ticket", ticket);
        }
        String mailSendUrl = GameModel.getCurrentPlatform().getMailSendUrl();
        TrackDataApi.pageViewEvent("mail_service", "send", null);
        NetworkUtil.execute(Host.loginHost, mailSendUrl, params, false, new BasicHttpCallback(this) {

            @Override
            public void onRequestSuccess(Map<String, Object> data) {
                // Only a String email_ticket lets the flow continue to the verify screen. A
                // missing or non-string value takes the fallback path instead.
                if (data != null && data.containsKey("email_ticket") && data.get("email_ticket") instanceof String){
                    try {
                        String email_ticket = (String) data.get("email_ticket");
                        // Contract type and night push flag are reread from this activity's intent
                        // with the same defaults as onCreate, so they equal the fields. The region
                        // id comes from the field.
                        Router.getInstance().build("/loginMenu/GuardianCertificationEmailVerifyActivity")
                                .withString("email", email)
                                .withString("email_type", "3")
                                .withString("email_ticket", email_ticket)
                                .withInt(CONTRACTS_TYPE, getIntent().getIntExtra(CONTRACTS_TYPE, 2))
                                .withBoolean(NIGHT_PUSH_TYPE, getIntent().getBooleanExtra(NIGHT_PUSH_TYPE, false))
                                .withInt("region_group_id", mCurrentRegionGroupId).navigation();
                        Map<String, String> map = new HashMap<>();
                        map.put("result", String.valueOf(1));
                        TrackDataApi.pageViewEvent("mail_service", "send_result", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailInputActivity.this, contractsType, nightPushType);
                        TrackDataApi.sendEmailDowngrade();
                        GuardianCertificationEmailInputActivity.this.finish();
                    }
                } else {
                    AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailInputActivity.this, contractsType, nightPushType);
                    TrackDataApi.sendEmailDowngrade();
                    GuardianCertificationEmailInputActivity.this.finish();
                }
                // Every success, including the fallback paths, resets the failure count.
                errorCount = 0;
            }

            @Override
            public void onRequestFailed(int code, String msg, Map<String, Object> data) {
                // Code 200007 with a response body starts a recaptcha challenge built from that
                // body. A solved challenge resends with the token, while a failed one only resets
                // the count and leaves the user on this screen.
                if (code == 200007 && data != null) {
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String responseToken) {
                            nextStep(responseToken);
                        }

                        @Override
                        public void onFail() {
                            errorCount = 0;
                        }
                    });
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("result", String.valueOf(2));
                    map.put("code", String.valueOf(code));
                    map.put("message", msg);
                    TrackDataApi.pageViewEvent("mail_service", "send_result", map);
                    // Codes for which isNotInBlackCodeList returns true reset the count, and
                    // others add one. Example: three counted failures in a row show three toasts,
                    // and the fourth makes errorCount 4, which is over 3, so the screen falls back
                    // and finishes.
                    if (NetErrorCodeUtils.isNotInBlackCodeList(code, msg)) {
                        errorCount = 0;
                    } else {
                        errorCount++;
                    }
                    if (errorCount > 3) {
                        errorCount = 0;
                        AnnouncementService.INSTANCE.getAnnouncementData(GuardianCertificationEmailInputActivity.this, contractsType, nightPushType);
                        TrackDataApi.sendEmailDowngrade();
                        GuardianCertificationEmailInputActivity.this.finish();
                    } else {
                        ToastUtils.showToast(msg);
                    }
                }
            }
        });
    }

}
