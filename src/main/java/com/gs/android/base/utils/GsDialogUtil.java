/*
 * A singleton whose getProgress builds a new LoadProgressDialog on each call; showing and
 * dismissing it are left to the caller.
 */
package com.gs.android.base.utils;

import android.content.Context;

import com.gs.android.base.bussnessUtils.LoadProgressDialog;

public class GsDialogUtil {

    private static final GsDialogUtil INSTANCE = new GsDialogUtil();

    public static GsDialogUtil getInstance() {
        return INSTANCE;
    }

    private GsDialogUtil() {
    }

    /**
     * A loading dialog that the user cannot cancel.
     */
    public LoadProgressDialog getProgress(Context context) {
        return new LoadProgressDialog(context, false);
    }
}
