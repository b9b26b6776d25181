/*
 * First step of phone-based recovery: the user picks a country code, enters a phone number,
 * requests an SMS code and then submits it for checking. The code request goes through
 * LoginService, whose callback stores the returned SmsData. verifyTel later reads the ticket from
 * it and posts the ticket and code to the sms.check endpoint. On success both values go to the
 * phone reset screen, which sends them with the new password. The country dropdown, its toggle
 * area and the root view share the dropdown's visibility, and countryId carries the chosen country
 * into the code request.
 */
package com.gs.android.forgetpwdlib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.login.SmsData;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.service.LoginService;
import com.gs.android.base.trackdata.TrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.CaptchaTextView;
import com.gs.android.base.widget.GSRecycleDropDownWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 找回密码 ，通过手机的方式
 **/

public class ForgetPwdVerifyWithTelActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTelSuffixTv;
    private LinearLayout mTelSuffixLl;
    private GSRecycleDropDownWindow eTelPop;
    private RelativeLayout rootView;
    private ImageView close;
    private Button nextBt;
    private EditText captchaEt;
    private CaptchaTextView captchaTextView;
    private EditText mEtTel;
    /**
     * Stays 0 until a default or selected country sets it. sendCaptcha passes it as a string, so
     * with no country data the code request carries "0".
     */
    private int countryId;
    /**
     * Null until the code dialog's callback delivers a result. Each later request replaces it, so
     * verifyTel uses the latest ticket.
     */
    private SmsData smsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_forget_get_back_pwd_tel"));
        initView();
        initEvent();
    }

    private void initView() {
        mTelSuffixTv = findViewById(ResourceUtil.getId(this, "gs_id_tv_tel_suffix"));//"+86"
        captchaTextView = findViewById(ResourceUtil.getId(this, "gs_id_ct_captcha_gain"));//发送验证码
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_bt_next"));//下一步
        mEtTel = findViewById(ResourceUtil.getId(this, "gs_id_et_tel"));
        captchaEt = findViewById(ResourceUtil.getId(this, "gs_id_et_captcha"));
        rootView = findViewById(ResourceUtil.getId(this, "gs_id_root_view"));
        eTelPop = findViewById(ResourceUtil.getId(this, "gs_id_gs_dropdown_view"));
        mTelSuffixLl = findViewById(ResourceUtil.getId(mContext, "gs_id_input_tel_ll"));
        close = findViewById(ResourceUtil.getId(mContext, "gs_id_img_back"));
        // updateUI styles the button and both inputs, so it must stay after their lookups.
        updateUI();

        // The dropdown is filled only from a non-empty country list. The label and countryId take
        // the default country when one exists; otherwise the label keeps whatever the layout set
        // and countryId stays 0.
        if (GameModel.countryListData != null) {
            if (GameModel.countryListData.getCountryList() != null && GameModel.countryListData.getCountryList().size() > 0) {
                eTelPop.setData(GameModel.countryListData.getCountryList());
            }

            if (GameModel.countryListData.getDefaultCountry() != null) {
                mTelSuffixTv.setText(GameModel.countryListData.getDefaultCountry().getCountryCodeWithString());
                countryId = GameModel.countryListData.getDefaultCountry().getCountryId();
            }
        }


    }

    private void updateUI(){
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle( nextBt);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(mEtTel);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(captchaEt);
    }

    private void initEvent() {
        mTelSuffixLl.setOnClickListener(this);

        // The code and next buttons use lambdas instead of onClick, so onClick only handles the
        // country toggle and the root view.
        captchaTextView.setOnClickListener((view)->sendCaptcha());



        rootView.setOnClickListener(this);

        nextBt.setOnClickListener((view)->verifyTel());

        // Choosing an item always hides the list. A null item leaves the shown code and countryId
        // unchanged.
        eTelPop.setListItemSelectListener(data -> {
            eTelPop.setVisibility(View.GONE);
            if (data != null) {
                mTelSuffixTv.setText(data.getCountryCodeWithString());
                countryId = data.getCountryId();
            }

        });

        close.setOnClickListener((view)-> finish());
    }

    /**
     * 验证手机和验证码真实性
     */
    private void verifyTel() {
        // The phone field is checked before the code, so with both empty only the phone prompt
        // appears. The phone number itself is not part of the check request; only the ticket and
        // code are sent.
        if (TextUtils.isEmpty(mEtTel.getText().toString())) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }

        final String code = captchaEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_input_verification_code")));
            return;
        }
        // Falls back to an empty string when sendCaptcha's callback has not stored smsData yet, so
        // the check request is still sent.
        final String ticket = smsData != null ? smsData.smsTicket : "";

        Map<String, String> map = new HashMap<>();
        map.put("sms_ticket", ticket);
        map.put("sms_code", code);

        // ticket and code are final locals captured by the callback. It therefore forwards exactly
        // the values that were checked, even if the user edits the fields while the request runs.
        NetworkUtil.execute(
                Host.loginHost,
                "/gapi/client/passport/sms.check",
                map,
                new SimpleHttpCallback<Object>(Object.class, this) {

                    // Navigates without finishing, so going back from the reset screen returns
                    // here. The success event is then recorded as result 1 with code 0.
                    @Override
                    public void onRequestSuccess(final Object data) {
                        //进入修改密码页面
                        Router.getInstance().build("/forgetPwd/ForgetPwdResetPwdWithTelActivity")
                                .withString("sms_ticket", ticket)
                                .withString("sms_code", code)
                                .navigation();

                        Map<String, String> map = new HashMap<>();
                        map.put("result", "1");
                        map.put("code", "0");
                        map.put("message", "");
                        TrackDataApi.pageViewEvent("pwd", "tel_verify_result", map);
                    }

                    // The error text is shown and recorded with result 2 and the server code. The
                    // fields are left as entered so the user can correct the code and submit
                    // again.
                    @Override
                    public void onRequestFailed(final int code, final String error, final Map<String, Object> result) {
                        ToastUtils.showToast(error);

                        Map<String, String> map = new HashMap<>();
                        map.put("result", "2");
                        map.put("code", String.valueOf(code));
                        map.put("message", error);
                        TrackDataApi.pageViewEvent("pwd", "tel_verify_result", map);

                    }

                }
        );
    }


    /**
     * 发送验证码
     */
    private void sendCaptcha() {
        // Only emptiness is checked before the dialog opens.
        String tel = mEtTel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToast(mContext.getString(ResourceUtil.getStringId(mContext, "gs_string_please_input_telephone")));
            return;
        }
        // The dialog receives the code button view, the phone number and the country id as a
        // string. Its callback may run later, and the assignment to smsData is the only place the
        // ticket that verifyTel needs is set.
        LoginService.INSTANCE.showTelCaptchaCodeDialog(8, this, captchaTextView, tel, String.valueOf(countryId),
                (sms) -> {
                    this.smsData = sms;
                });
    }

    /**
     * Tapping the country area toggles the dropdown, and tapping the root view hides it, so a tap
     * on the background dismisses an open list.
     */
    @Override
    public void onClick(View v) {
        //选择电话国际号码的
        if (v.equals(mTelSuffixLl)) {
            if (eTelPop != null) {
                if (eTelPop.getVisibility() == View.VISIBLE) {
                    eTelPop.setVisibility(View.GONE);
                } else {
                    eTelPop.setVisibility(View.VISIBLE);
                }
            }

        } else if (v.equals(rootView)) {
            if (eTelPop != null) {
                eTelPop.setVisibility(View.GONE);
            }
        }
    }
}
