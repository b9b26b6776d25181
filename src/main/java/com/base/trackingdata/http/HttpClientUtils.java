/*
 * Lazily builds one shared instance whose Handler is bound to the main looper, so getDelivery lets
 * any thread post work onto the main thread.
 */
package com.base.trackingdata.http;

import android.os.Handler;
import android.os.Looper;

public class HttpClientUtils {

    private static HttpClientUtils mInstance;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public static synchronized HttpClientUtils getInstance() {
        if (mInstance == null) {
            mInstance = new HttpClientUtils();
        }
        return mInstance;
    }

    /**
     * Posts to the main thread.
     */
    public Handler getDelivery() {
        return delivery;
    }
}
