// Stand-in for the Facebook SDK's FacebookSdk (outside SDK, not rebuilt): records and prints the app id it is set up with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
        System.out.println("[facebook] setApplicationId " + id);
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
