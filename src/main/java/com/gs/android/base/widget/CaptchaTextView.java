/*
 * Counts down a resend delay on a captcha button. start disables the view and posts the first
 * tick. Each tick, handled on the main-looper handler, rewrites the label and posts the next tick
 * a second later. When the counter reaches zero, the label, colour and enabled state are restored;
 * shutdown jumps straight to that reset.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.utils.ResourceUtil;

/**
 * 计时验证码按钮 TextView
 */
public class CaptchaTextView extends TextView implements Handler.Callback {

    /**
     * Seconds still to show; reset to 60 after every finished or cut-short countdown.
     */
    private int remainSeconds = 60;
    private String again = ""; //发送验证码 多语言

    private final Handler handler;

    public CaptchaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(context.getMainLooper(), this);
        setTextColor(ResourceUtil.getColor(getContext(),
                ResourceUtil.getColorId(getContext(), "gs_color_main")));
        FeatureFlagsManager.getInstance().updateTextViewColor(this);
        this.again = getContext().getString(
                ResourceUtil.getStringId(getContext(), "gs_string_send_captcha_again"));
    }

    public void start() {
        if (handler != null) {
            // The first tick runs right away and shows the label with (60).
            handler.sendEmptyMessage(0);
        }
        this.setEnabled(false);
    }

    public void shutdown() {
        if (handler != null) {
            // Zeroing the counter and dropping the pending tick before posting a new one makes the
            // next tick take the reset branch at once instead of continuing the countdown.
            remainSeconds = 0;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Trace from start: ticks show 60, 59 and so on down to 1, a second apart, and the tick
        // about 60 seconds after start finds 0 and re-enables the view.
        if (remainSeconds == 0) {
            setText(ResourceUtil.getStringId(getContext(), "gs_string_send_code"));
            setTextColor(ResourceUtil.getColor(getContext(),
                    ResourceUtil.getColorId(getContext(), "gs_color_main")));
            FeatureFlagsManager.getInstance().updateTextViewColor(this);
            remainSeconds = 60;
            this.setEnabled(true);
        } else {
            // Reloads the label text if it is empty.
            if (TextUtils.isEmpty(again)) {
                this.again = getContext().getString(ResourceUtil.getStringId(getContext(),
                        "gs_string_send_captcha_again"));
            }
            setText(String.format(again + "(" + remainSeconds + ")"));
            setTextColor(ResourceUtil.getColor(getContext(),
                    ResourceUtil.getColorId(getContext(), "gs_color_9499A0")));

            handler.sendEmptyMessageDelayed(0, 1000);
            // Decremented after the next tick is scheduled, so the number shown is the value
            // before the decrement.
            remainSeconds -= 1;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always reports the touch as consumed, whatever super decided, so touches never fall
        // through to views behind it.
        super.onTouchEvent(event);
        return true;
    }
}
