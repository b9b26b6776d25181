/*
 * Resizes the activity's content view after each layout so it ends above the keyboard.
 * assistActivity attaches one listener to the content, and onGlobalLayout compares the visible
 * frame's bottom with the root height to choose a fixed or full height.
 */
package com.gs.webcontainer.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Full-screen windows do not resize for the keyboard: this shrinks the activity's content to the
 * visible frame while the keyboard is up, so a focused input is not covered.
 */
public class WebContainerInputCoverWorkaround implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View content;
    private final Rect frame = new Rect();
    private int usableHeightPrevious;

    private WebContainerInputCoverWorkaround(View content) {
        this.content = content;
    }

    public static void assistActivity(Activity activity) {
        FrameLayout contentFrame = activity.findViewById(android.R.id.content);
        // The content frame's first child, or the frame itself when it is empty.
        View content = contentFrame.getChildCount() > 0 ? contentFrame.getChildAt(0) : contentFrame;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new WebContainerInputCoverWorkaround(content));
    }

    @Override
    public void onGlobalLayout() {
        content.getWindowVisibleDisplayFrame(frame);
        int usableHeight = frame.bottom;
        // Skips unchanged heights, which also stops the relayout requested below from looping.
        if (usableHeight == usableHeightPrevious || usableHeight <= 0) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (params == null) {
            return;
        }
        // A gap over a quarter of the root is taken as the keyboard: e.g. root 2000 and bottom
        // 1200 leave 800 > 500, so height 1200; bottom 1900 leaves 100, so full height.
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
