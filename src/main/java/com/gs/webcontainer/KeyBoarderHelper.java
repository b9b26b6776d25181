/*
 * Resizes a root view when the soft keyboard opens or closes, judged by how much of the screen the
 * window's visible frame has lost.
 */
package com.gs.webcontainer;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘弹出时调整 webview 根布局的高度
 */
public class KeyBoarderHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    Rect mRect = new Rect();

    public KeyBoarderHelper(View rootView) {
        this.rootView = rootView;
    }

    private int mKeyboardHeight;
    private boolean mIsKeyboardActive;
    @Override
    public void onGlobalLayout() {
        try {
            rootView.getWindowVisibleDisplayFrame(mRect);
            final int screenHeight = rootView.getRootView().getHeight();
            final int heightDifference = screenHeight - mRect.height();
            if (mKeyboardHeight != heightDifference) {
                mKeyboardHeight = heightDifference;
                mIsKeyboardActive = Math.abs(mKeyboardHeight) > screenHeight / 5;
                if (mIsKeyboardActive) {
                    rootView.getLayoutParams().height = screenHeight - mKeyboardHeight;
                } else {
                    rootView.getLayoutParams().height = screenHeight;
                }
                rootView.requestLayout();
            }
        } catch (Exception e) {
        }
    }
}
