/*
 * A two-button dialog that hands the uid, access key and ID token given at construction back to a
 * listener on confirm. It records a page-view event when created and a click event for each
 * confirm or cancel under "destroy_account_withdraw". The cancel button is hidden when
 * showCancelButton is false.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Revoke Role Dialog
 */
public class BSRevokeRoleDialog extends BaseDialog implements View.OnClickListener {

    private final boolean showCancelButton;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvMessage;
    /**
     * These three values are only passed on to the listener when the user confirms.
     */
    private final String uid;
    private final String access_key;
    private final String idToken;
    private DeleteRoleConfirmListener confirmListener;

    public BSRevokeRoleDialog(Context context, boolean showCancelButton, String uid, String access_key, String idToken) {
        super(context);
        this.showCancelButton = showCancelButton;
        this.uid = uid;
        this.access_key = access_key;
        this.idToken = idToken;
    }

    public BSRevokeRoleDialog(Context context, boolean showCancelButton, String uid, String access_key, String idToken, int themeResId) {
        super(context, themeResId);
        this.showCancelButton = showCancelButton;
        this.uid = uid;
        this.access_key = access_key;
        this.idToken = idToken;
    }

    public void setConfirmListener(DeleteRoleConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Unlike BSMessageDialog, the text is not stored, so a call before the first show has no
     * effect.
     */
    public void setMessage(String msg) {
        if (tvMessage != null) {
            tvMessage.setText(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_delete_role_dialog"));
        btnConfirm = findViewById(ResourceUtil.getId(getContext(), "gs_id_under_delete_revoke"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnConfirm);
        tvMessage = findViewById(ResourceUtil.getId(getContext(), "gs_id_under_delete_message"));
        btnConfirm.setOnClickListener(this);
        btnCancel = findViewById(ResourceUtil.getId(getContext(), "gs_id_under_delete_cancel"));
        btnCancel.setOnClickListener(this);
        if (showCancelButton) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        // A back-key cancel records the same "cancel" event as the cancel button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (confirmListener != null) {
                    confirmListener.onRevokeRoleCancel();
                }
                OperationsTrackDataApi.clickEvent("destroy_account_withdraw", "cancel");
            }
        });
        // Dialog.onCreate runs once per instance, on the first show, so the page view is recorded
        // once per dialog object.
        OperationsTrackDataApi.pageViewEvent("destroy_account_withdraw", "0");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnConfirm)) {
            if (confirmListener != null) {
                confirmListener.onRevokeRoleConfirm(uid, access_key, idToken);
            }
            dismiss();
            // dismiss() does not run the cancel listener, so a button press records exactly one
            // click event.
            OperationsTrackDataApi.clickEvent("destroy_account_withdraw", "confirm");
        } else if (v.equals(btnCancel)) {
            if (confirmListener != null) {
                confirmListener.onRevokeRoleCancel();
            }
            dismiss();
            OperationsTrackDataApi.clickEvent("destroy_account_withdraw", "cancel");
        }
    }


    public interface DeleteRoleConfirmListener {
        void onRevokeRoleConfirm(String uid, String access_key, String id_token);

        void onRevokeRoleCancel();
    }
}
