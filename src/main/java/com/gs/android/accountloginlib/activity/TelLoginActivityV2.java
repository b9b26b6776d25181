/*
 * Runs phone-number login: the user picks a country code from a drop-down filled from GameModel's
 * shared country list, requests an SMS code, then submits the code to the SMS login endpoint.
 * sendCaptcha stores the SmsData returned by the captcha dialog, and telLogin later reads its
 * smsTicket, so a code must be requested before login for a real ticket to be sent. telLogin
 * checks the inputs and defers to the agreement dialog when the agreement is unchecked. It calls
 * itself again after the agreement is accepted, or after a recaptcha succeeds with the recaptcha
 * ticket. On success the user is saved and the agreement check runs; on failure it offers role
 * revocation, runs recaptcha, or shows the server message.
 */
package com.gs.android.accountloginlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.accountloginlib.tel.TelCaptchaManager;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.recaptcha.RecaptchaManager;
import com.gs.android.base.recaptcha.RecaptchaResultCallBack;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BSRevokeRoleDialog;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSRecycleDropDownWindow;

import java.util.HashMap;
import java.util.Map;

public class TelLoginActivityV2 extends BaseLoginActivityV2 {
    private EditText mEtTel;
    private EditText mEtCaptcha;
    private Button mRegistOrBind;
    private CaptchaTextView captchaTextView;
    private LinearLayout mLlTelStuff;
    private TextView mTvTelStuff;
    private GSRecycleDropDownWindow gsTelDrowdownWindow;
    /**
     * Country id sent with the captcha request; initView sets it from the default country and a
     * drop-down pick replaces it, and it stays 0 if neither gives one.
     */
    private int countryId;
    /**
     * Result of the last captcha dialog; while null, telLogin sends an empty sms_ticket.
     */
    private SmsData smsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_tel_v2"));
        initParentView(false);
        initView();
        initEvent();
        OperationsTrackDataApi.pageViewEventWithLogin("tel_login", "0");
    }

    private void initView() {
        mEtTel = findViewById(ResourceUtil.getId(mContext, "gs_id_et_tel"));
        mEtCaptcha = findViewById(ResourceUtil.getId(mContext, "gs_id_et_captcha"));
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtTel);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtCaptcha);
        mLlTelStuff = findViewById(ResourceUtil.getId(mContext, "gs_id_input_tel_ll"));
        mTvTelStuff = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_tel_suffix"));
        gsTelDrowdownWindow = findViewById(ResourceUtil.getId(mContext, "gs_id_gs_tel_dropdown_view"));
        // Any selection closes the drop-down; a null selection keeps the previous code text and
        // countryId.
        gsTelDrowdownWindow.setListItemSelectListener(selectData -> {
            gsTelDrowdownWindow.setVisibility(View.GONE);
            if (selectData != null) {
                mTvTelStuff.setText(selectData.getCountryCodeWithString());
                countryId = selectData.getCountryId();
            }
        });
        // Each part is guarded on its own: an empty list leaves the drop-down without data, and a
        // missing default leaves countryId at 0 and the suffix text as laid out.
        if (GameModel.countryListData != null) {
            if (GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0) {
                gsTelDrowdownWindow.setData(GameModel.countryListData.getCountryList());
            }
            if (GameModel.countryListData.getDefaultCountry() != null) {
                mTvTelStuff.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
                countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
            }
        }
        // Tapping the code area toggles the drop-down, so a second tap closes it.
        mLlTelStuff.setOnClickListener(v -> {
            if (gsTelDrowdownWindow.getVisibility() == View.VISIBLE) {
                gsTelDrowdownWindow.setVisibility(View.GONE);
                return;
            }
            gsTelDrowdownWindow.setVisibility(View.VISIBLE);
        });
        captchaTextView = findViewById(ResourceUtil.getId(mContext, "gs_id_ct_captcha_gain"));
        mRegistOrBind = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_bind"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mRegistOrBind);
        // Tracks "2" when the agreement is unchecked and "1" when checked, then starts a first
        // attempt with no recaptcha ticket.
        mRegistOrBind.setOnClickListener(v -> {
            OperationsTrackDataApi.clickEventWithLogin("tel_login", "login",
                    OperationsTrackDataApi.createStringHashMap("checked_agreement", isAgreementUnChecked() ? "2" : "1"));
            telLogin(null);
        });
    }

    public void back(View view) {
        finish();
    }

    public void rootClicked(View view) {
        // Guards against a call before initView has assigned the drop-down.
        if (null != gsTelDrowdownWindow) {
            gsTelDrowdownWindow.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        captchaTextView.setOnClickListener(v -> sendCaptcha());
    }

    /**
     * Only the phone number is checked here; countryId goes as a string, and the callback keeps
     * the returned SmsData for the later login.
     */
    private void sendCaptcha() {
        String tel = mEtTel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
        } else {
            OperationsTrackDataApi.clickEvent("tel_login", "send_code");
            TelCaptchaManager.showTelCaptchaCodeDialog(0, this, captchaTextView, tel, String.valueOf(countryId), data -> {
                smsData = data;
            });
        }
    }

    /**
     * recaptchaTicket is null on the first attempt and holds the ticket on the retry made after a
     * recaptcha succeeds.
     */
    private void telLogin(String recaptchaTicket) {
        if (TextUtils.isEmpty(mEtTel.getText().toString())) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        String smsCode = mEtCaptcha.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
            return;
        }
        // The dialog's callback reruns the whole method with the same ticket, so the inputs are
        // read and checked again after the agreement is accepted.
        if (isAgreementUnChecked()) {
            showTelAgreementDialog(() ->
            {
                telLogin(recaptchaTicket);
            }, "5");
            return;
        }
        // The typed phone number is not put in params; the request carries sms_ticket and
        // sms_code, e.g. with no code requested yet it sends sms_ticket "" and the typed code.
        String smsTicket = smsData != null ? smsData.smsTicket : "";
        Map<String, String> params = new HashMap<>();
        params.put("sms_ticket", smsTicket);
        params.put("sms_code", smsCode);
        // The ticket key is added only on the recaptcha retry.
        if (!TextUtils.isEmpty(recaptchaTicket))
            params.put("ticket", recaptchaTicket);
        // The sign data is attached as third_payment_voucher only when GameModel holds a non-empty
        // value.
        if (!TextUtils.isEmpty(GameModel.getSignData())) {
            params.put("third_payment_voucher", GameModel.getSignData());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/passport/sms.login", params, new SimpleHttpCallback<User>(User.class, this, true) {
            @Override
            public void onRequestSuccess(User user) {
                // A response without a uid counts as failure and is tracked with code 30000 and
                // "data_error".
                if (user != null && !TextUtils.isEmpty(user.getUid())) {
                    // Login type 6 matches the currentLoginType set on the failure path.
                    user.setLoginType(6);
                    user.setLoginFrom("tel_login");
                    TrackDataApi.loginResult("8", true, 0, "");
                    OperationsTrackDataApi.apiEvent("tel_login", "finish",
                            OperationsTrackDataApi.createStringHashMap("result", "1"));
                    // The user is saved before AgreementTask.check runs.
                    UserModel.getInstance().saveUser(user);
                    AgreementTask.check(TelLoginActivityV2.this, false, false);
                } else {
                    ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_unknown_error")));
                    TrackDataApi.loginResult("8", false, 30000, "data_error");
                    OperationsTrackDataApi.apiEvent("tel_login", "finish",
                            OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(30000), "message", "data_error"));
                }
            }

            @Override
            public void onRequestFailed(int errorCode, String message, Map<String, Object> data) {
                // currentLoginType is set on every failure, before the revoke dialog that takes
                // this activity as its confirm listener.
                currentLoginType = 6;
                CollectionApi.login(false, 6, false, errorCode, message);
                // Account already bound elsewhere: offer to revoke the existing role
                if (errorCode == 800011 && null != data
                        && data.containsKey("uid") && data.containsKey("access_key")) {
                    // uid and access_key are cast directly once both keys are present; id_token
                    // falls back to "" when absent or not a String.
                    String uid = (String) data.get("uid");
                    String access_key = (String) data.get("access_key");
                    String id_token = data.get("id_token") instanceof String ? (String) data.get("id_token") : "";
                    // The dialog is not shown on a finishing activity, but the method still
                    // returns, so neither recaptcha nor a toast follows.
                    if (!isFinishing()) {
                        BSRevokeRoleDialog bsRevokeRoleDialog = new BSRevokeRoleDialog(TelLoginActivityV2.this, true, uid, access_key, id_token);
                        bsRevokeRoleDialog.setConfirmListener(TelLoginActivityV2.this);
                        bsRevokeRoleDialog.show();
                    }
                    return;
                }
                // Server asks for a recaptcha; retry the login with its ticket
                if (errorCode == 200007 && data != null) {
                    // A successful recaptcha repeats the whole login with the new ticket,
                    // rereading the fields; a failed one is only tracked with code 11000 and shows
                    // no toast.
                    RecaptchaManager.recaptcha(data, new RecaptchaResultCallBack() {
                        @Override
                        public void onSuccess(String ticket) {
                            telLogin(ticket);
                        }

                        @Override
                        public void onFail() {
                            TrackDataApi.loginResult("8", false, 11000, "");
                            OperationsTrackDataApi.apiEvent("tel_login", "finish",
                                    OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(11000)));
                        }
                    });
                } else {
                    // All other errors land here, including 200007 when data is null, and the
                    // server message is shown as is.
                    TrackDataApi.loginResult("8", false, errorCode, message);
                    OperationsTrackDataApi.apiEvent("tel_login", "finish",
                            OperationsTrackDataApi.createStringHashMap("result", "2", "code", String.valueOf(errorCode), "message", message));
                    ToastUtils.showToast(message);
                }
            }
        });
    }
}
