/*
 * Full-screen prompt asking the user to turn on notifications. The close button records result 0
 * and finishes. The submit button records result 1 and opens the app's notification settings, and
 * onResume finishes the activity when the user comes back. On destroy, however it closed, it
 * clears the push auth service's running flag and fires the "callback_push_authdialog" global
 * callback.
 */
package com.gs.android.pushauthlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.GlobalCallbackManager;
import com.gs.android.base.utils.ResourceUtil;

import java.util.HashMap;

public class PushAuthActivity extends BaseActivity {
    public static final String TAG = "PushAuthActivity";

    private ImageView mPermissionIcon;
    private ImageView imgClose;
    private TextView tvSubmit;
    /**
     * Set once the user has been sent to system settings; onResume uses it to close the prompt on
     * return.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutId(mContext,"gs_activity_layout_push_auth"));
        initView();
        setEvent();
    }

    protected void initView() {
        imgClose = findViewById(ResourceUtil.getId(mContext,"img_close"));
        tvSubmit = findViewById(ResourceUtil.getId(mContext,"tv_submit"));
        mPermissionIcon = findViewById(ResourceUtil.getId(mContext, "img_permission_icon"));
        // Button style and icon come from feature flags, the icon under the key
        // "pushPermissionRequestIcon".
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(tvSubmit);
        FeatureFlagsManager.getInstance().updateImageSource(mPermissionIcon, "pushPermissionRequestIcon");
        OperationsTrackDataApi.pageViewEvent("gso_push","setting_alert");
    }

    protected void setEvent() {
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> data = OperationsTrackDataApi.createStringHashMap("result","0");
                OperationsTrackDataApi.clickEvent("gso_push","setting_alert_result",data);
                finish();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> data = OperationsTrackDataApi.createStringHashMap("result","1");
                OperationsTrackDataApi.clickEvent("gso_push","setting_alert_result",data);

                // mContext must be an Activity for this cast.
                PushAuthDialogUtils.goToSystemSetting((Activity)mContext);
                // Set after the settings screen is started while this activity is still in front,
                // so only a later onResume, on return from settings, sees it.
                isClick = true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume after onCreate sees false and keeps the prompt open.
        if (isClick) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is resolved through the router, and its flag is cleared only when the object
        // is a PushAuthServiceImpl; that lets the next checkPopAuthDialog proceed.
        Object service = Router.getInstance().build("/pushauthlib/PushAuthServiceImpl").navigation();
        if (service instanceof PushAuthServiceImpl) {
            ((PushAuthServiceImpl) service).isRunning.set(false);
        }
        // Sent on every destroy with an empty Bundle, so whoever started the check learns that the
        // prompt has closed.
        GlobalCallbackManager.getInstance().getCallback().callback("callback_push_authdialog",new Bundle());
    }

    /**
     * Empty override, so Back does not close the prompt.
     */
    @Override
    public void onBackPressed() {}
}
