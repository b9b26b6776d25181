/*
 * Lays out a horizontal, centred button with a fixed-size icon followed by a text label, both
 * created in code rather than inflated. init builds the two children once in the constructor. The
 * setters and getters below only forward to those views, and their null checks guard only against
 * use before init has run.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;

/**
 * 登录按钮
 * 支持图标和文字
 */
public class GSLoginTypeButton extends LinearLayout {
    /**
     * Defaults for the children: the colour is opaque ARGB, and the text size is applied as sp by
     * TextView.setTextSize. The icon size and margin are converted from dp to px in init.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF18191C;
    private static final int DEFAULT_TEXT_SIZE_SP = 12;
    private static final int DEFAULT_ICON_SIZE_DP = 20;
    private static final int DEFAULT_ICON_MARGIN_DP = 4;

    private ImageView mIconView;
    private TextView mTextView;

    public GSLoginTypeButton(Context context) {
        this(context, null);
    }

    public GSLoginTypeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GSLoginTypeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // 设置默认背景
        int backgroundId = ResourceUtil.getDrawableId(context, "gs_outline_corner6_e3e5e7");
        // A zero id is treated as not found, and the view's existing background is left in place.
        if (backgroundId != 0) {
            setBackgroundResource(backgroundId);
        }

        mIconView = new ImageView(context);
        mTextView = new TextView(context);

        int iconSize = DensityUtil.dip2px(context, DEFAULT_ICON_SIZE_DP);
        int iconMargin = DensityUtil.dip2px(context, DEFAULT_ICON_MARGIN_DP);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        // The end margin puts the gap between icon and text and follows layout direction, so it
        // switches sides in right-to-left layouts.
        iconParams.setMarginEnd(iconMargin);
        mIconView.setLayoutParams(iconParams);

        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(textParams);
        mTextView.setText("");
        mTextView.setTextSize(DEFAULT_TEXT_SIZE_SP);
        mTextView.setTextColor(DEFAULT_TEXT_COLOR);

        // Add order sets the on-screen order: icon first, then text.
        addView(mIconView);
        addView(mTextView);
    }

    /**
     * 设置图标资源
     */
    public void setIcon(int drawableId) {
        if (mIconView != null) {
            mIconView.setImageResource(drawableId);
        }
    }

    /**
     * 设置图标Drawable
     */
    public void setIcon(Drawable drawable) {
        if (mIconView != null) {
            mIconView.setImageDrawable(drawable);
        }
    }

    /**
     * 设置文字
     */
    public void setText(String text) {
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }

    /**
     * 设置文字资源ID
     */
    public void setText(int resId) {
        if (mTextView != null) {
            mTextView.setText(resId);
        }
    }

    /**
     * 获取文字
     */
    public String getText() {
        if (mTextView != null) {
            // Returns the label as a plain String, dropping any spans it carried.
            return mTextView.getText().toString();
        }
        return "";
    }

    /**
     * 获取图标ImageView
     */
    public ImageView getIconView() {
        return mIconView;
    }

    /**
     * 获取文字TextView
     */
    public TextView getTextView() {
        return mTextView;
    }
}
