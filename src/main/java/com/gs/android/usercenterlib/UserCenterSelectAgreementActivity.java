/*
 * Shows a screen with two entries: one opens the user agreement and the other the privacy policy,
 * both through AgreeAndPolicyClickAbleSpan. Each tap records a click event under agreement_policy
 * and then jumps. Leaving by the back button or by system back records a close event.
 */
package com.gs.android.usercenterlib;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gs.android.base.BaseActivity;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.AgreeAndPolicyClickAbleSpan;

/**
 * 用户协议与隐私政策选择界面
 *
 */

public class UserCenterSelectAgreementActivity extends BaseActivity {

    private LinearLayout agreementBt;
    private LinearLayout policyBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gs_activity_agreement_select"));
        initView();
        initEvent();
        OperationsTrackDataApi.pageViewEvent("agreement_policy","0");

    }

    private void initView() {
        agreementBt = findViewById(ResourceUtil.getId(mContext,"gs_id_bt_agree"));
        policyBt = findViewById(ResourceUtil.getId(mContext,"gs_id_bt_policy"));

    }

    private void initEvent() {
        // Exceptions from tracking or from the jump are caught and dropped. The click is tracked
        // before the jump, so it is recorded even if the jump throws.
        agreementBt.setOnClickListener(v -> {
            try {

                OperationsTrackDataApi.clickEvent("agreement_policy","agreement");
                AgreeAndPolicyClickAbleSpan.jumpToAgreement();
            } catch (Exception e) {
            }
        });
        policyBt.setOnClickListener(v -> {
            try {

                OperationsTrackDataApi.clickEvent("agreement_policy","policy");
                AgreeAndPolicyClickAbleSpan.jumpToPrivacy();

            } catch (Exception e) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The close event is recorded before super.onBackPressed finishes the activity.
        OperationsTrackDataApi.clickEvent("agreement_policy","close");
        super.onBackPressed();
    }

    public void back(View v) {
        OperationsTrackDataApi.clickEvent("agreement_policy","close");
        finish();
    }


}
