/*
 * Reports itself as focused at all times, so any code that checks isFocused treats this text view
 * as focused whether or not it holds input focus.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GSFocusTextView extends TextView  {
    public GSFocusTextView(Context context) {
        super(context);
    }

    public GSFocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSFocusTextView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
