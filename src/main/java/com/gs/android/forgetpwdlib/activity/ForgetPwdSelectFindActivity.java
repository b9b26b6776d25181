/*
 * Lets the user choose between phone and email password recovery. It logs a page view when it
 * opens and a click event for each choice, and it closes from the back image.
 */
package com.gs.android.forgetpwdlib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

/**
 * 选择找回密码方式
 */
public class ForgetPwdSelectFindActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout findByTel;
    private LinearLayout findByEmail;
    private ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_select_find_pwd"));
        initView();
        // initEvents must follow initView, because it attaches listeners to the fields that
        // initView assigns.
        initEvents();

        OperationsTrackDataApi.pageViewEventWithLogin("retrieve_pwd_v2", "0");

    }

    private void initView() {
        findByTel = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_tel_reg"));
        findByEmail = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_email_reg"));
        close = findViewById(ResourceUtil.getId(mContext, "gs_id_img_back"));
    }

    private void initEvents() {
        findByTel.setOnClickListener(this);
        findByEmail.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields, so a click from any other view
        // does nothing.
        if (v == findByTel) {
            //跳转到手机找回密码界面
            try {
                // A navigation exception is swallowed, so the tel click event below is still
                // recorded even when the phone screen fails to open.
                Router.getInstance().build("/forgetPwd/ForgetPwdVerifyWithTelActivity").navigation();
            } catch (Exception e) {

            }

            OperationsTrackDataApi.clickEventWithLogin("retrieve_pwd_v2", "tel");
        } else if (v == findByEmail) {
            //跳转到邮箱找回密码界面
            try {
                // Same handling as the phone branch: a failure to open the email screen is ignored
                // and the mail click is still logged.
                Router.getInstance().build("/forgetPwd/ForgetPwdActivity").navigation();
            } catch (Exception e) {

            }

            OperationsTrackDataApi.clickEventWithLogin("retrieve_pwd_v2", "mail");
        } else if(v == close){
            // Only the close image finishes this screen; the other two choices leave it on the
            // back stack.
            finish();
        }
    }


}
