/*
 * Thin wrapper over Android Log. Its verbose and debug calls write only while Skynet.IsDebug is
 * set, and its warning and error calls always write.
 */
package com.base.apm.util;

import android.util.Log;

import com.base.apm.Skynet;

/**
 * Log with format arguments. Verbose and debug lines are written only when Skynet.IsDebug is set.
 */
public class SkynetLog {

    public static void v(String tag, String format, Object... args) {
        if (Skynet.IsDebug) Log.v(tag, format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        if (Skynet.IsDebug) Log.d(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    private static String format(String format, Object... args) {
        // Formats only when arguments are given, so a message containing % and no arguments is
        // logged unchanged.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
