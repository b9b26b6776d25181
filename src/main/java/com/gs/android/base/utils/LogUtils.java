/*
 * Static wrappers over android.util.Log at debug, error, info, warn and verbose levels. Only d, e
 * and i have one-argument forms, which use the "GameSDK" tag.
 */
package com.gs.android.base.utils;

import android.util.Log;

/**
 * SDK log output. A null message is logged as "null".
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "GameSDK";

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf matters because android.util.Log throws on a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * Logs the message with the current call stack.
     */
    public static void showStack(String tag, String msg) {
        // The Throwable is never thrown; it only captures the stack at this call so that Log.w
        // prints it at warn level.
        Log.w(tag, String.valueOf(msg), new Throwable());
    }
}
