/*
 * Confirmation dialog shown before a guest account is created; it reports the user's choice to a
 * GenerateTouristConfirmListener and can open GuidTouristSelectCacheFileDialog to pick a saved
 * guest file instead. The confirm and cancel buttons each notify the listener and then dismiss,
 * while a back-key or outside cancel reaches the listener through the OnCancelListener set in
 * onCreate. The child file dialog is kept in a field so that dismissing this dialog closes it too.
 */
package com.gs.android.accountloginlib.touristloginlib;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.trackdata.OperationsTrackDataApi;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BaseDialog;

/**
 * 游客登陆确认弹框
 */
public class BSGenerateTouristConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set to true in the only constructor, so the cancel button is always made visible.
     */
    private final boolean showCancelButton;
    private final Activity mActivity;
    /**
     * May stay null; every listener call checks it first.
     */
    private GenerateTouristConfirmListener confirmListener;
    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvMessage;
    private TextView tvSelectTourist;
    private GuidTouristSelectCacheFileDialog mGuidTouristSelectCacheFileDialog;

    public interface GenerateTouristConfirmListener {
        void onGenerateTouristConfirm();

        void onGenerateTouristCancel();
    }

    public BSGenerateTouristConfirmDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        showCancelButton = true;
    }

    public void setGenerateTouristConfirmListener(GenerateTouristConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_generate_tourist_confirm_dialog"));
        btnConfirm = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_ok"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnConfirm);
        tvMessage = findViewById(ResourceUtil.getId(getContext(), "gs_id_generate_tourist_message"));
        btnConfirm.setOnClickListener(this);

        // cancel 按钮
        btnCancel = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_cancel"));
        btnCancel.setOnClickListener(this);
        if (showCancelButton) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        tvSelectTourist = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_select_tourist"));
        FeatureFlagsManager.getInstance().updateTextViewColor(tvSelectTourist);
        // The option to load an existing guest file needs Android 11 or later, a loaded sdkConfig
        // and its tourist save switch turned on; otherwise the view is hidden and gets no click
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && GameModel.sdkConfig != null
                && GameModel.sdkConfig.getConfigTouristSaveSwitch()) {
            tvSelectTourist.setVisibility(View.VISIBLE);
            tvSelectTourist.setOnClickListener(this);
        } else {
            tvSelectTourist.setVisibility(View.GONE);
        }

        // Covers cancel by back key or outside touch; the buttons call dismiss(), which does not
        // fire this listener, so a button cancel is not reported twice.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (confirmListener != null) {
                    confirmListener.onGenerateTouristCancel();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btnConfirm)) {
            if (confirmListener != null) {
                confirmListener.onGenerateTouristConfirm();
            }
            dismiss();
        } else if (v.equals(btnCancel)) {
            if (confirmListener != null) {
                confirmListener.onGenerateTouristCancel();
            }
            dismiss();
        } else if(v.equals(tvSelectTourist)){
            // This dialog stays open beneath the file dialog; each tap creates a new file dialog
            // and replaces the stored reference.
            OperationsTrackDataApi.clickEventWithLogin("guest_login", "already_have");
            mGuidTouristSelectCacheFileDialog = GuidTouristSelectCacheFileDialog.create(mActivity);
            mGuidTouristSelectCacheFileDialog.show();
        }
    }

    @Override
    public void dismiss() {
        // Closing the child first keeps the file dialog from staying on screen after the confirm
        // dialog is gone.
        if (null != mGuidTouristSelectCacheFileDialog && mGuidTouristSelectCacheFileDialog.isShowing()) {
            mGuidTouristSelectCacheFileDialog.dismiss();
        }
        super.dismiss();
    }
}
