/*
 * A ScrollView that passes each vertical scroll offset to a single optional listener.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GSScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener listener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public GSScrollView(Context context) {
        super(context);
    }

    public GSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScroll(t);
        }
    }
}
