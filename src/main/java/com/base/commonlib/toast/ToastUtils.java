/*
 * Shows text toasts with a rounded custom view, always built on the main thread; calls from other
 * threads are posted there. The settings live in static fields that only Config.apply writes, so
 * init(context)…apply() has to run before showToast does anything. Until then the context is null
 * and every message is dropped. The last shown toast is kept so that, when queueing is off, the
 * next toast can cancel it first.
 */
package com.base.commonlib.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows short messages as toasts on the main thread, styled by the settings that {@link #init}
 * applies.
 */
public class ToastUtils {

    /**
     * Null until Config.apply runs; showToast checks it, so calls made before setup are dropped
     * without any error.
     */
    private static Context sContext;
    private static int sBgColor = Color.BLACK;
    private static int sGravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    /**
     * When false, show cancels sLastToast first, so a new message replaces the one on screen
     * instead of waiting behind it.
     */
    private static boolean sAllowQueue = true;
    /**
     * Read and written only inside show, which runs only on the main thread.
     */
    private static Toast sLastToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * Starts a configuration; the toasts use it once {@link Config#apply()} is called.
     */
    public static Config init(Context context) {
        return new Config(context.getApplicationContext());
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showToast(final String msg, final int duration) {
        // A null or empty message is dropped here, before any thread hop.
        if (sContext == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast is built at once; any other thread posts the work to the
        // main looper, where the views can be made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg, duration);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, duration);
                }
            });
        }
    }

    private static void show(String msg, int duration) {
        if (!sAllowQueue && sLastToast != null) {
            sLastToast.cancel();
        }
        // Sizes are given in dp and converted by density: at a density of 2.0 the padding is 32 by
        // 20 pixels, the corner radius is 16 and the y offset is 128.
        float density = sContext.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(sContext);
        textView.setText(msg);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        textView.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(sBgColor);
        background.setCornerRadius(8 * density);
        textView.setBackground(background);

        Toast toast = new Toast(sContext);
        toast.setView(textView);
        toast.setDuration(duration);
        // The offset is measured from the gravity edge, so with the default bottom gravity the
        // toast sits 64 dp above the bottom.
        toast.setGravity(sGravity, 0, (int) (64 * density));
        toast.show();
        sLastToast = toast;
    }

    /**
     * Collects the toast settings; nothing changes until {@link #apply()}.
     */
    public static class Config {
        private final Context context;
        /**
         * Each Config starts from the settings now in force, so a later init changes only the
         * values it sets.
         */
        private int bgColor = sBgColor;
        private int gravity = sGravity;
        private boolean allowQueue = sAllowQueue;

        private Config(Context context) {
            this.context = context;
        }

        public Config setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public Config setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * @param allowQueue false makes each new toast replace the one still showing
         */
        public Config setAllowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        /**
         * Setting the context is what turns showToast on.
         */
        public void apply() {
            sContext = context;
            sBgColor = bgColor;
            sGravity = gravity;
            sAllowQueue = allowQueue;
        }
    }
}
