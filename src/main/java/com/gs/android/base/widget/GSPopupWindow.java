/*
 * Shows a drop-down list of email strings in a PopupWindow, with one TextView row per entry in the
 * content layout. Picking a row passes its text to the ListItemSelectListener given at
 * construction and then dismisses the window. setData rebuilds every row, so it can be called
 * again to replace the list. setSelectColor recolours rows matching a given text, and only when
 * the current platform reports is9626PlatForm.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

public class GSPopupWindow extends PopupWindow {
    private final Context mContext;
    private LinearLayout llEmailListView;
    private final LinearLayout llEmailListContentView;
    private List<String> data;
    private final ListItemSelectListener listItemSelectListener;

    public GSPopupWindow(Context context, int width, int height, List<String> data, ListItemSelectListener listItemSelectListener) {
        super(width, height);
        this.listItemSelectListener = listItemSelectListener;
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(mContext, "layout_email_popupwindow"), null);
        setContentView(view);
        llEmailListView = view.findViewById(ResourceUtil.getId(mContext, "gs_id_ll_email_list"));
        llEmailListContentView = view.findViewById(ResourceUtil.getId(mContext, "gs_id_ll_email_list_content"));
        setData(data);
    }


    /**
     * Old rows are cleared first, so calling this again does not stack entries; duplicate strings
     * in the list each get their own row.
     */
    public void setData(List<String> data) {
        llEmailListContentView.removeAllViews();
        for (String email : data) {
            TextView tv = new TextView(mContext);
            tv.setText(email);
            tv.setPadding(DensityUtil.dip2px(mContext, 2), 0, DensityUtil.dip2px(mContext, 2), 0);
            // The grey colour is set first and then replaced by another colour resource when the
            // current platform reports is0914PlatForm.
            tv.setTextColor(ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_999999")));
            if(GameModel.getCurrentPlatform().is0914PlatForm()) {
                tv.setTextColor(ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_61666D")));
            }
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(mContext, 40));
            tv.setLayoutParams(lParams);
            // The row's own text is read at click time, so it is what gets reported, whatever
            // colour the row has.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listItemSelectListener != null) {
                        listItemSelectListener.onItemSelect(tv.getText().toString());
                    }
                    // The window is dismissed even with no listener, so a tap always closes the
                    // list.
                    dismiss();
                }
            });
            // Each row is full width and 40dp tall; passing lParams again here keeps those params
            // on the added row.
            llEmailListContentView.addView(tv, lParams);
        }
    }

    public interface ListItemSelectListener {
        void onItemSelect(String item);
    }

    public void setSelectColor(String placeText) {
        // Does nothing unless the platform reports is9626PlatForm and placeText is non-empty.
        if (GameModel.getCurrentPlatform().is9626PlatForm() && llEmailListContentView != null && !TextUtils.isEmpty(placeText)) {
            int count = llEmailListContentView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = llEmailListContentView.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    // Exact, case-sensitive match: matching rows take the highlight colour and
                    // every other row reverts to the grey from setData, so only rows equal to
                    // placeText stay highlighted.
                    if (placeText.equals(tv.getText().toString())) {
                        tv.setTextColor(ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_18191C")));
                    } else {
                        tv.setTextColor(ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_999999")));
                    }
                }
            }
        }
    }
}
