/*
 * Collects an email local part, a suffix chosen from the configured list, and a password, then
 * sends them through EmailManager.emailSendWithEncryption for the bind flow. When the response
 * carries an email ticket, the confirmation screen opens with the email, type, both tickets,
 * bindFrom and the password. initView must run before initData because initData writes the suffix
 * view and builds the suffix popup.
 */
package com.gs.android.userinforbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSPopupWindow;
import com.gs.android.base.login.EmailData;
import com.gs.android.userinforbind.email.EmailManager;

import java.util.Map;

/**
 * 绑定邮箱1
 */
public class UserInformationBindingEmailActivity extends BaseActivity implements View.OnClickListener, GSPopupWindow.ListItemSelectListener {

    private EditText eMailEt;
    private EditText pwdEt;
    private ImageView arrowDown;
    private View gsIdInputEmailSuffixLayout;
    private TextView gsIdInputEmailSuffix;
    private View gsIdLayoutInputEmail;
    private GSPopupWindow gsPopupWindow;
    private Button nextBt;
    /**
     * Defaults to "4" but is replaced by the "email_type" extra in initData whenever an intent
     * exists, and is forwarded unchanged to the request and the confirmation screen.
     */
    private String emailType = "4";
    /** 上个页面传入的 email_befor_ticket */
    private String beforEmailTicket = "";
    /**
     * Source of the bind flow, reported as "bindfrom" in tracking and passed on to the
     * confirmation screen; it stays "2" unless the intent supplies a non-empty value.
     */
    private String mBindFrom = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_infor_bind_email"));
        initView();
        initEvent();
        // The page view is recorded after initData so it reports the bindFrom taken from the
        // intent.
        initData();
        OperationsTrackDataApi.pageViewEvent("bind_mail_uc", "0", OperationsTrackDataApi.createStringHashMap("bindfrom", mBindFrom), null);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            emailType = intent.getStringExtra("email_type");
            beforEmailTicket = intent.getStringExtra("email_befor_ticket");
            if (!TextUtils.isEmpty(intent.getStringExtra("bindFrom"))) {
                mBindFrom = intent.getStringExtra("bindFrom");
            }
        }
        // With no configured suffix list, the suffix view keeps its layout text and gsPopupWindow
        // stays null, so tapping the suffix does nothing.
        if (GameModel.sdkConfig == null || GameModel.sdkConfig.getConfigEmailList() == null ||
                GameModel.sdkConfig.getConfigEmailList().isEmpty()){
            return;
        }
        gsIdInputEmailSuffix.setText(GameModel.sdkConfig.getConfigEmailList().get(0));
        // The popup is 268 by 160 dp converted to pixels; this activity is its listener, so
        // onItemSelect receives the chosen suffix.
        gsPopupWindow = new GSPopupWindow(this, DensityUtil.dip2px(this, 268), DensityUtil.dip2px(this, 160),
                GameModel.sdkConfig.getConfigEmailList(), this);
        gsPopupWindow.setOutsideTouchable(true);
    }

    /**
     * 初始化view
     */
    private void initView() {
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_bt_next"));
        eMailEt = findViewById(ResourceUtil.getId(this, "gs_id_et_email"));
        pwdEt = findViewById(ResourceUtil.getId(this, "gs_id_et_pwd"));
        arrowDown = findViewById(ResourceUtil.getId(this, "gs_id_input_email_arrow"));
        gsIdInputEmailSuffixLayout = findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix_layout"));
        gsIdInputEmailSuffix = findViewById(ResourceUtil.getId(this, "gs_id_input_email_suffix"));
        gsIdLayoutInputEmail = findViewById(ResourceUtil.getId(this, "gs_id_layout_input_email"));
        this.updateUI();
    }

    private void updateUI() {
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(this.nextBt);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(this.eMailEt);
        FeatureFlagsManager.getInstance().updateEditTextViewStyle(this.pwdEt);
        FeatureFlagsManager.getInstance().updateImageViewColor(this.arrowDown);
        FeatureFlagsManager.getInstance().updateTextViewColor(this.gsIdInputEmailSuffix);
    }

    /**
     * 初始化监听
     */
    private void initEvent() {
        nextBt.setOnClickListener(this);
        gsIdInputEmailSuffixLayout.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(nextBt)) {
            //获取edittext中的数据
            sendEmail("");
            OperationsTrackDataApi.clickEvent("bind_mail_uc", "next", OperationsTrackDataApi.createStringHashMap("bindfrom", mBindFrom), null);
        } else if (v.equals(gsIdInputEmailSuffixLayout)) {
            if (gsPopupWindow != null){
                // The current suffix is highlighted before the list opens 2 dp below the input
                // row.
                gsPopupWindow.setSelectColor(gsIdInputEmailSuffix.getText().toString());
                gsPopupWindow.showAsDropDown(gsIdLayoutInputEmail, 0, DensityUtil.dip2px(this, 2));
            }
        }
    }

    /** 邮箱方式绑定 */
    private void sendEmail(String captchaTicket) {
        // The full address is the typed local part followed by the chosen suffix, for example
        // "abc" plus the first configured suffix; only the local part is checked for emptiness.
        String email = eMailEt.getText().toString() + gsIdInputEmailSuffix.getText().toString();
        String account = eMailEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_email")));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(this, "gs_string_please_input_pwd")));
            return;
        }
        EmailManager.emailSendWithEncryption(email, captchaTicket, pwd, emailType, beforEmailTicket, new SimpleHttpCallback<EmailData>(EmailData.class, this) {

            @Override
            public void onRequestSuccess(EmailData emailData) {
                // A success without an email ticket does nothing, with neither navigation nor a
                // toast.
                if (emailData != null && !TextUtils.isEmpty(emailData.eMailTicket)) {
                    Router.getInstance().build("/userInforBind/UserInformationBindingEmailRegConfirmActivity")
                            .withString("email", email)
                            .withString("email_type", emailType)
                            .withString("email_ticket", emailData.eMailTicket)
                            .withString("email_befor_ticket", beforEmailTicket)
                            .withString("bindFrom", mBindFrom)
                            .withString("pwd", pwd)
                            .navigation();
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map map) {
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    public void onItemSelect(String item) {
        if (gsIdInputEmailSuffix != null){
            gsIdInputEmailSuffix.setText(item);
        }
    }
}
