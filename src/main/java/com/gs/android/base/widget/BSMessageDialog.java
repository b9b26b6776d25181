/*
 * A message dialog with a confirm button and an optional cancel button. The message and button
 * texts can be set before or after the dialog is shown. They are stored in fields and applied in
 * onCreate, or pushed straight to the views once the views exist. Each button reports to the
 * listener and then dismisses. A back-key cancel also reports onMessageCancel.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.utils.ResourceUtil;

/**
 * Message Dialog
 */
public class BSMessageDialog extends BaseDialog implements View.OnClickListener {

    private Button btnConfirm;
    private Button btnCancel;
    private TextView tvMessage;
    private String btnOkText;
    private String btnCancelText;
    private boolean showCancelButton;
    private MessageConfirmListener confirmListener;
    private String message;

    public BSMessageDialog(Context context, boolean showCancelButton) {
        super(context);
        this.showCancelButton = showCancelButton;
    }

    public BSMessageDialog(Context context, String message, boolean showCancelButton) {
        super(context);
        this.showCancelButton = showCancelButton;
        this.message = message;
    }

    public void setConfirmListener(MessageConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Before the first show tvMessage is still null, so the text is only stored and onCreate
     * applies it.
     */
    public void setMessage(String msg) {
        this.message = msg;
        if (tvMessage != null) {
            tvMessage.setText(msg);
        }
    }

    public void setBtnCancelText(String cancelText) {
        this.btnCancelText = cancelText;
        if (btnCancel != null) {
            btnCancel.setText(btnCancelText);
        }
    }

    public void setBtnOkText(String okText) {
        this.btnOkText = okText;
        if (btnConfirm != null) {
            btnConfirm.setText(btnOkText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_message_dialog"));
        btnConfirm = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_ok"));
        FeatureFlagsManager.getInstance().updateActivelyButtonStyle(btnConfirm);
        tvMessage = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_message"));
        btnConfirm.setOnClickListener(this);
        btnCancel = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_cancel"));
        btnCancel.setOnClickListener(this);
        // A null field leaves the layout's default text in place.
        if (message != null) {
            tvMessage.setText(message);
        }
        if (btnOkText != null) {
            btnConfirm.setText(btnOkText);
        }
        if (btnCancelText != null) {
            btnCancel.setText(btnCancelText);
        }
        if (showCancelButton) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        // Only cancel(), for example from the back key, runs this. dismiss() from the buttons does
        // not, so each button press gives exactly one listener callback.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (confirmListener != null) {
                    confirmListener.onMessageCancel();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The listener is called before dismiss, while the dialog is still showing.
        if (v.equals(btnConfirm)) {
            if (confirmListener != null) {
                confirmListener.onMessageConfirm();
            }
            dismiss();
        } else if (v.equals(btnCancel)) {
            if (confirmListener != null) {
                confirmListener.onMessageCancel();
            }
            dismiss();
        }
    }


    public interface MessageConfirmListener {
        void onMessageConfirm();

        void onMessageCancel();
    }
}
