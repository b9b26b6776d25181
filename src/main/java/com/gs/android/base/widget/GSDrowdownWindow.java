/*
 * Builds an email suggestion list inside a fixed-size frame. The constructor inflates the email
 * list layout to fill the frame, and setData rebuilds one row per domain suffix from the typed
 * prefix. Tapping a row reports that suffix to the listener, which is read at tap time, so it can
 * be set before or after setData.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

public class GSDrowdownWindow extends FrameLayout {

    private ListItemSelectListener listItemSelectListener;
    private final Context mContext;
    private final LinearLayout llEmailListContentView;
    private LinearLayout llEmailListView;
    private List<String> data;

    public GSDrowdownWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_email_popupwindow"), null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        addView(rootView);
        // 获取元素
        llEmailListContentView = rootView.findViewById(ResourceUtil.getId(context, "gs_id_ll_email_list_content"));
    }

    public void setListItemSelectListener(ListItemSelectListener listItemSelectListener) {
        this.listItemSelectListener = listItemSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always measures as 268 by 160 dp converted to pixels, overriding any size the parent or
        // layout params ask for.
        int dropDownWidth = DensityUtil.dip2px(mContext, 268);
        int dropDownHeight = DensityUtil.dip2px(mContext, 160);
        super.onMeasure(MeasureSpec.makeMeasureSpec(dropDownWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dropDownHeight, MeasureSpec.EXACTLY));
    }

    public void setData(String emailPrefix, List<String> emailSuffixData) {
        // Clears earlier rows so each call shows only the current suggestions; an empty list
        // leaves the view with no rows.
        llEmailListContentView.removeAllViews();
        for (String item : emailSuffixData) {
            TextView tv = new TextView(mContext);
            tv.setText(emailPrefix + item);
            tv.setPadding(DensityUtil.dip2px(mContext, 2), 0, DensityUtil.dip2px(mContext, 2), 0);
            tv.setTextColor(ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_999999")));
            // On the 0914 platform, the gray set just above is replaced by another colour.
            if (GameModel.getCurrentPlatform().is0914PlatForm()) {
                tv.setTextColor(ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_61666D")));
            }
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(mContext, 40));
            tv.setLayoutParams(params);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listItemSelectListener != null) {
                        // Reports only the suffix, not the full shown text, so for the row above
                        // the listener receives @x.com and must add the prefix itself.
                        listItemSelectListener.onItemSelect(item);
                    }
                }
            });
            llEmailListContentView.addView(tv, params);
        }
    }

    public interface ListItemSelectListener {
        void onItemSelect(String itemText);
    }
}
