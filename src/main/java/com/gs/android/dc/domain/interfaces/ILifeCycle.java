package com.gs.android.dc.domain.interfaces;

import android.app.Activity;

/**
 * App session events that drive data collection.
 */
public interface ILifeCycle {
    void appOnline(Activity activity);

    void appOffline(Activity activity);

    void appDestroy(Activity activity);
}
