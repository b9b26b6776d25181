/*
 * Single-instance tracker of app visibility. init registers lifecycle callbacks on the Application
 * once, and each resumed activity then overwrites the visible scene with its class name.
 * Foreground state is not kept by the callbacks; each call asks the system for it.
 */
package com.base.apm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the process is in the foreground and which activity was resumed last.
 */
public enum AppActiveSkynetDelegate {
    INSTANCE;

    private volatile boolean registered;
    /**
     * Empty until the first activity resumes. Pauses and stops leave it unchanged, so it still
     * names the last resumed activity after the app goes to the background.
     */
    private volatile String visibleScene = "";

    void init(Application application) {
        if (registered) return;
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                visibleScene = activity.getClass().getName();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isAppForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Lower importance values mean more important processes, so foreground and anything above
        // it count as foreground.
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public String getVisibleScene() {
        return visibleScene;
    }
}
