/*
 * A Dialog base whose show and dismiss catch any exception and only log its message. A show or
 * dismiss after the host window has gone therefore does not crash the caller.
 */
package com.gs.android.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.gs.android.base.utils.LogUtils;

public class BaseDialog extends Dialog {
    private static final String TAG = "BaseDialog";

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The caller gets no sign that showing failed; isShowing simply stays false.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }
}
