package com.base.trackingdata;

import android.app.Application;
import android.util.Log;

import com.base.trackingdata.common.TrackBaseInfoDelegate;
import com.base.trackingdata.constants.GlobeContext;
import com.base.trackingdata.constants.LogLevel;
import com.base.trackingdata.mq.EventMessage;
import com.base.trackingdata.mq.EventMessageLooper;
import com.base.trackingdata.mq.EventMessageQueue;
import com.base.trackingdata.utils.TrackId;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry point of the tracking library. Each report call turns the event into a bean and puts it on
 * EventMessageQueue; the looper thread fills in the common fields and sends it to the report url of
 * the delegate.
 */
public class Track {
    private static final String TAG = "Track";

    /**
     * Groups the events of one stage. A stage start event builds a new one.
     */
    public static volatile String track_id;
    /**
     * Sent with every event as is_sample.
     */
    public static volatile boolean isSample;

    static volatile boolean reportEnable = true;
    static volatile boolean realTimeEnable = true;
    static volatile boolean logEnable = false;

    public static volatile boolean withDeviceInfo = true;
    public static volatile boolean withUserInfo = true;
    public static volatile boolean withNetworkInfo = true;

    private static Track mInstance;

    private volatile TrackBaseInfoDelegate delegate;
    private volatile Set<String> stageStartEvents = new HashSet<>();

    public static synchronized Track getInstance() {
        if (mInstance == null) {
            mInstance = new Track();
        }
        return mInstance;
    }

    /**
     * Starts the looper with a new track id and sends the events that an earlier run stored.
     */
    public void init(Application application, TrackBaseInfoDelegate delegate) {
        GlobeContext.setGlobeContext(application);
        this.delegate = delegate;
        TrackId.buildTrackId();
        EventMessageLooper.getInstance().startLooper();
        EventMessageQueue.getInstance().put(new EventMessage(2, null));
    }

    public TrackBaseInfoDelegate getBaseInfoDelegate() {
        return delegate;
    }

    /**
     * Event ids that begin a stage: reporting one of them builds a new track id first.
     */
    public void setStageStartEvents(List<String> events) {
        stageStartEvents = new HashSet<>(events);
    }

    public boolean isStageStartEvent(String eventId) {
        return stageStartEvents.contains(eventId);
    }

    /**
     * Turns reporting, sending real-time events at once (otherwise they are stored) and logging each
     * event on or off.
     */
    public static void resetSwitchState(boolean report, boolean realTime, boolean log) {
        reportEnable = report;
        realTimeEnable = realTime;
        logEnable = log;
    }

    /**
     * Chooses which base info each event carries: the device's, the user's and the network's.
     */
    public static void resetDeviceState(boolean device, boolean user, boolean network) {
        withDeviceInfo = device;
        withUserInfo = user;
        withNetworkInfo = network;
    }

    public void reportCustomEvent(boolean realTime, String pageId, String eventId, String module, String level, Map<String, String> params) {
        report(realTime, "custom", pageId, eventId, module, level, params);
    }

    public void reportPageViewEvent(boolean realTime, String pageId, String eventId, String module, String level, Map<String, String> params) {
        report(realTime, "page_view", pageId, eventId, module, level, params);
    }

    public void reportClickEvent(boolean realTime, String pageId, String eventId, String module, String level, Map<String, String> params) {
        report(realTime, "click", pageId, eventId, module, level, params);
    }

    public void reportProductEvent(String pageId, String eventId, Map<String, String> params) {
        report(true, "product", pageId, eventId, "", LogLevel.normal.getLevel(), params);
    }

    public void reportProductEvent(boolean realTime, String eventId, String pageId, String action, String level, Map<String, String> params) {
        report(realTime, "product", pageId, eventId, action, level, params);
    }

    private void report(boolean realTime, String eventType, String pageId, String eventId, String module, String level, Map<String, String> params) {
        TrackBaseInfoDelegate baseInfo = delegate;
        if (baseInfo == null || !reportEnable || !baseInfo.enableReport()) return;
        Map<String, String> bean = new HashMap<>();
        bean.put("event_type", eventType);
        bean.put("page_id", pageId);
        bean.put("event_id", eventId);
        bean.put("module", module);
        bean.put("level", level);
        bean.put("extra", params == null ? "{}" : new JSONObject(params).toString());
        bean.put("ts", String.valueOf(System.currentTimeMillis()));
        bean.put("is_sample", isSample ? "1" : "0");
        boolean sendNow = realTime && realTimeEnable;
        bean.put("real_time", sendNow ? "1" : "0");
        if (logEnable) {
            Log.d(TAG, bean.toString());
        }
        EventMessageQueue.getInstance().put(new EventMessage(sendNow ? 3 : 1, bean));
    }
}
