/*
 * Checks the three queries of BgRestrictionProbe under Robolectric shadows: the ActivityManager
 * background-restriction flag, the time of the last move into the restricted standby bucket within
 * a window ending now, and the current standby bucket. The usage shadow is fed bucket-change
 * events for the app's own package at chosen offsets from one captured now. The expected
 * timestamps follow directly from those offsets.
 */
package com.app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

@RunWith(RobolectricTestRunner.class)
public class BgRestrictionProbeTest {

    @Test
    public void reportsRestrictionAndTheLastMoveIntoTheRestrictedBucketWithinTheWindow() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow's flag is the only input here, so the probe must be reading it from
        // ActivityManager.
        shadowOf(context.getSystemService(ActivityManager.class)).setBackgroundRestricted(true);
        assertTrue(BgRestrictionProbe.isBackgroundRestricted(context));

        ShadowUsageStatsManager usage = shadowOf(context.getSystemService(UsageStatsManager.class));
        long now = System.currentTimeMillis();
        // Three moves: into RESTRICTED at 120 s and at 50 s before now, then into RARE at 20 s
        // before now.
        usage.addEvent(bucketChange(context, now - 120_000, UsageStatsManager.STANDBY_BUCKET_RESTRICTED));
        usage.addEvent(bucketChange(context, now - 50_000, UsageStatsManager.STANDBY_BUCKET_RESTRICTED));
        usage.addEvent(bucketChange(context, now - 20_000, UsageStatsManager.STANDBY_BUCKET_RARE));
        // A 60 000 ms window reaches back to now minus 60 000, which leaves out the 120 s move.
        // The 20 s event is a move into RARE, so the answer is the 50 s move into RESTRICTED, not
        // simply the newest event.
        assertEquals(now - 50_000, BgRestrictionProbe.lastRestrictedTransition(context, 60_000));
        // A 10 000 ms window holds none of the three events, and the probe answers -1 when it
        // finds nothing.
        assertEquals(-1L, BgRestrictionProbe.lastRestrictedTransition(context, 10_000));

        // The current bucket is set separately from the event history, and getStandbyBucket must
        // report it.
        usage.setCurrentAppStandbyBucket(UsageStatsManager.STANDBY_BUCKET_RARE);
        assertEquals(UsageStatsManager.STANDBY_BUCKET_RARE, BgRestrictionProbe.getStandbyBucket(context));
    }

    private static UsageEvents.Event bucketChange(Context context, long time, int bucket) {
        // Builds a STANDBY_BUCKET_CHANGED event tagged with this app's package, stamped with the
        // given time and target bucket.
        return ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(context.getPackageName()).setTimeStamp(time)
                .setEventType(UsageEvents.Event.STANDBY_BUCKET_CHANGED).setAppStandbyBucket(bucket).build();
    }
}
