package com.base.apm.trace.core;

import com.base.apm.AppActiveSkynetDelegate;

/**
 * Plain stand-in: method tracing needs build-time instrumentation, which this build has none of;
 * only the visible scene is kept.
 */
public class AppMethodBeat {

    /**
     * The class name of the activity resumed last.
     */
    public static String getVisibleScene() {
        return AppActiveSkynetDelegate.INSTANCE.getVisibleScene();
    }

    public static final class IndexRecord {
    }
}
