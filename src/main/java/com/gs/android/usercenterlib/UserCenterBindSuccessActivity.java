/*
 * Confirmation screen shown after an email bind succeeds. onCreate stores the current user's login
 * type as the last login type. confirm calls finishAll and then routes by the launch flags,
 * checked in the order from_game, from_user_center, from_pay, otherwise the welcome screen. The
 * pay branch reopens the pay screen matching the current platform with the forwarded payInfo
 * bundle. The system back key is swallowed, so the buttons are the only way to leave.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.SimpleDataModel;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.utils.ResourceUtil;

public class UserCenterBindSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_bind_success"));
        Button registeBtn = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_email_confirm_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(registeBtn);


        User user = UserModel.getInstance().getUser();
        if (user != null) {
            // A failure while saving the login type is only printed, so the screen still opens.
            try {
                SimpleDataModel simpleDataModel = new SimpleDataModel(GameModel.getApplicationContext());
                simpleDataModel.saveLastLoginType(String.valueOf(user.getLoginType()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void back(View view) {
        finish();
    }

    public void confirm(View view) {
        // When several flags are set, the first one in this chain wins.
        if (getIntent().getBooleanExtra("from_game", false)) {
            finishAll();
            // The game is told of the upgraded user and then that the bind view has closed.
            GSCallbackHelper.onUserUpgrade(UserModel.getInstance().getUser());
            GSCallbackHelper.onBindInfoViewClosed();
        } else if (getIntent().getBooleanExtra("from_user_center", false)) {
            finishAll();
            //返回首页
            Router.getInstance().build("/userCenter/UserCenterActivity")
                    .navigation();
            // The upgrade callback fires after the user center screen has been requested.
            GSCallbackHelper.onUserUpgrade(UserModel.getInstance().getUser());
        } else if (getIntent().getBooleanExtra("from_pay", false)) {
            finishAll();
            // Platforms are checked in this order; any platform matching none of them falls
            // through to OPayActivity.
            if (GameModel.getCurrentPlatform().isOfficialPay()) {
                //现返回支付
                Router.getInstance().build("/webPay/webPayActivity")
                        .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                        .navigation();
            } else if (GameModel.getCurrentPlatform().isGooglePay()) {
                Router.getInstance().build("/pay/GPayActivity")
                        .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                        .navigation();
            } else if (GameModel.getCurrentPlatform().isMycardPay()) {
                Router.getInstance().build("/pay/MPayActivity")
                        .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                        .navigation();
            } else if (GameModel.getCurrentPlatform().isHuaweiPay()) {
                Router.getInstance().build("/pay/HPayActivity")
                        .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                        .navigation();
            } else if (GameModel.getCurrentPlatform().isQooApp()) {
                Router.getInstance().build("/qooApp/QooAppPayActivity")
                        .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                        .navigation();
            } else {
                Router.getInstance().build("/pay/OPayActivity")
                        .withBundle("payInfo", getIntent().getBundleExtra("payInfo"))
                        .navigation();
            }
        } else {
            finishAll();
            Router.getInstance().build("/loginMenu/WelcomeActivity")
                    .navigation();
        }
    }

    /**
     * Empty override: the system back key does nothing, leaving the buttons as the way out.
     */
    @Override
    public void onBackPressed() {
        //不允许先返回,需点击下一步按钮
    }
}
