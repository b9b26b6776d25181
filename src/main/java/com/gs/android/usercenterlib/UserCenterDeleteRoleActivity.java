/*
 * Shows the account-deletion request screen. On creation it fetches the deletion config from the
 * login host, fills in the notice text, remembers the success message and then reveals the page.
 * Confirming sends the revoke request for the current user. On success it removes the local user
 * record, clears the in-memory user, shows a toast, finishes all activities and tells the host the
 * account is no longer valid. Leaving by the back button or by system back records the same
 * "cancel" click event.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.db.DBUtils;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.model.User;
import com.gs.android.base.model.UserModel;
import com.gs.android.base.net.Host;
import com.gs.android.base.net.NetworkUtil;
import com.gs.android.base.net.ParamsBuilder;
import com.gs.android.base.net.model.BasicHttpCallback;
import com.gs.android.base.net.model.SimpleHttpCallback;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.usercenterlib.model.DeleteRoleEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 销户申请界面
 *
 */

public class UserCenterDeleteRoleActivity extends BaseActivity {

    /**
     * Root layout view, made visible by initData once the config request finishes.
     */
    private View rootView;
    /**
     * Success message from the config response, shown after a successful revoke. It stays null if
     * the config never arrived, and submit then falls back to a string resource.
     */
    private String deleteRoleToastTip;
    /**
     * Notice text view. Its layout text stays unless the config supplies a non-empty notice.
     */
    private TextView accountDeleteContentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_user_center_role_delete"));
        Button cancelBt = findViewById(ResourceUtil.getId(mContext, "gs_delete_account_cancel"));
        Button submitBt = findViewById(ResourceUtil.getId(mContext, "gs_delete_account_ok"));
        accountDeleteContentTv = findViewById(ResourceUtil.getId(mContext, "gs_account_delete_content1"));
        rootView = findViewById(ResourceUtil.getId(mContext, "gs_account_delete_root"));
        // The cancel button gets the active style and the confirm button gets the negative style.
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(cancelBt);
        FeatureFlagsManager.getInstance().updateNegativeButtonStyle(submitBt);
        // Page-view event for the deletion agreement page; back, onBackPressed and submit use the
        // same page key for their click events.
        OperationsTrackDataApi.pageViewEvent("destroy_account_agreement", "0");
        initData();
    }

    private void initData() {
        Map<String,String> params = new HashMap<>();
        // With no signed-in user, the config request still goes out, with an empty parameter map.
        User user = UserModel.getInstance().getUser();
        if (user != null) {
            params.put("access_key",user.getAccessKey());
        }
        NetworkUtil.execute(Host.loginHost, "/gapi/client/revoke.account/config", params, new SimpleHttpCallback<DeleteRoleEntity>(DeleteRoleEntity.class,this) {
           @Override
           public void onRequestSuccess(DeleteRoleEntity result){
                if (result != null) {
                    // Stored even when empty or null; submit checks it with TextUtils.isEmpty
                    // before using it.
                    deleteRoleToastTip = result.getRevokeApplySuccessMessage();
                    if (!TextUtils.isEmpty(result.getRevokeApplyNotice())) {
                        if (accountDeleteContentTv != null) {
                            accountDeleteContentTv.setText(result.getRevokeApplyNotice());
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String,Object> errorInfo){
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Visibility is set in onFinish rather than in onRequestSuccess, so it does not
                // depend on result being non-null.
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void back(View v) {
        finish();
        // finish() does not end this method, so the tracking call still runs after it.
        OperationsTrackDataApi.clickEvent("destroy_account_agreement", "cancel");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OperationsTrackDataApi.clickEvent("destroy_account_agreement", "cancel");
    }

    public void submit(View v) {
        // Without a signed-in user the method returns before any tracking or request.
        User user = UserModel.getInstance().getUser();
        if (user == null) {
            return;
        }
        OperationsTrackDataApi.clickEvent("destroy_account_agreement", "confirm");
        // The request carries the user's access key, and the user's uid as cp_uid.
        NetworkUtil.execute(Host.loginHost, "/gapi/client/revoke.account", ParamsBuilder.builder()
                .newParam("access_key",user.getAccessKey())
                .newParam("cp_uid",user.getUid())
                .build(), new BasicHttpCallback(this) {
            @Override
            public void onRequestSuccess(Map<String,Object> data){
                // The user is read again when the response arrives, not captured in submit. Its
                // local database row is removed by uid before the in-memory user is cleared.
                User user = UserModel.getInstance().getUser();
                if (user != null) {
                    DBUtils.getInstance().deleteUserByUid(user.getUid());
                }
                UserModel.getInstance().clearUser();
                // Example: if the config returned no success message, deleteRoleToastTip is null
                // and the gs_string_revoke_success resource is shown instead.
                if (!TextUtils.isEmpty(deleteRoleToastTip)) {
                    ToastUtils.showToast(deleteRoleToastTip);
                } else {
                    ToastUtils.showToast(getString(ResourceUtil.getStringId(UserCenterDeleteRoleActivity.this, "gs_string_revoke_success")));
                }
                // All activities are finished before the account-invalid callback reaches the
                // host.
                finishAll();
                GSCallbackHelper.onAccountInvalid();
            }

            @Override
            public void onRequestFailed(int code, String message, Map<String,Object> errorInfo){
                // A failure leaves the user data and the screen unchanged and only shows the
                // server message.
                ToastUtils.showToast(message);
            }

        });
    }
}
