package com.base.trackingdata.constants;

import android.content.Context;

/**
 * The application context that Track.init hands in, read by the message handler.
 */
public class GlobeContext {

    private static Context globeContext;

    public static void setGlobeContext(Context context) {
        globeContext = context.getApplicationContext();
    }

    public static Context getGlobeContext() {
        return globeContext;
    }
}
