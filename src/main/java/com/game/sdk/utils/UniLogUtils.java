/*
 * Thin wrappers over android.util.Log for five log levels plus a stack dump, each gated by the
 * shared DEBUG flag. The single-argument forms reuse the fixed UniSdk tag.
 */
package com.game.sdk.utils;

import android.util.Log;

/**
 * ClassName UniLogUtils
 * Description 日志工具类
 */
public class UniLogUtils {

    private static final String TAG = "UniSdk";
	//默认不开启为false，调试阶段再显示为true
    public static boolean DEBUG = false;

    public static void v(String strMsg) {
        v(TAG, strMsg);
    }

    public static void v(String strTag, String strMsg) {
        if (DEBUG) {
            Log.v(strTag, strMsg);
        }
    }

    public static void d(String strMsg) {
        d(TAG, strMsg);
    }

    public static void d(String strTag, String strMsg) {
        if (DEBUG) {
            Log.d(strTag , strMsg);
        }
    }

    public static void w(String strMsg) {
        w(TAG, strMsg);
    }

    public static void w(String strTag, String strMsg) {
        if (DEBUG) {
            Log.w(strTag , strMsg);
        }
    }

    public static void i(String strMsg) {
        i(TAG, strMsg);
    }

    public static void i(String strTag, String strMsg) {
        if (DEBUG) {
            Log.i(strTag , strMsg);
        }
    }

    public static void e(String strMsg) {
        e(TAG, strMsg);
    }

    public static void e(String strTag, String strMsg) {
        if (DEBUG) {
            Log.e(strTag , strMsg);
        }
    }

    public static void showStack(String strTag, String strMsg) {
        if (DEBUG) {
            // The exception is never thrown. It only captures the current call stack, so Log.e
            // prints the path that led to showStack.
            RuntimeException exceptionWithCaller = new RuntimeException("here");
            exceptionWithCaller.fillInStackTrace();
            Log.e(strTag, "Called: " + strMsg, exceptionWithCaller);
        }
    }
}
