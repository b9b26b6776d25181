/*
 * Offers post-login binding based on a list of guide types passed under BIND_GUIDE_TYPE. More than
 * one entry opens the method choice page; a single EMAIL_GUIDE entry opens email binding with type
 * "4" and a single SMS_GUIDE entry opens phone binding with bindType 0, both tagged with bindFrom
 * "1". The method value computed for the page-view report is reused by every click event.
 * Declining through cancel, the back control or the system back key logs a no_bind click and
 * requests announcement data.
 */
package com.gs.android.userinforbind.afrterloginBind;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.router.RouterProxy;
import com.gs.android.base.service.AnnouncementService;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

import java.util.ArrayList;

public class UserInformationAfterLoginGuideBindActivity extends BaseActivity {
    private Button mNextBt;
    private TextView mCancelBt;
    private String method;
    private TextView mTipContent;
    private TextView mTitle;

    public static final String BIND_GUIDE_TYPE = "bind_guide_type"; // value is ArrayList<String>

    private ArrayList<String> bindGuideTypeArrayList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_after_login_bind"));
        initData();
        initView();
        initEvent();
        initTractReport();
    }

    private void initTractReport() {
        // A missing or empty list sends no page view.
        if (bindGuideTypeArrayList != null && !bindGuideTypeArrayList.isEmpty()) {
            // Example: ["EMAIL_GUIDE"] gives "1", ["SMS_GUIDE"] gives "2", and
            // ["EMAIL_GUIDE","SMS_GUIDE"] gives "3"; any other single entry also counts as "2".
            if (bindGuideTypeArrayList.size() > 1) {
                method = "3";
            } else {
                if (bindGuideTypeArrayList.get(0).equals("EMAIL_GUIDE")) {
                    method = "1";
                } else {
                    method = "2";
                }
            }
            // track report
            OperationsTrackDataApi.pageViewEvent("login_tripartite", "0", OperationsTrackDataApi.createStringHashMap("method", method), null);
        }
    }


    private void initData() {
        if (getIntent() != null) {
            this.bindGuideTypeArrayList = getIntent().getStringArrayListExtra(BIND_GUIDE_TYPE);
        }

    }

    private void initView() {
        mNextBt = findViewById(ResourceUtil.getId(mContext, "gs_id_bind_now"));
        mCancelBt = findViewById(ResourceUtil.getId(mContext, "gs_id_bind_cancel"));
        mTitle = findViewById(ResourceUtil.getId(mContext, "tv_after_bind_title"));
        mTipContent = findViewById(ResourceUtil.getId(mContext, "tv_after_bind_content"));

        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(mNextBt);
        FeatureFlagsManager.getInstance().updateTextViewColor(mCancelBt);
    }

    private void initEvent() {
        mNextBt.setOnClickListener(v -> {
            // Without a list the tap does nothing, not even the click event.
            if (bindGuideTypeArrayList == null || bindGuideTypeArrayList.size() <= 0) {
                return;
            }

            // Routing errors are swallowed, so the bind click below is logged even when navigation
            // threw; a single entry that is neither EMAIL_GUIDE nor SMS_GUIDE navigates nowhere
            // but is still logged.
            try {
                if (bindGuideTypeArrayList.size() > 1) {
                    RouterProxy.getInstance().build("/userInforBind/UserInformationAfterLoginSelectBindMethodActivity").navigation();
                } else {
                    if (bindGuideTypeArrayList.get(0).equals("EMAIL_GUIDE")) {
                        RouterProxy.getInstance().build("/userInforBind/UserInformationBindingEmailActivity")
                                .withString("email_type", "4")
                                .withString("bindFrom", "1")
                                .navigation();

                    } else if (bindGuideTypeArrayList.get(0).equals("SMS_GUIDE")) {
                        RouterProxy.getInstance().build("/userInforBind/UserInformationBindTelActivity").withString(("bindFrom"),"1").withInt(("bindType"), 0).navigation();
                    }
                }
            } catch (Exception e) {

            }
            OperationsTrackDataApi.clickEvent("login_tripartite", "bind",OperationsTrackDataApi.createStringHashMap("method",method), null);
        });
        // Cancel requests the announcement data before finishing, the same exit taken by back and
        // the system back key.
        mCancelBt.setOnClickListener(v -> {
            AnnouncementService.INSTANCE.getAnnouncementData();
            OperationsTrackDataApi.clickEvent("login_tripartite", "no_bind",OperationsTrackDataApi.createStringHashMap("method",method), null);
            finish();
        });
    }

    public void back(View view) {
        finish();
        OperationsTrackDataApi.clickEvent("login_tripartite", "no_bind",OperationsTrackDataApi.createStringHashMap("method",method), null);
        AnnouncementService.INSTANCE.getAnnouncementData();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the page first; the no_bind click and announcement
        // request follow, matching back(View).
        super.onBackPressed();
        OperationsTrackDataApi.clickEvent("login_tripartite", "no_bind",OperationsTrackDataApi.createStringHashMap("method",method), null);
        AnnouncementService.INSTANCE.getAnnouncementData();
    }
}
