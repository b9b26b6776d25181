/*
 * Binds a new phone number to the logged-in account, or verifies the number already bound,
 * depending on the "bindType" extra. initData reads the intent into mCurrentType and mFromType.
 * initView then sets up the form for that mode, and initEvent connects the captcha button to
 * sendCaptcha and the next button to bindOrVerifyTel. sendCaptcha keeps the SmsData returned by
 * the captcha dialog, and bindOrVerifyTel sends its ticket and the typed code to sms.verify or
 * sms.bind. After a successful type-1 verification the same screen switches to bind mode through
 * reset, and the verified code is carried forward as current_sms_code.
 */
package com.gs.android.userinforbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSRecycleDropDownWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机页面
 *
 */
public class UserInformationBindTelActivity extends BaseActivity implements View.OnClickListener {
    /** 当前类型。 0：绑定、1：变更前验证当前手机号、2：验证当前手机号 */
    private int mCurrentType = 0;
    /** 请求类型。 0：绑定、1：变更 */
    private int mFromType = 0;
    /** 手机号 */
    private String tel;

    private TextView mTelSuffixTv;
    private TextView mBindExplainTv;
    private ScrollView mBindExplainSv;
    private EditText mEtTel;
    private LinearLayout mTelSuffixLl;
    private RelativeLayout rootView;
    /**
     * Country drop-down that onClick shows or hides; picking an entry updates mTelSuffixTv and
     * countryId through the listener set in initEvent.
     */
    private GSRecycleDropDownWindow eTelPop;
    private CaptchaTextView captchaTextView;
    private Button nextBt;
    private TextView mTitleTv;
    private EditText captchaEt;
    /** 验证码图形验证码验证通过后返回的信息 */
    private SmsData smsData;
    /** 变更绑定时验证当前手机号所用的验证码，绑定新手机号时作为 current_sms_code 传给 sms.bind */
    private String currentSmsCode = "";
    /** 当前的国家id */
    private int countryId;
    /** 上次绑定国家的id */
    private int lastCountryId = -1;
    /** 手机号展示 */
    private String telDisplayName = "";
    /** 国家区号 */
    private String countryCode = "";
    /**
     * Source of the bind flow, defaulting to "2". It is reported as "bindfrom" in tracking, and
     * the value "1" together with mFromType 0 sends a successful bind to the after-login success
     * page instead of the binding list.
     */
    private String mBindFrom = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_infor_bind_tel"));
        // initData must run before initView because initView branches on mCurrentType and reads
        // telDisplayName, countryCode and lastCountryId; initEvent comes last because it registers
        // listeners on the views found in initView.
        initData();
        initView();
        initEvent();
    }

    /** 初始化数据 */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0 (bind). mFromType keeps this first value because
            // mCurrentType is set to 0 after a type-1 verification, so tracking and vType can
            // still tell a number change from a first bind.
            mCurrentType = intent.getIntExtra("bindType", 0);
            mFromType = mCurrentType;
            tel = intent.getStringExtra("tel");
            telDisplayName = intent.getStringExtra("display_name");
            countryCode = intent.getStringExtra("country_code");
            // Whenever an intent exists this replaces the field's initial -1, with 0 when the
            // extra is absent.
            lastCountryId = intent.getIntExtra("country_id", 0);
            if (!TextUtils.isEmpty(intent.getStringExtra("bindFrom"))) {
                mBindFrom = intent.getStringExtra("bindFrom");
            }
        }
    }

    /** 初始化控件 */
    private void initView() {
        mTelSuffixTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_tel_suffix"));
        mBindExplainTv = findViewById(ResourceUtil.getId(this, "gs_id_tel_explain"));
        mBindExplainSv = findViewById(ResourceUtil.getId(this, "gs_id_sv_explain"));
        mTitleTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_user_infor_bind_tel"));
        captchaTextView = findViewById(ResourceUtil.getId(this, "gs_id_ct_captcha_gain"));
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_bt_next"));
        mEtTel = findViewById((ResourceUtil.getId(this, "gs_id_et_tel")));
        captchaEt = findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        rootView = findViewById(ResourceUtil.getId(this, "gs_id_root_view"));
        eTelPop = findViewById(ResourceUtil.getId(this, "gs_id_gs_dropdown_view"));
        mTelSuffixLl = findViewById(ResourceUtil.getId(mContext, "gs_id_input_tel_ll"));

        // Runs after the lookups above because it styles nextBt, mEtTel and captchaEt.
        this.updateUI();

        mTitleTv.setText(ResourceUtil.getStringId(this, "gs_string_bind_phone"));
        nextBt.setText(ResourceUtil.getStringId(this, "gs_string_bind_email_btn_bind"));
        mBindExplainTv.setVisibility(View.GONE);
        mBindExplainSv.setVisibility(View.GONE);
        // Sets the default country prefix and countryId from the shared country list; the verify
        // branch below overwrites both.
        if (GameModel.countryListData != null) {
            if (GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0) {
                eTelPop.setData(GameModel.countryListData.getCountryList());
            }
            if (GameModel.countryListData.getDefaultCountry() != null) {
                mTelSuffixTv.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
                countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
            }
        }
        // The verify modes lock the number field and the country selector and show the bound
        // number with its code. They use lastCountryId so the captcha request targets the bound
        // number's country.
        if (mCurrentType == 1 ||
                mCurrentType == 2) {
            mTelSuffixLl.setEnabled(false);
            mEtTel.setEnabled(false);
            mEtTel.setText(telDisplayName);
            mEtTel.setTextColor(ResourceUtil.getColor(this,ResourceUtil.getColorId(this, "gs_color_9499A0")));
            mTelSuffixTv.setText(countryCode);
            captchaEt.requestFocus();
            mTitleTv.setText(ResourceUtil.getStringId(this, "gs_string_verify_identity"));
            nextBt.setText(ResourceUtil.getStringId(this, "gs_string_next_step"));
            mBindExplainTv.setVisibility(View.VISIBLE);
            mBindExplainSv.setVisibility(View.VISIBLE);
            countryId = lastCountryId;
        } else {
            // In bind mode the page view is recorded here; reset records its own page view when
            // the screen switches from verification to binding.
            OperationsTrackDataApi.pageViewEvent("bind_tel", "0", OperationsTrackDataApi.createStringHashMap("bindfrom", mBindFrom),null);
        }
    }

    private void updateUI() {
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(this.nextBt);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(this.mEtTel);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(this.captchaEt);
    }


    /** 初始化事件 */
    private void initEvent() {
        mTelSuffixLl.setOnClickListener(this);
        captchaTextView.setOnClickListener(v -> sendCaptcha());//获取验证码事件处理
        rootView.setOnClickListener(this);
        nextBt.setOnClickListener(v -> bindOrVerifyTel());//完成验证/绑定
        eTelPop.setListItemSelectListener(data -> {//国家列表下拉选择事件处理
            eTelPop.setVisibility(View.GONE);
            if (data != null) {
                mTelSuffixTv.setText(data.getCountryCodeWithString());
                countryId = data.getCountryId();
            }
        });
    }

    /**
     * Turns the verify screen into the bind screen after a type-1 verification succeeds. It clears
     * the inputs, re-enables editing, drops smsData so the old ticket is not sent with the new
     * number, stops the captcha countdown, and restores the default country. currentSmsCode is
     * left as the caller set it.
     */
    private void reset() {
        mEtTel.setText("");
        captchaEt.setText("");
        mTelSuffixTv.setText("");
        mTelSuffixLl.setEnabled(true);
        mEtTel.setEnabled(true);
        mEtTel.setTextColor(ResourceUtil.getColor(this,ResourceUtil.getColorId(this,"gs_color_18191C")));
        mEtTel.requestFocus();
        smsData = null;
        captchaTextView.shutdown();
        mTitleTv.setText(ResourceUtil.getStringId(this, "gs_string_bind_phone"));
        nextBt.setText(ResourceUtil.getStringId(this, "gs_string_bind_email_btn_bind"));
        mBindExplainTv.setVisibility(View.GONE);
        mBindExplainSv.setVisibility(View.GONE);
        if (GameModel.countryListData != null && GameModel.countryListData.getDefaultCountry() != null) {
            mTelSuffixTv.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
            countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
        }
        OperationsTrackDataApi.pageViewEvent("bind_tel", "0");
    }

    /** 验证或完成绑定手机号的请求 */
    private void bindOrVerifyTel() {
        // In verify modes the number field holds telDisplayName, so this check passes whenever
        // that extra was non-empty.
        if (TextUtils.isEmpty(mEtTel.getText().toString())) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        final String smsCode = captchaEt.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
            return;
        }
        // If no captcha has been requested yet, an empty sms_ticket is sent.
        String smsTicket = (smsData != null) ? smsData.smsTicket : "";
        String path;
        // Example: after a type-1 verification mCurrentType is 0, so the next submission goes to
        // sms.bind with the new number's code plus current_sms_code.
        if (mCurrentType == 1 || mCurrentType == 2) {
            path = "/gapi/client/passport/sms.verify";
        } else {
            path = "/gapi/client/passport/sms.bind";
            OperationsTrackDataApi.clickEvent("bind_tel", "bind",OperationsTrackDataApi.createStringHashMap("bindfrom", mBindFrom), null);
        }
        Map<String, String> params = new HashMap<>();
        params.put("sms_ticket", smsTicket);
        params.put("sms_code", smsCode);
        // currentSmsCode is non-empty only after a successful type-1 verification, so only the
        // bind that follows a change carries current_sms_code.
        if (!TextUtils.isEmpty(currentSmsCode)) {
            params.put("current_sms_code", currentSmsCode);
        }
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // If no user is logged in, access_key is left out of the request.
            params.put("access_key", user.getAccessKey());
        }
        //绑定或验证手机号
        NetworkUtil.execute(Host.loginHost, path, params, new SimpleHttpCallback<Object>(Object.class, this) {
            @Override
            public void onRequestSuccess(Object result) {
                // Type 1 reuses this screen for the new number instead of opening another one;
                // smsCode is the final local captured when the request was sent.
                if (mCurrentType == 1) {
                    mCurrentType = 0;
                    currentSmsCode = smsCode;
                    reset();
                    ToastUtils.showToast(ResourceUtil.getString(mContext, "gs_string_verify_success_tip"));
                    TrackUserBindInforUtil.trackResultBindInfor("change_verify_tel", true, 0, "");
                } else if (mCurrentType == 2) {
                    Router.getInstance().build("/userInforBind/UserInformationBindingActivity").navigation();
                    TrackUserBindInforUtil.trackResultBindInfor("verify_tel", true, 0, "");
                    OperationsTrackDataApi.apiEvent("bind_info_page", "toast", 
                        OperationsTrackDataApi.createStringHashMap("method","2","button","3","result","1"));
                } else {
                    // The early return skips the toast and the result tracking below.
                    if (mBindFrom.equals("1") && mFromType == 0) {
                        RouterProxy.getInstance().build("/userInforBind/UserInformationAfterLoginBindSuccessActivity").withString("bindSuccessFrom", "2").navigation();
                        return;
                    }
                    ToastUtils.showToast(ResourceUtil.getString(mContext, "gs_string_binding_success"));
                    Router.getInstance().build("/userInforBind/UserInformationBindingActivity").navigation();
                    // mFromType separates a change (1) from a first bind (0) in tracking; the
                    // "button" value becomes "2" or "1" accordingly.
                    TrackUserBindInforUtil.trackResultBindInfor(mFromType == 1 ? "change_bind_tel" : "bind_tel", true, 0, "");
                    OperationsTrackDataApi.apiEvent("bind_info_page", "toast", 
                        OperationsTrackDataApi.createStringHashMap("method","2","button",mFromType == 1 ? "2":"1","result","1"));
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String, Object> map) {
                ToastUtils.showToast(message);
                // Failure tracking mirrors the success branches, except that type 1 records only
                // the bind-info result and no apiEvent.
                if (mCurrentType == 2) {
                    TrackUserBindInforUtil.trackResultBindInfor("verify_tel", false, code, message);
                    OperationsTrackDataApi.apiEvent("bind_info_page", "toast",
                        OperationsTrackDataApi.createStringHashMap("method","2","button","3","result","2"));
                } else if (mCurrentType == 1) {
                    TrackUserBindInforUtil.trackResultBindInfor("change_verify_tel", false, code, message);
                } else {
                    TrackUserBindInforUtil.trackResultBindInfor(mFromType == 1 ? "change_bind_tel" : "bind_tel", false, code, message);
                    OperationsTrackDataApi.apiEvent("bind_info_page", "toast",
                        OperationsTrackDataApi.createStringHashMap("method","2","button",mFromType == 1 ? "2":"1","result","2"));
                }
            }
        });
    }

    /**
     * Closes the screen; its public View-parameter signature suits a layout click handler.
     */
    public void back(View view) {
        finish();
    }

    /** 发送短信验证码 */
    private void sendCaptcha() {
        String tel;
        // vType depends on mode. Verifying before a change (1) gives 2, verifying only (2) gives
        // 9, binding after a change (mFromType 1) gives 3, and a first bind gives 1. The verify
        // modes send the number from the intent, because the field shows only the display name.
        int vType = 2;
        if (mCurrentType == 1) {
            tel = this.tel;
        } else if (mCurrentType == 2) {
            tel = this.tel;
            vType = 9;
        } else {
            tel = mEtTel.getText().toString();
            if (TextUtils.isEmpty(tel)){
                ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext,"gs_string_please_input_telephone")));
                return;
            }
            if (mFromType == 1) {
                vType = 3;
            } else {
                OperationsTrackDataApi.clickEvent("bind_tel", "verification_code",OperationsTrackDataApi.createStringHashMap("bindfrom", mBindFrom), null);
                vType = 1;
            }
        }
        // countryId is sent as text. Each callback replaces smsData, so bindOrVerifyTel always
        // uses the latest ticket.
        LoginService.INSTANCE.showTelCaptchaCodeDialog(vType, this, captchaTextView, tel, String.valueOf(countryId), data -> {
            smsData = data;
        });
    }

    @Override
    public void onClick(View view) {
        // Tapping the country prefix toggles the drop-down, and tapping anywhere on the root view
        // only hides it.
        if (view.equals(mTelSuffixLl)) {
            if (eTelPop != null){
                if (eTelPop.getVisibility() == View.VISIBLE){
                    eTelPop.setVisibility(View.GONE);
                }else{
                    eTelPop.setVisibility(View.VISIBLE);
                }
            }
        } else if (view.equals(rootView)) {
            if (eTelPop != null){
                eTelPop.setVisibility(View.GONE);
            }
        }
    }
}
