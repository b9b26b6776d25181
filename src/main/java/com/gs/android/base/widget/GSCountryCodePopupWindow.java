/*
 * Hosts a GSRecycleDropDownWindow as the content of a popup window of the given size, and forwards
 * country data and the item-select listener to it. A background together with focusable and
 * outside-touchable lets a tap outside the popup dismiss it.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

import com.gs.android.base.config.CountryListData;

import java.util.List;

public class GSCountryCodePopupWindow extends PopupWindow {

    private final GSRecycleDropDownWindow dropDownWindow;

    public GSCountryCodePopupWindow(Context mContext, int width, int height) {
        super(mContext);
        dropDownWindow = new GSRecycleDropDownWindow(mContext, null);
        setContentView(dropDownWindow);
        //设置弹出窗体的宽
        setWidth(width);
        //设置弹出窗体的高
        setHeight(height);

        // Fully transparent, so only the content view's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // 设置弹出窗体可点击
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setData(List<CountryListData.CountryData> dataList) {
        dropDownWindow.setData(dataList);
    }

    public void setListItemSelectListener(GSRecycleDropDownWindow.GSRecycleDropDownItemSelectListener listItemSelectListener){
        dropDownWindow.setListItemSelectListener(listItemSelectListener);
    }

}
