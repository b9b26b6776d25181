/*
 * Supplies the tracking id. getTrackId returns Track.track_id when it is set and a new random UUID
 * on each call when it is not. buildTrackId resets the two TrackActions counters to zero and
 * assigns a new id from TraceId.
 */
package com.base.trackingdata.utils;

import android.text.TextUtils;

import com.base.commonlib.device.TraceId;
import com.base.trackingdata.Track;
import com.base.trackingdata.dispather.TrackActions;

import java.util.UUID;

public class TrackId {

    public static String getTrackId() {
        if (!TextUtils.isEmpty(Track.track_id)) {
            return Track.track_id;
        } else {
            return UUID.randomUUID().toString();
        }
    }

    public static void buildTrackId() {
        TrackActions.SN_FIXED_ITEM = 0;
        TrackActions.SN_REAL_TIME = 0;

        Track.track_id = TraceId.getInstance().getTraceId();

    }

}
