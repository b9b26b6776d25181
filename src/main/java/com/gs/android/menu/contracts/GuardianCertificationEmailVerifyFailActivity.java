/*
 * Final screen after a guardian declines. It shows a try-later message formatted with the
 * REMAIN_DAYS extra and offers one button, which records result 6, finishes the flow and calls
 * GSCallbackHelper.onExit.
 */
package com.gs.android.menu.contracts;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

public class GuardianCertificationEmailVerifyFailActivity extends BaseActivity {
    public static final String REMAIN_DAYS = "remain_days";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_activity_guardian_certification_email_verify_fail"));
        Button nextStep = findViewById(ResourceUtil.getId(this, "gs_id_btn_next_step"));
        nextStep.setOnClickListener(v -> {
            OperationsTrackDataApi.apiEvent("agreement", "finish", OperationsTrackDataApi.createStringHashMap("result", "6"));
            finishAll();
            GSCallbackHelper.onExit();
        });
        TextView try_again = findViewById(ResourceUtil.getId(this, "gs_id_tv_try_again"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(nextStep);
        // The day count is formatted into the try-later string, and it is 6 when the extra is
        // absent.
        try_again.setText(String.format(getString(ResourceUtil.getStringId(this, "gs_string_login_guardian_certification_try_later")), getIntent().getLongExtra(REMAIN_DAYS, 6)));
    }

    /**
     * Back does nothing, so the button is the only exit this screen provides.
     */
    @Override
    public void onBackPressed() {

    }
}
