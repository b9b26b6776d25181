/*
 * Last screen of email registration. It reads the v2-menu flag, records a page view named after
 * register_v2 or register_v1, and on confirm tracks the click and runs the agreement check. The
 * back press is ignored.
 */
package com.gs.android.accountreg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.agreement.AgreementTask;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Shown after email registration has succeeded.
 */
public class EmailRegSuccessActivity extends BaseActivity {

    private boolean isFromLoginV2Menu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the page-view event so the flag chooses the right event name.
        initData();

        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_email_reg_success"));
        Button btConfirm = findViewById(ResourceUtil.getId(mContext, "gs_id_bt_email_confirm_next"));

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btConfirm);

        OperationsTrackDataApi.pageViewEvent(isFromLoginV2Menu ? "register_v2_Registration" : "register_v1_Registration", "0");
    }

    public void initData(){
        if (getIntent() != null){
            isFromLoginV2Menu = getIntent().getBooleanExtra("from_loin_v2_menu", false);
        }
    }

    public void confirm(View view) {
        OperationsTrackDataApi.clickEventWithLogin(isFromLoginV2Menu ? "register_v2" : "register_v1", "confirm");
        // The click event uses the same v2/v1 naming as the page view recorded in onCreate.
        AgreementTask.check(this, false, false);
    }

    // Back navigation is disabled on this page
    @Override
    public void onBackPressed() {
    }
}
