/*
 * Handles verification of the account's current email, either as a standalone check or as the
 * first step of changing the address. The bindType extra picks the server email type, "7" or "5",
 * and the display name fills the tip text. The resend control sends the mail with the user's
 * access key and stores the returned ticket, which Next then checks. On success a verify-only run
 * returns to the binding page, while a change run opens the email binding page with type "6" and
 * this ticket as the earlier ticket; both outcomes are tracked.
 */
package com.gs.android.userinforbind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.gs.android.base.BaseSendEmailActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.login.EmailData;
import com.gs.android.userinforbind.email.EmailManager;

import java.util.Map;

public class UserInformationBindingEmailVerifyActivity extends BaseSendEmailActivity {

    private String email;
    private String emailTicket;
    private String emailDisplayName="";
    private String emailType = "5";
    private Button nextBt;
    private TextView emailVerifyTips;

    /**
     * Holds the bindType extra, default 1; the value 2 marks verify-only, and both check callbacks
     * branch on it.
     */
    private int mCurrentType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_infor_bind_email_verify"));
        // initData must run before initView, because the tip text is formatted with
        // emailDisplayName read there.
        initData();
        initView();
        initEvent();
        initBaseView();
    }

    private void initData() {
        if (getIntent() != null) {
           email = getIntent().getStringExtra("email");
           emailDisplayName = getIntent().getStringExtra("display_name");

           // bindType 2 only verifies the email; any other type verifies it before changing it
           mCurrentType = getIntent().getIntExtra("bindType", 1);
           if (mCurrentType == 2) {
               emailType = "7";
           } else {
               emailType = "5";
           }
        }
    }


    @Override
    protected void initBaseView() {
        tvSendAgain = findViewById(ResourceUtil.getId(mContext, "gs_id_tv_send_email_again"));
        tvSendAgain.setText(getString(ResourceUtil.getStringId(this, "gs_string_send_now")));
        originText = ResourceUtil.getString(mContext, "gs_string_reg_send_email_again");
        FeatureFlagsManager.getInstance().updateTextViewColor(tvSendAgain);
        if (tvSendAgain != null) {
            tvSendAgain.setOnClickListener(v -> sendEmail(v,null));
        }
    }

    private void initView() {
        nextBt = findViewById(ResourceUtil.getId(this, "gs_id_tv_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextBt);
        emailVerifyTips = findViewById(ResourceUtil.getId(this, "gs_id_tv_email_verify"));
        String tips = String.format(getString(ResourceUtil.getStringId(this, "gs_string_bind_send_mail_tip")), emailDisplayName);
        emailVerifyTips.setText(tips);
    }

    private void initEvent() {
        nextBt.setOnClickListener(v ->
                EmailManager.emailCheck(email, emailTicket, emailType, new SimpleHttpCallback(Object.class, this) {
                    @Override
                    public void onRequestSuccess(Object obj) {
                        if (mCurrentType==2) {
                            Router.getInstance().build("/userInforBind/UserInformationBindingActivity").navigation();
                            TrackUserBindInforUtil.trackResultBindInfor("verify_email",true,0,"");
                            OperationsTrackDataApi.apiEvent("bind_info_page","toast",OperationsTrackDataApi.createStringHashMap("method","1","button","3","result","1"));
                        } else {
                            TrackUserBindInforUtil.trackResultBindInfor("change_verify_email",true,0,"");
                            ToastUtils.showToast(ResourceUtil.getString(mContext, "gs_string_verify_success_tip"));
                            // Only this branch hands the ticket on, as email_befor_ticket with
                            // type "6"; the verify-only branch returns to the binding page without
                            // it.
                            Router.getInstance().build("/userInforBind/UserInformationBindingEmailActivity")
                                    .withString("email_type", "6")
                                    .withString("email_befor_ticket", emailTicket)
                                    .navigation();
                        }

                    }

                    @Override
                    public void onRequestFailed(int code, String message, Map resFields) {
                        ToastUtils.showToast(message);
                        // Only the verify-only run sends the operations toast event with button
                        // "3"; the change run records just the change_verify_email result.
                        if (mCurrentType==2) {
                            TrackUserBindInforUtil.trackResultBindInfor("verify_email",false,code,message);
                            OperationsTrackDataApi.apiEvent("bind_info_page","toast",OperationsTrackDataApi.createStringHashMap("method","1","button","3","result","2"));
                        } else {
                            TrackUserBindInforUtil.trackResultBindInfor("change_verify_email",false,code,message);
                        }

                    }
                })
        );
    }

    @Override
    public void sendEmail(View view, String code) {
        // With no logged-in user the access key stays an empty string.
        User u = UserModel.getInstance().getUser();
        String accessKey = "";
        if (u != null) {
            accessKey = u.getAccessKey();
        }
        // The address, code, email type and access key are passed; the two other arguments are
        // empty strings.
        EmailManager.emailSend(email, code, "", emailType, "", accessKey, new SimpleHttpCallback<EmailData>(EmailData.class, this) {
            @Override
            public void onRequestSuccess(EmailData obj) {
                // An empty reply leaves the previous ticket and does not start the countdown.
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

    public void back(View view) {
        finish();
    }
}
