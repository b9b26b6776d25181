package com.gs.android.pushlib;

import java.util.Map;

/**
 * Where the push library reports its events; extras may be changed by the receiver.
 */
public interface IGSPushReport {
    void reportTrackData(String module, String eventId, Map<String, String> extras);
}
