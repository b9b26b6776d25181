package com.app.battery;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Best-effort, read-only probes of the background restriction state.
 * Every method returns a safe "unknown" value (false / -1) on any failure.
 *
 * Minimum API: these APIs need API level 28+; below that we degrade to "unknown"
 */
public final class BgRestrictionProbe {

    /**
     * True if the system has marked this app as background-restricted.
     * Read-only probe, returns false on any failure or unsupported OS.
     */
    public static boolean isBackgroundRestricted(final Context context) {
        // On releases before API 28 this reports "not restricted", so callers cannot tell an old
        // OS apart from a real negative.
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        try {
            // A null service or any throw from the call lands in the catch below and yields false.
            ActivityManager activityManager = context.getSystemService(ActivityManager.class);
            return activityManager.isBackgroundRestricted();
        } catch (Exception e) {
            // return false on any failure
            Log.w("BgRestrictionProbe", "isBackgroundRestricted failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * The timestamp (ms epoch) of this app's last "standby bucket changed into
     * RESTRICTED" event within {@code lookbackMs}, via queryEventsForSelf().
     * Returns -1L if OS is lower than Android 9.0(API 28), if no such event
     * was found, or on any failure.
     */
    public static long lastRestrictedTransition(final Context context, final long lookbackMs) {
        if (Build.VERSION.SDK_INT < 28) {
            return -1L;
        }
        try {
            UsageStatsManager usageStatsManager = context.getSystemService(UsageStatsManager.class);
            long now = System.currentTimeMillis();
            // The query window is [now - lookbackMs, now]. For example, a lookbackMs of 86_400_000
            // covers the last 24 hours.
            UsageEvents events = usageStatsManager.queryEventsForSelf(now - lookbackMs, now);
            if (events == null) return -1L;
            long latest = -1L;
            // A single Event is reused, because getNextEvent overwrites it in place. The timestamp
            // is therefore copied into latest before the next read.
            UsageEvents.Event event = new UsageEvents.Event();
            while (events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.STANDBY_BUCKET_CHANGED
                    && event.getAppStandbyBucket() == UsageStatsManager.STANDBY_BUCKET_RESTRICTED) {
                    // There is no max comparison here. The last matching event in iteration order
                    // wins.
                    latest = event.getTimeStamp();
                }
            }
            return latest;
        } catch (Exception e) {
            Log.w("BgRestrictionProbe", "lastRestrictedTransition failed: " + e.getMessage());
            return -1L;
        }
    }

    /** The app's current app-standby bucket, or -1 if OS is lower than Android 9.0(API 28) or on any failure. */
    public static int getStandbyBucket(final Context context) {
        if (Build.VERSION.SDK_INT < 28) return -1;
        try {
            UsageStatsManager usageStatsManager = context.getSystemService(UsageStatsManager.class);
            return usageStatsManager.getAppStandbyBucket();
        } catch (Exception e) {
            Log.w("BgRestrictionProbe", "getStandbyBucket failed: " + e.getMessage());
            return -1;
        }
    }
}
