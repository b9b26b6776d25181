/*
 * onCreate wires the six rows listed in ROWS, logs a page view and calls loadData. loadData reads
 * the account detail (tel, email, display names, country) into fields, then loadBindInfor reads
 * the per-channel states into bindInfor, sets them as the result and redraws through updateRows. A
 * tap finds its key in rowViews, and open routes by key and state to the tel, email, verify or
 * third-party login screen, using the fields loadData filled. onRestart repeats the whole load.
 * finish notifies GSCallbackHelper once when the launcher asked for it.
 */
package com.gs.android.userinforbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.constant.CommonConstant;
import com.gs.android.base.constant.RouterTable;
import com.gs.android.base.interfaces.IUserBindInforCallback;
import com.gs.android.base.login.LoginConstant;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.service.UserInformationService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.userinforbind.util.UserBindInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定信息页面
 * <p>
 * Shows the phone, email and third-party bind states ("0" not bound, "1" bound, "2" bound and to
 * be verified, "-1" or absent: hidden) and opens the screen that binds, changes or verifies each.
 * Every load is handed back as the result, String extras keyed *EffectiveState. The bind screens
 * come back here when they are done, so the states are loaded again on each return.
 */
public class UserInformationBindingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys serve three purposes: they are the map keys of the bind-state service, the names
     * of the result extras, and the lookup keys for rowViews.
     */
    private static final String TEL = "telEffectiveState";
    private static final String EMAIL = "emailEffectiveState";
    private static final String GOOGLE = "googleEffectiveState";
    private static final String FACEBOOK = "facebookEffectiveState";
    private static final String TWITTER = "twitterEffectiveState";
    private static final String APPLE = "appleEffectiveState";

    /** Per channel: state key, row, status text, red dot. */
    private static final String[][] ROWS = {
            {TEL, "gs_id_rl_user_infor_tel", "gs_id_tv_user_infor_tel_status", "gs_id_iv_user_infor_tel_dot"},
            {EMAIL, "gs_id_rl_user_infor_email", "gs_id_tv_user_infor_email_status", "gs_id_iv_user_infor_email_dot"},
            {GOOGLE, "gs_id_rl_google_bind", "gs_id_tv_user_infor_google_status", "gs_id_img_google_bind_dot"},
            {FACEBOOK, "gs_id_rl_fb_bind", "gs_id_tv_user_infor_fb_status", "gs_id_img_fb_bind_dot"},
            {TWITTER, "gs_id_rl_tw_bind", "gs_id_tv_user_infor_tw_status", "gs_id_img_tw_bind_dot"},
            {APPLE, "gs_id_rl_apple_bind", "gs_id_tv_user_infor_apple_status", "gs_id_img_apple_bind_dot"}};

    /**
     * Filled once in onCreate; onClick searches it to learn which row was tapped.
     */
    private final Map<String, View> rowViews = new HashMap<>();
    /**
     * Starts empty, and each successful state load replaces it whole. While it is still empty, a
     * failed load closes the screen, because there is nothing to show.
     */
    private Map<String, String> bindInfor = new HashMap<>();
    /**
     * Read from the launching intent, and cleared in finish so the closed callback fires at most
     * once.
     */
    private boolean needCallBack;

    /**
     * These come from the last successful detail query and are passed on to the bind screens.
     * Missing values are held as "", and countryCode is "+" followed by the server's code.
     */
    private String tel;
    private String telDisplayName;
    private String countryCode;
    /**
     * Stays 0 when the server sends no numeric country_id.
     */
    private int countryId;
    private String email;
    private String emailDisplayName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_infor_bind"));
        needCallBack = getIntent().getBooleanExtra(CommonConstant.NEED_CALL_BACK, false);
        for (String[] row : ROWS) {
            // Each row id is resolved at runtime from its ROWS name, so every name in ROWS has to
            // exist in gs_activity_user_infor_bind.
            View rowView = findViewById(ResourceUtil.getId(this, row[1]));
            rowView.setOnClickListener(this);
            rowViews.put(row[0], rowView);
        }
        // Logged once per creation; the reload in onRestart sends no page view.
        OperationsTrackDataApi.pageViewEvent("bind_info_page", "0");
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Placed in onRestart rather than onResume so that the first load, started from onCreate,
        // is not repeated when the screen first appears.
        loadData();
    }

    /** Loads the tel and email the account has, then the bind states. */
    private void loadData() {
        User user = UserModel.getInstance().getUser();
        // With no user the key is "", and the request is still sent; any failure takes the
        // onRequestFailed path.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/query.user.detail",
                ParamsBuilder.builder().newParam("access_key", user != null ? user.getAccessKey() : "").build(),
                new BasicHttpCallback(this) {
                    @Override
                    public void onRequestSuccess(Map<String, Object> data) {
                        // A null body keeps the fields from the previous load, and the state load
                        // still runs.
                        if (data != null) {
                            tel = text(data.get("tel"));
                            telDisplayName = text(data.get("tel_display_name"));
                            // The value is turned into text and prefixed, so a missing code gives
                            // just "+".
                            countryCode = "+" + text(data.get("country_code"));
                            // Only a Number is accepted; a string or a missing value leaves 0, and
                            // intValue drops any fraction.
                            countryId = data.get("country_id") instanceof Number ? ((Number) data.get("country_id")).intValue() : 0;
                            email = text(data.get("email"));
                            emailDisplayName = text(data.get("email_display_name"));
                        }
                        // Chained after the detail succeeds, so the display names are set before
                        // updateRows draws the rows that show them.
                        loadBindInfor();
                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map<String, Object> data) {
                        ToastUtils.showToast(message);
                        // On a reload after onRestart the earlier states stay on screen and only
                        // the toast appears; only a failure before any state has loaded closes the
                        // screen.
                        if (bindInfor.isEmpty()) {
                            finish();
                        }
                    }
                });
    }

    private void loadBindInfor() {
        UserInformationService.INSTANCE.fetchUserBindInfor(new IUserBindInforCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
                TrackUserBindInforUtil.trackQureBindInfor(true, 0, "");
                // Keys that are not in ROWS are still copied into the result, but updateRows never
                // shows them.
                bindInfor = map;
                Intent result = new Intent();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    result.putExtra(entry.getKey(), entry.getValue());
                }
                // Set on every successful load, so the caller gets the latest states even if the
                // user leaves without tapping anything.
                setResult(RESULT_OK, result);
                updateRows();
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                TrackUserBindInforUtil.trackQureBindInfor(false, code, errorMessage);
                ToastUtils.showToast(errorMessage);
                if (bindInfor.isEmpty()) {
                    finish();
                }
            }
        });
    }

    /**
     * Shows each channel's state. A red dot marks one to bind or verify, at most once in the
     * interval the config sets; showing it here counts as seen.
     */
    private void updateRows() {
        for (String[] row : ROWS) {
            String state = bindInfor.get(row[0]);
            View rowView = rowViews.get(row[0]);
            // The status and dot views are looked up by name on each redraw rather than kept.
            TextView status = findViewById(ResourceUtil.getId(this, row[2]));
            View dot = findViewById(ResourceUtil.getId(this, row[3]));
            // A hidden row cannot be tapped, so open is only reached for channels whose state is
            // present.
            if (state == null || "-1".equals(state)) {
                rowView.setVisibility(View.GONE);
                continue;
            }
            rowView.setVisibility(View.VISIBLE);
            // For example, "0" shows the not-bound text and "2" the verification text, and both
            // can get a dot. "1" shows the tel or email display name when it is known, and
            // otherwise the generic bound text.
            boolean todo = "0".equals(state) || "2".equals(state);
            boolean showDot = todo && UserBindInfoUtil.canShowReadDotWithInfoType(row[0]);
            dot.setVisibility(showDot ? View.VISIBLE : View.GONE);
            if (showDot) {
                // Recording the show here means that a reload within the configured interval hides
                // the dot again.
                UserBindInfoUtil.setLastShowBindReadDotDataWithInfoType(row[0]);
            }
            if ("0".equals(state)) {
                status.setText(ResourceUtil.getStringId(this, "gs_string_not_bound"));
            } else if ("2".equals(state)) {
                status.setText(ResourceUtil.getStringId(this, "gs_string_security_verification"));
            } else if (TEL.equals(row[0]) && !TextUtils.isEmpty(telDisplayName)) {
                status.setText(telDisplayName);
            } else if (EMAIL.equals(row[0]) && !TextUtils.isEmpty(emailDisplayName)) {
                status.setText(emailDisplayName);
            } else {
                status.setText(ResourceUtil.getStringId(this, "gs_string_already_bound"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        for (Map.Entry<String, View> entry : rowViews.entrySet()) {
            if (entry.getValue() == v) {
                // The state is null when a tap arrives before any states have loaded; open then
                // does nothing.
                open(entry.getKey(), bindInfor.get(entry.getKey()));
                return;
            }
        }
    }

    /** Opens the screen for the channel: bind when not bound, verify when asked to, else offers a change. */
    private void open(String key, String state) {
        if (state == null) {
            return;
        }
        if (TEL.equals(key)) {
            // The tel screen gets bindType 0 to bind, 2 to verify and 1 to change, each with its
            // own tracking type.
            if ("0".equals(state)) {
                openTel(0, "bind_tel");
            } else if ("2".equals(state)) {
                openTel(2, "verify_tel");
            } else {
                askChange(telDisplayName, () -> openTel(1, "change_bind_tel"));
            }
        } else if (EMAIL.equals(key)) {
            if ("0".equals(state)) {
                TrackUserBindInforUtil.trackGoBindInfor("bind_email");
                // This route gets only email_type and none of the stored account fields, unlike
                // the verify route.
                Router.getInstance().build(RouterTable.ROUTER_USER_INFORMATION_BIND_EMAIL)
                        .withString("email_type", "4")
                        .navigation();
            } else if ("2".equals(state)) {
                openEmailVerify(2, "verify_email");
            } else {
                askChange(emailDisplayName, () -> openEmailVerify(1, "change_bind_email"));
            }
        } else if ("0".equals(state)) {
            // Third-party rows act only when unbound, so tapping a bound or to-be-verified one
            // does nothing. Any key other than Google, Facebook or Twitter falls through to the
            // Apple route.
            String path = GOOGLE.equals(key) ? RouterTable.ROUTER_GOOGLE_LOGIN
                    : FACEBOOK.equals(key) ? RouterTable.ROUTER_FACE_BOOK_LOGIN
                    : TWITTER.equals(key) ? RouterTable.ROUTER_TWITTER_LOGIN : RouterTable.ROUTER_APPLE_LOGIN;
            // Strips the suffix to get the tracking type, so "facebookEffectiveState" is tracked
            // as "facebook".
            TrackUserBindInforUtil.trackGoBindInfor(key.replace("EffectiveState", ""));
            Router.getInstance().build(path)
                    .withBoolean(LoginConstant.LoginParamKey.IS_BIND, true)
                    .navigation();
        }
    }

    private void openTel(int bindType, String trackType) {
        TrackUserBindInforUtil.trackGoBindInfor(trackType);
        // The detail fields are set by this point, because states exist only after a detail query
        // has succeeded.
        Router.getInstance().build(RouterTable.ROUTER_USER_INFORMATION_BIND_TEL)
                .withInt("bindType", bindType)
                .withString("tel", tel)
                .withString("display_name", telDisplayName)
                .withString("country_code", countryCode)
                .withInt("country_id", countryId)
                .navigation();
    }

    private void openEmailVerify(int bindType, String trackType) {
        TrackUserBindInforUtil.trackGoBindInfor(trackType);
        Router.getInstance().build(RouterTable.ROUTER_USER_INFORMATION_BIND_VERIFY)
                .withString("email", email)
                .withString("display_name", emailDisplayName)
                .withInt("bindType", bindType)
                .navigation();
    }

    /** Tells which address is bound; "change" goes on, "keep using" stays here. */
    private void askChange(String displayName, Runnable change) {
        UserInformationCheckTipDialog.Companion.create(this)
                .setUserName(displayName != null ? displayName : "")
                .setCallBackListener((view, which) -> {
                    // Any other button just closes the dialog and leaves this screen as it is.
                    if (which == 1) {
                        change.run();
                    }
                    return null;
                })
                .show();
    }

    /**
     * null becomes "" rather than the text "null", so missing fields show empty and are caught by
     * TextUtils.isEmpty.
     */
    private static String text(Object value) {
        return value != null ? String.valueOf(value) : "";
    }

    public void back(View view) {
        finish();
    }

    /** Every way out tells the game when it asked to know. */
    @Override
    public void finish() {
        super.finish();
        if (needCallBack) {
            // The flag is cleared before the callback runs, so a repeated or re-entrant finish
            // cannot notify twice.
            needCallBack = false;
            GSCallbackHelper.onBindInfoViewClosed();
        }
    }
}
