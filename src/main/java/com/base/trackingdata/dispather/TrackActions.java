/*
 * Stamps each tracking event with the current track id, a sequence number and the delegate's base
 * info, and keeps the events not sent at once in shared preferences as a Gson-encoded list.
 * readTrackInfo sends a snapshot of that list through ReportTrackInfo, and on success
 * removeTrackInfo drops just the sent events, so events whose send fails stay stored for the next
 * read. Every access to the stored list, its lazy creation included, happens under the instance
 * lock.
 */
package com.base.trackingdata.dispather;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.trackingdata.Track;
import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.base.trackingdata.report.ReportTrackInfo;
import com.base.trackingdata.storage.presistent.config.PersistentIdentity;
import com.base.trackingdata.storage.presistent.interfaces.PersistentSerializer;
import com.base.trackingdata.utils.TrackId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs on the looper thread: fills in the common fields of each event, keeps the events that are
 * not sent at once and sends them on request.
 */
public class TrackActions {

    /**
     * Sequence numbers of the stored and of the real-time events under the current track id.
     */
    public static int SN_FIXED_ITEM = 0;
    public static int SN_REAL_TIME = 0;

    private static final String PREFS_NAME = "track_data";
    private static final String KEY_STORED = "stored_events";

    private static TrackActions mInstance;
    private PersistentIdentity<List<Map<String, String>>> storedEvents;

    public static synchronized TrackActions getInstance() {
        if (mInstance == null) {
            mInstance = new TrackActions();
        }
        return mInstance;
    }

    public void writeTrackInfo(Map<String, String> bean, Context context) {
        Track track = Track.getInstance();
        // A stage start event gets a new track id before it is stamped, so it opens the new stage
        // rather than closing the old one.
        if (track.isStageStartEvent(bean.get("event_id"))) {
            TrackId.buildTrackId();
        }
        // Only the exact string "1" counts as real time; a missing or other value makes the event
        // a stored one.
        boolean realTime = "1".equals(bean.get("real_time"));
        bean.put("track_id", TrackId.getTrackId());
        // Pre-increment, so the first event of each kind gets 1, and the two counters run apart:
        // three stored events followed by a real-time one get sn 1, 2, 3 and 1.
        bean.put("sn", String.valueOf(realTime ? ++SN_REAL_TIME : ++SN_FIXED_ITEM));

        TrackBaseInfoDelegate info = track.getBaseInfoDelegate();
        bean.put("product_id", info.getProductId());
        bean.put("game_id", info.getGameId());
        bean.put("server_id", info.getServerId());
        bean.put("channel_id", info.getChannelId());
        bean.put("merchant_id", info.getMerchantId());
        bean.put("sdk_type", info.getSdkType());
        bean.put("sdk_ver", info.getSdkVer());
        bean.put("one_sdk_ver", info.getOneSdkVersion());
        bean.put("log_app_id", info.getLogAppId());
        bean.put("log_topic_id", info.getLogTopicId());
        // Each of these three field groups is left out of the bean entirely when its Track switch
        // is off.
        if (Track.withDeviceInfo) {
            bean.put("udid", info.getUdid());
            bean.put("buvid", info.getBuvid());
            bean.put("bdid", info.getBdid());
            bean.put("model", info.getModel());
            bean.put("brand", info.getBrand());
            bean.put("os_ver", info.getOSVersion());
            bean.put("adid", info.getAdid());
        }
        if (Track.withUserInfo) {
            bean.put("uid", info.getUid());
            bean.put("game_open_id", info.getGameOpenId());
        }
        if (Track.withNetworkInfo) {
            bean.put("network_type", info.getNetworkType());
            bean.put("operator", info.getOperator());
        }

        // Real-time events are only stamped here and never stored; a stored one is appended by
        // copying the list, adding and committing, so [A, B] is committed as [A, B, C].
        if (!realTime) {
            synchronized (this) {
                PersistentIdentity<List<Map<String, String>>> stored = getStoredEvents(context);
                List<Map<String, String>> events = new ArrayList<>(stored.get());
                events.add(bean);
                stored.commit(events);
            }
        }
    }

    /**
     * Sends the stored events in one request; they stay stored until the host takes them.
     */
    public void readTrackInfo(Context context) {
        final List<Map<String, String>> events;
        // The list is copied under the lock and sent outside it, so a slow request does not hold
        // up writers; nothing is sent when the store is empty.
        synchronized (this) {
            events = new ArrayList<>(getStoredEvents(context).get());
        }
        if (!events.isEmpty()) {
            ReportTrackInfo.getInstance(context).reportFixedInfo(events);
        }
    }

    /**
     * Drops events that the host has taken.
     */
    public void removeTrackInfo(List<Map<String, String>> sent, Context context) {
        synchronized (this) {
            PersistentIdentity<List<Map<String, String>>> stored = getStoredEvents(context);
            List<Map<String, String>> events = new ArrayList<>(stored.get());
            // removeAll matches by map equality, so every stored event equal to a sent one is
            // dropped, duplicates included, while events stored after the read stay.
            events.removeAll(sent);
            stored.commit(events);
        }
    }

    private PersistentIdentity<List<Map<String, String>>> getStoredEvents(final Context context) {
        // Created on first use; every caller holds the instance lock, so only one store is ever
        // built.
        if (storedEvents == null) {
            FutureTask<SharedPreferences> prefs = new FutureTask<>(new Callable<SharedPreferences>() {
                @Override
                public SharedPreferences call() {
                    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                }
            });
            // run() executes the task on this thread, so the preferences are already loaded when
            // the store is built.
            prefs.run();
            storedEvents = new PersistentIdentity<List<Map<String, String>>>(prefs, KEY_STORED, new PersistentSerializer<List<Map<String, String>>>() {
                private final Gson gson = new Gson();

                @Override
                public List<Map<String, String>> create() {
                    return new ArrayList<>();
                }

                @Override
                public List<Map<String, String>> load(String value) {
                    // The TypeToken keeps the generic list-of-maps type, so Gson builds string
                    // maps rather than untyped objects.
                    return gson.fromJson(value, new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                }

                @Override
                public String save(List<Map<String, String>> item) {
                    return gson.toJson(item);
                }
            }) {
            };
        }
        return storedEvents;
    }
}
