/*
 * Shown after a password change; its confirm button signs the user out. resetConfirm deletes the
 * current user's local database record, runs the logout task and clears the stored game role id
 * and name. It then finishes all activities and reports a logout to the host.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.db.DBUtils;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.task.LogoutTask;
import com.gs.android.base.utils.ResourceUtil;

/**
 * 重置密码成功Activity类
 *
 */

public class UserCenterResetPwdSuccessActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_user_center_pwd_reset_success"));
        /*8877平台的标题*/
        TextView mTitleName = findViewById(ResourceUtil.getId(mContext,"gs_id_tv_email_registration_title"));
        // The title is replaced with the reset-password string only on the 8877 platform;
        // otherwise the layout's own text stays.
        if(GameModel.getCurrentPlatform().is8877PlatForm()){
            mTitleName.setText(ResourceUtil.getStringId(this,"gs_string_user_center_reset_pwd"));
        }
        Button mButtonConfirmNext = findViewById(ResourceUtil.getId(mContext,"gs_id_bt_email_confirm_next"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mButtonConfirmNext);
    }

    public void back(View v) {
        finish();
    }

    public void resetConfirm(View v) {
        // 删除本地数据库该用户信息
        User currentUser = UserModel.getInstance().getUser();
        if (currentUser != null) {
            // The record is looked up and deleted before logout() runs.
            DBUtils.getInstance().deleteUserByUid(currentUser.getUid());
        }
        LogoutTask logoutTask = new LogoutTask();
        logoutTask.logout();
        //清空游戏角色信息
        GameModel.setRoleId(null);
        GameModel.setRoleName(null);
        // Activities are finished before the logout callback reaches the host.
        finishAll();
        GSCallbackHelper.onLogout();
    }

}
