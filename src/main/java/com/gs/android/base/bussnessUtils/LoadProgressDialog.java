/*
 * Loading dialog built on BaseDialog with the gs_Dialog style and gs_layout_loadprogress layout,
 * both looked up by name at runtime. The canCancel flag from the constructor controls both
 * back-button cancel and touch-outside cancel, applied in onCreate after the content view is set.
 */
package com.gs.android.base.bussnessUtils;

import android.content.Context;
import android.os.Bundle;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.BaseDialog;

/*
 *　页面加载进度条对话框
 *
 */
public class LoadProgressDialog extends BaseDialog {
    private final boolean canCancel;
    private final Context mContext;


    public LoadProgressDialog(Context context, boolean canCancel) {
        super(context, ResourceUtil.getStyleId(context, "gs_Dialog"));
        this.canCancel = canCancel;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_layout_loadprogress"));
        this.setCancelable(canCancel);
        this.setCanceledOnTouchOutside(canCancel);
    }
}
