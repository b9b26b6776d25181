/*
 * Shows a guardian-certification refusal notice from a named layout and logs a page view when it
 * is built. Both ways of leaving report the same way: the next-step button and a cancel such as
 * Back each notify the optional cancel listener once and log the same "close" click event.
 * setCancelListener must be called before the user closes the dialog, or the caller is not told.
 */
package com.gs.android.menu.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BaseDialog;

public class GuardianCertificationRefuseTipDialog extends BaseDialog implements View.OnClickListener {

    public GuardianCertificationRefuseTipDialog(Context context) {
        // The theme is looked up by resource name at runtime through ResourceUtil rather than
        // through a generated R constant.
        super(context, ResourceUtil.getStyleId(context, "gs_style_base_customDialog"));
    }

    /**
     * Optional; both close paths check it for null before calling it.
     */
    private GuardianCertificationRefuseCancelLister guardianCertificationRefuseCancelLister;

    public void setCancelListener(GuardianCertificationRefuseCancelLister guardianCertificationRefuseCancelLister) {
        this.guardianCertificationRefuseCancelLister = guardianCertificationRefuseCancelLister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(ResourceUtil.getLayoutId(getContext(),  "gs_activity_guardian_certification_refuse"));
        Button btnNextStep = findViewById(ResourceUtil.getId(getContext(),  "gs_id_btn_next_step"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnNextStep);
        btnNextStep.setOnClickListener(this);
        // Runs only when the dialog is cancelled (for example with Back), not on dismiss(), so the
        // button path in onClick does not also trigger it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (guardianCertificationRefuseCancelLister != null) {
                    guardianCertificationRefuseCancelLister.onCancelClick();
                }
                OperationsTrackDataApi.clickEvent(
                        "pre_login_cont_refuse",
                        "close"
                );
            }
        });
        // Dialog.onCreate runs when the dialog is first shown, so the page view is logged then.
        OperationsTrackDataApi.pageViewEvent(
                "pre_login_cont_refuse",
                "0"
        );
    }

    @Override
    public void onClick(View v) {
        if (guardianCertificationRefuseCancelLister != null) {
            guardianCertificationRefuseCancelLister.onCancelClick();
        }
        // dismiss() does not run the OnCancelListener, so this path reports the listener call and
        // the "close" event once, not twice.
        dismiss();
        OperationsTrackDataApi.clickEvent(
                "pre_login_cont_refuse",
                "close"
        );
    }

    public interface GuardianCertificationRefuseCancelLister {
        void onCancelClick();
    }
}
