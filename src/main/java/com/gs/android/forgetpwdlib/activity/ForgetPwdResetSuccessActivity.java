/*
 * Shows the password-reset confirmation. When its confirm handler runs, it picks the next screen
 * from the from_upgrade intent flag and the global login configuration.
 */
package com.gs.android.forgetpwdlib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.utils.ResourceUtil;

/**
 * @desc 重置密码成功
 * in the forgetPwd module
 */
public class ForgetPwdResetSuccessActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_pwd_reset_success"));
        // The title text and its target view are both looked up by resource name and handed to the
        // base class's title setup.
        initLogoTitleView(getString(ResourceUtil.getStringId(mContext, "gs_string_title_forget_pwd")),
                findViewById(ResourceUtil.getId(mContext, "gs_id_tv_email_registration_title")));
        Button btNext = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_email_confirm_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle( btNext);

    }


    public void back(View view) {
        finish();
    }

    /**
     * Routes are checked in order. If from_upgrade is true, the bind-email screen opens. Otherwise
     * the new-UI flag wins first, then the SMS login switch (skipped when sdkConfig is null), and
     * the no-phone login screen is the fallback. For example, from_upgrade false, isNewUi false
     * and a null sdkConfig lead to AccountLoginNoPhoneActivity. This screen is not finished after
     * navigating.
     */
    public void resetConfirm(View view) {

        if (getIntent().getBooleanExtra("from_upgrade", false)) {
            Router.getInstance().build( "/userCenter/UserCenterBindEmailActivity").navigation();
        } else {
            if (GameModel.getLoginABConfigData().isNewUi) {
                RouterProxy.getInstance().build("/emailLogin/EmailLoginActivityV2").navigation();
            } else if (GameModel.sdkConfig != null && GameModel.sdkConfig.isConfigSmsLoginSwitchOpen()) {
                RouterProxy.getInstance().build("/accountLogin/AccountLoginPwdActivity").navigation();
            } else {
                RouterProxy.getInstance().build("/accountLoginNoPhone/AccountLoginNoPhoneActivity").navigation();
            }
        }

    }

}
