/*
 * Loading dialog shown while the pay page loads, built with the pay dialog style; the cancelable
 * flag from the constructor decides whether the user can dismiss it.
 */
package com.gs.android.webPayLib;

import android.content.Context;
import android.os.Bundle;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BaseDialog;

/**
 * 描述：支付网页的Loading
 */
public class WebPayPrograssDiaolog extends BaseDialog {
    private final boolean canCancel;
    private final Context mContext;

    public WebPayPrograssDiaolog(Context context, boolean cancelable) {
        super(context, ResourceUtil.getStyleId(context, "gs_pay_dialog"));
        canCancel = cancelable;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_web_pay_loading_dialog"));
        // The same flag controls both cancelling with back and cancelling with an outside touch.
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }
}
