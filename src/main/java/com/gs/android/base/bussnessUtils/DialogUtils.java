/*
 * Lazily created singleton that holds one loading dialog reference: createProgress shows a
 * non-cancellable LoadProgressDialog unless one is already showing or the activity is finishing,
 * and closeProgressDialog dismisses it. destroyDialogUtils drops the instance so the next
 * getInstance builds a fresh one.
 */
package com.gs.android.base.bussnessUtils;

import android.app.Activity;

public class DialogUtils {
    private static DialogUtils mDialogUtils;

    public static DialogUtils getInstance() {
        if (mDialogUtils == null) {
            mDialogUtils = new DialogUtils();
        }
        return mDialogUtils;
    }

    public static void destroyDialogUtils() {
        if (mDialogUtils != null) {
            mDialogUtils = null;
        }
    }

    private LoadProgressDialog mProgress;

    public void closeProgressDialog() {
        try {
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 创建等待对话框
     */
    public void createProgress(Activity context) {
        if ((mProgress != null && mProgress.isShowing()) || context.isFinishing()) {
            return;
        }

        mProgress = new LoadProgressDialog(context, false);
        mProgress.show();
    }
}
