/*
 * Shows the screen a user reaches after refusing the agreement, with one button to leave. The
 * button is styled through FeatureFlagsManager; a tap records a tracking event, closes the
 * activities through finishAll and then calls GSCallbackHelper.onExit.
 */
package com.gs.android.menu.contracts;

import android.os.Bundle;
import android.widget.Button;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

/**
 * 不同意健康协议页面*/
public class GuardianCertificationRefuseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext,"gs_activity_guardian_certification_refuse"));
        Button btn_next_step =findViewById(ResourceUtil.getId(this,"gs_id_btn_next_step"));
        //按钮采用紧急设计的样式
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btn_next_step);
        btn_next_step.setOnClickListener(view -> {
            //按钮点击埋点
            OperationsTrackDataApi.apiEvent("agreement", "finish", OperationsTrackDataApi.createStringHashMap("result", "5"));
            finishAll();
            GSCallbackHelper.onExit();
        });
    }
    /**
     * Left empty so the back key neither finishes this screen nor returns to the previous one,
     * leaving the button as the way out.
     */
    @Override
    public void onBackPressed() {
        //手机返回键不做操作
    }
}
