/*
 * Click listener that ignores clicks arriving within one second of the last accepted one and
 * passes the rest to onCustomClick.
 */
package com.gs.android.base.interfaces;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {

    private long mLastClickTime;

    protected CustomClickListener() {
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // The check is strictly greater, so a click exactly 1000 ms later is dropped. The first
        // click always passes because the timestamp starts at 0.
        if (currentTime - mLastClickTime > 1000) {
            onCustomClick(v);
            // The timestamp is updated only for accepted clicks, so rejected taps do not extend
            // the window.
            mLastClickTime = currentTime;
        }
    }

    /**
     * 点击事件，若在1s内重复点击，则此点击事件不做反应
     * @param v
     */
    abstract public void onCustomClick(View v);
}
