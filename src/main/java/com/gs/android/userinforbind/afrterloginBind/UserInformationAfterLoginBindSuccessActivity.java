/*
 * Shows the result page after a post-login bind, reporting a page view tagged with the
 * bindSuccessFrom value as its method. The confirm button, the back control and the system back
 * key all finish every activity through finishAll and then request announcement data; only the
 * confirm button also logs a click.
 */
package com.gs.android.userinforbind.afrterloginBind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

public class UserInformationAfterLoginBindSuccessActivity extends BaseActivity implements View.OnClickListener {
    private String mMethod = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_after_login_bind_success"));
        // initData runs before the page-view report so the report carries the method from the
        // intent rather than the default "1".
        initData();
        initView();
        initTractReport();
    }

    private void initTractReport() {
        OperationsTrackDataApi.pageViewEvent("bind_result_page", "0", OperationsTrackDataApi.createStringHashMap("method", mMethod), null);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mMethod = intent.getStringExtra("bindSuccessFrom");
        }
    }

    private void initView() {
        Button okBt = findViewById(ResourceUtil.getId(mContext, "gs_id_bind_success_ok"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(okBt);
        okBt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // track report
        OperationsTrackDataApi.clickEvent("bind_result_page", "confirm", OperationsTrackDataApi.createStringHashMap("method", mMethod), null);

        gotoAnnouncement();
    }

    public void back(View view) {
        gotoAnnouncement();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same exit as the buttons, so pressing
        // back still leads on to the announcements.
        super.onBackPressed();
        gotoAnnouncement();
    }

    private void gotoAnnouncement() {
        finishAll();
        AnnouncementService.INSTANCE.getAnnouncementData();
    }
}
