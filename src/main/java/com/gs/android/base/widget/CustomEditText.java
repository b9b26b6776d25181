/*
 * Adds a clear button to a text field. A delete icon shows on the right while the field is focused
 * and not empty, and releasing a touch over that icon empties the text. Focus changes also swap
 * the background between a normal and a focused rounded drawable. The icon and background are set
 * up only by the constructors that take attributes.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.gs.android.base.utils.ResourceUtil;

/**
 * 带圆形关闭的input
 */
public class CustomEditText extends EditText {

    private Context mContext;
    /**
     * Icon drawn as the right compound drawable while visible; its fixed 60 by 60 pixel bounds
     * also give the width of the touch strip checked in onTouchEvent.
     */
    private Drawable mDrawableDelete;

    public CustomEditText(Context context) {
        super(context);
        // No init call here, so the field keeps the platform default background.
        mContext = context;
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int resource = ResourceUtil.getDrawableId(context, "gs_close_circle");
        mDrawableDelete = getResources().getDrawable(resource);
        // setCompoundDrawables uses these bounds as given; without them the icon would not be
        // drawn and its width would be zero.
        mDrawableDelete.setBounds(0, 0, 60, 60);
        // Starts with no icon; it appears only through focus or text changes.
        setCompoundDrawables(null, null, null, null);
        setBackground(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "gs_normal_edit_corner24")));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Recomputed on every edit: typing the first character while focused shows the icon, and
        // deleting the last one hides it.
        setDeleteIconVisible(hasFocus() && text.length() > 0, hasFocus());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus selects the focused rounded background, and losing it restores the normal
        // one that init set.
        setBackground(focused ?
                mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gs_click_edit_corner24")) :
                mContext.getResources().getDrawable(ResourceUtil.getDrawableId(mContext, "gs_normal_edit_corner24")));
        // length() is used because no new text comes with a focus change; leaving the field always
        // hides the icon.
        setDeleteIconVisible(focused && length() > 0, focused);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // While the icon is shown, clears the text when the touch is released inside the icon's strip at the right
            // edge. Example: width 500, right padding 20 and icon width 60 give x from 420 to 480.
            // With the one-argument constructor the icon is null, so touches never clear.
            if (mDrawableDelete != null && getCompoundDrawables()[2] == mDrawableDelete && event.getX() <= (getWidth() - getPaddingRight()) && event.getX() >= (getWidth() - getPaddingRight() - mDrawableDelete.getBounds().width())) {
                setText("");
            }
        }
        // The event still goes to the base class, so cursor placement and focus handling happen
        // even after clearing.
        return super.onTouchEvent(event);
    }

    private void setDeleteIconVisible(boolean visible, boolean hasFocus) {
        // Passing null for the other three sides means this view never keeps a left, top or bottom
        // compound drawable.
        setCompoundDrawables(null, null, visible ? mDrawableDelete : null, null);
        invalidate();
    }

}
