/*
 * Drives the confirmation step of binding an email: it takes the address, email type, ticket,
 * password and earlier ticket from the launching intent, lets the user resend the mail and, on
 * Next, asks the server to check the current ticket. Resending through sendEmail replaces
 * emailTicket and restarts the base class countdown, so a later check uses the newest ticket. A
 * successful check either opens the after-login success page, or shows a toast, returns to the
 * binding page and records tracking events. A failure shows the server message and records the
 * failure.
 */
package com.gs.android.userinforbind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseSendEmailActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.login.EmailData;
import com.gs.android.userinforbind.email.EmailManager;

import java.util.Map;

public class UserInformationBindingEmailRegConfirmActivity extends BaseSendEmailActivity {
    private Button nextBt;
    private String emailTicket;
    private String email;
    private String emailType;
    private String pwd;
    private String beforEmailTicket = "";
    /**
     * Defaults to "2" and is overwritten only by a non-empty bindFrom extra; only the value "1"
     * changes where a successful check navigates.
     */
    private String mBindFrom = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_infor_email_reg_confirm"));
        initView();
        initEvent();
        initBaseView();
        // The extras are read after the listener is attached, which works because the click
        // handler reads these fields only when Next is pressed.
        if (getIntent() != null) {
           email = getIntent().getStringExtra("email");
           emailType = getIntent().getStringExtra("email_type");
           emailTicket = getIntent().getStringExtra("email_ticket");
           pwd = getIntent().getStringExtra("pwd");
           beforEmailTicket = getIntent().getStringExtra("email_befor_ticket");
           if (!TextUtils.isEmpty(getIntent().getStringExtra("bindFrom"))){
               mBindFrom = getIntent().getStringExtra("bindFrom");
           }
        }

    }

    private void initView() {
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_bt_email_confirm_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextBt);
    }

    private void initEvent() {
        nextBt.setOnClickListener(v ->
            EmailManager.emailCheck(email, emailTicket, emailType, new SimpleHttpCallback(
                    Object.class, this) {
                @Override
                public void onRequestSuccess(Object obj){
                    // With bindFrom "1" the success page is opened with bindSuccessFrom "1", and
                    // the return skips the toast, the route back to the binding page and both
                    // tracking calls.
                    if (mBindFrom.equals("1")){
                        RouterProxy.getInstance().build("/userInforBind/UserInformationAfterLoginBindSuccessActivity").withString("bindSuccessFrom", "1").navigation();
                        return;
                    }
                    ToastUtils.showToast(ResourceUtil.getString(mContext, "gs_string_binding_success"));
                    Router.getInstance().build("/userInforBind/UserInformationBindingActivity").navigation();
                    // Email type "4" is tracked as bind_mail and any other type as
                    // change_bind_email; the operations event mirrors this with button "1" or "2".
                    TrackUserBindInforUtil.trackResultBindInfor(emailType.equals("4") ? "bind_mail" : "change_bind_email",true,0,"");
                    OperationsTrackDataApi.apiEvent("bind_info_page","toast",OperationsTrackDataApi.createStringHashMap("method","1","button",emailType.equals("4")? "1":"2","result","1"));
                }

                @Override
                public void onRequestFailed(int code, String message, Map resFields) {
                    ToastUtils.showToast(message);
                    TrackUserBindInforUtil.trackResultBindInfor(emailType.equals("4") ? "bind_mail" : "change_bind_email",false,code,message);
                    OperationsTrackDataApi.apiEvent("bind_info_page","toast",OperationsTrackDataApi.createStringHashMap("method","1","button",emailType.equals("4")? "1":"2","result","2"));
                }

            })
        );
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void sendEmail(View view, String pwd) {
        EmailManager.emailSendWithEncryption(email, pwd, this.pwd, emailType, beforEmailTicket, new SimpleHttpCallback<EmailData>(EmailData.class, this) {
            @Override
            public void onRequestSuccess(EmailData obj) {
                // A reply without a ticket is ignored: the old ticket stays in place and no
                // countdown starts.
                if (obj == null || TextUtils.isEmpty(obj.eMailTicket)) return;
                emailTicket = obj.eMailTicket;

                startCountDown();
            }

            @Override
            public void onRequestFailed(int code, String message, Map resFields) {
                ToastUtils.showToast(message);
            }
        });

    }
}
