/*
 * Shows a progress dialog for web loading, using the "gs_Dialog" style and the
 * "gs_layout_loadprogress" layout.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.os.Bundle;

import com.gs.android.base.utils.ResourceUtil;

/**
 * Web加载进度Dialog
 */
public class WebLoadProgressDialog extends BaseDialog {
    private final boolean canCancel;
    /**
     * Kept because the layout id is resolved later, in onCreate, not in the constructor.
     */
    private final Context mContext;

    public WebLoadProgressDialog(Context context, boolean canCancel) {
        super(context, ResourceUtil.getStyleId(context, "gs_Dialog"));
        this.canCancel = canCancel;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_layout_loadprogress"));
        // The single constructor flag controls both back-key and outside-touch dismissal.
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }
}
