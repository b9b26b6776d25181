package com.gs.android.pushlib;

/**
 * The push library's log: each line goes to the delegate the host app set, if any.
 */
public class GSPushLog {

    public interface Delegate {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    private static volatile Delegate delegate;

    public static void setDelegate(Delegate logDelegate) {
        delegate = logDelegate;
    }

    public static void d(String tag, String msg) {
        Delegate current = delegate;
        if (current != null) {
            current.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Delegate current = delegate;
        if (current != null) {
            current.e(tag, msg);
        }
    }
}
