/*
 * Lets the user pick phone or email binding after login. Each choice routes with bindFrom "1", the
 * phone page with bindType 0 and the email page with email_type "4", and then logs a choice_bind
 * click whose type is "2" for phone and "1" for email.
 */
package com.gs.android.userinforbind.afrterloginBind;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

public class UserInformationAfterLoginSelectBindMethodActivity extends BaseActivity {

    private LinearLayout telBind;
    private LinearLayout emailBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_after_login_select_bind_method"));
        initView();
        initEvent();
        // The page view is reported once per creation, after the listeners are attached.
        OperationsTrackDataApi.pageViewEvent("choice_bind", "0");
    }

    private void initView() {
        telBind = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_tel_bind"));
        emailBind = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_email_bind"));

    }

    private void initEvent() {
        telBind.setOnClickListener(v -> {
            // The click is logged after navigation inside the try, so a routing exception skips
            // the log and is otherwise ignored.
            try {
                RouterProxy.getInstance().build("/userInforBind/UserInformationBindTelActivity").withInt("bindType", 0)
                        .withString("bindFrom", "1")
                        .navigation();
                OperationsTrackDataApi.clickEvent("choice_bind", "bind",OperationsTrackDataApi.createStringHashMap("type","2"), null);

            } catch (Exception e) {

            }
        });
        // Mirrors the phone handler with the email route; the email_type "4" and bindFrom "1"
        // values match those sent from the guide page for a single EMAIL_GUIDE entry.
        emailBind.setOnClickListener(v -> {
            try {
                RouterProxy.getInstance().build("/userInforBind/UserInformationBindingEmailActivity")
                        .withString("email_type", "4")
                        .withString("bindFrom", "1")
                        .navigation();

                OperationsTrackDataApi.clickEvent("choice_bind", "bind",OperationsTrackDataApi.createStringHashMap("type","1"), null);

            } catch (Exception e) {

            }
        });
    }

    public void back(View view) {
        finish();
    }
}
