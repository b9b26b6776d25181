/*
 * A ClickableSpan that forwards taps to a listener at most once per second and draws its text in a
 * resource color without the default link underline.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.gs.android.base.utils.ResourceUtil;

public class NormalClickAbleSpan extends ClickableSpan {
    private final Context mContext;
    private final View.OnClickListener mClickListener;
    private static final long DEBOUNCE_INTERVAL = 1000;
    /**
     * Static, so the one-second window is shared by every instance: a tap on one span blocks taps
     * on all others for that second.
     */
    private static long lastClickTime = 0;
    public NormalClickAbleSpan(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mClickListener = onClickListener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        long currentTime = System.currentTimeMillis();
        // Example: if the last accepted tap was at 10000 ms, a tap at 10800 is ignored and one at
        // 11001 is delivered.
        if(currentTime - lastClickTime > DEBOUNCE_INTERVAL) {
            lastClickTime = currentTime;
            if (mClickListener != null) {
                mClickListener.onClick(widget);
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        try {
            if (mContext != null && ds != null) {
                int color = ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_9499A0"));
                ds.setColor(Color.parseColor("#" + Integer.toHexString(color)));
                ds.bgColor = 0;
            }
        } catch (Exception ignored) {

        }
    }
}
