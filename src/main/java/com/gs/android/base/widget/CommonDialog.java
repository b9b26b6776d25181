/*
 * Shows a dialog built from a layout the caller gives, and lets the caller wire item clicks and
 * view updates by id. showDialog creates and shows the dialog in one step. Because show runs
 * onCreate, which sets the content view, the chained setters can find their views by id only after
 * that. Clicks on wired views are forwarded with the dialog and the clicked view's id.
 */
package com.gs.android.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.gs.android.base.utils.ResourceUtil;

/**
 * 弹出框
 */
public class CommonDialog extends BaseDialog {
    /**
     * 布局
     */
    private int itemLayoutId;
    /**
     * Read only in onCreate, where it sets both outside-touch and back-key cancelling; by default
     * the dialog can be dismissed neither way.
     */
    private boolean mIsDismiss = false;
    private OnCloseListener mListener;

    private CommonDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        itemLayoutId = layoutId;
    }

    public static CommonDialog showDialog(Context context, int layoutId) {
        CommonDialog dialog = new CommonDialog(context,
                ResourceUtil.getStyleId(context, "gs_style_base_customDialog"), layoutId);
        // Showing here ensures the content view exists before any setter looks up views.
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(itemLayoutId);
        setCanceledOnTouchOutside(mIsDismiss);
        setCancelable(mIsDismiss);

    }

    /**
     * 设置点击外部空白处Dialog是否消失
     *
     * @param dismiss true 消失 false 不消失
     */
    public CommonDialog setOnTouchOutside(boolean dismiss) {
        // Once the dialog has been shown, this changes only outside-touch cancelling;
        // setCancelable keeps the value applied in onCreate.
        mIsDismiss = dismiss;
        setCanceledOnTouchOutside(dismiss);
        return this;
    }

    /**
     * @param listener Dialog item 点击时间监听
     * @param ids      对应item id 集合
     */
    public CommonDialog setViewListener(OnCloseListener listener, int... ids) {
        mListener = listener;
        // Each id must exist in the layout, since the result of findViewById is used directly. The
        // listener field is read at click time, so a later call also changes where earlier wired
        // views report.
        for (int id : ids) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClick(CommonDialog.this, view.getId());
                    }
                }
            });
        }
        return this;
    }

    /**
     * @param viewListener Dialog item 更新回调
     * @param ids          对应item id 集合
     */
    public CommonDialog setOnUpdateViewListener(OnUpdateViewListener viewListener, int... ids) {
        for (int id : ids) {
            // With a null callback nothing happens; otherwise it is called once per id, in the
            // given order, before this method returns.
            if (viewListener != null) {
                viewListener.onUpdateView(findViewById(id));
            }
        }
        return this;
    }

    public interface OnCloseListener {
        /**
         * @param dialog
         * @param id     item view id
         */
        void onClick(Dialog dialog, int id);
    }

    public interface OnUpdateViewListener {
        void onUpdateView(View view);
    }
}
