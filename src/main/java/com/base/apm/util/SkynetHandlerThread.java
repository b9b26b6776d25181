package com.base.apm.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The background thread on which Skynet builds and reports issues.
 */
public class SkynetHandlerThread {

    private static Handler defaultHandler;

    public static synchronized Handler getDefaultHandler() {
        if (defaultHandler == null) {
            HandlerThread thread = new HandlerThread("skynet_default");
            thread.start();
            defaultHandler = new Handler(thread.getLooper());
        }
        return defaultHandler;
    }
}
