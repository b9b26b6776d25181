/*
 * A loading dialog whose theme and layout are looked up by resource name. The constructor flag
 * controls both back-key cancel and touch-outside cancel.
 */
package com.gs.android.base.web;

import android.content.Context;
import android.os.Bundle;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BaseDialog;

/**
 * WebLoadingDialog
 */
public class WebCommonProgressDialog extends BaseDialog {
    private final Context mContext;
    private final boolean canCancel;

    public WebCommonProgressDialog(Context context, boolean cancel) {
        super(context, ResourceUtil.getStyleId(context, "gs_web_common_dialog"));
        canCancel = cancel;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_web_common_loading_dialog"));
        // Applied in onCreate after the content view is set, so the flag holds from the first
        // show.
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }
}
