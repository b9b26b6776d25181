/*
 * Shown after a password is set. back only closes this screen, while confirm finishes every
 * activity and routes to the user center screen.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.utils.ResourceUtil;

public class UserCenterSetPwdSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_set_pwd_success"));
        Button mButtonConfirmNext = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_confirm_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mButtonConfirmNext);
    }

    public void back(View v) {
        finish();
    }

    public void resetConfirm(View v) {
        // finishAll is called before navigating, so the user center is opened after all activities
        // are finished.
        finishAll();
        Router.getInstance()
                .build("/userCenter/UserCenterActivity")
                .navigation();
    }

}
