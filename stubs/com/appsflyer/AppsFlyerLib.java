// Stand-in for the AppsFlyer SDK (outside SDK, not rebuilt): records and prints the key, customer id, consent, start and logged events it is given.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.share.AppsFlyerConsent;
import com.appsflyer.share.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<Event> events = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String devKey;
    private volatile String customerUserId;
    private volatile AppsFlyerConsent consent;
    private volatile String appsFlyerUid;
    private volatile int startCount;

    public interface SessionReadyListener {
        void onSessionReady();
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        System.out.println("[appsflyer] setCustomerUserId " + id);
    }

    /**
     * The conversion data listener and the context are ignored, so no conversion data callback
     * ever arrives, unlike the SDK.
     */
    public AppsFlyerLib init(String key, Object conversionDataListener, Context context) {
        devKey = key;
        System.out.println("[appsflyer] init " + key);
        return this;
    }

    /**
     * The session is ready once init has a key; the listener is called on the main thread then.
     */
    public void registerSessionReadyListener(SessionReadyListener listener) {
        if (devKey != null) {
            mainHandler.post(listener::onSessionReady);
        }
    }

    public void start(AppsFlyerRequestListener listener) {
        if (devKey == null) {
            mainHandler.post(() -> listener.onError(41, "No dev key"));
            return;
        }
        startCount++;
        System.out.println("[appsflyer] start");
        mainHandler.post(listener::onSuccess);
    }

    public void setConsentData(AppsFlyerConsent consent) {
        this.consent = consent;
        System.out.println("[appsflyer] setConsentData data usage " + consent.hasConsentForDataUsage + ", ads " + consent.hasConsentForAdsPersonalization);
    }

    public synchronized String getAppsFlyerUID(Context context) {
        if (appsFlyerUid == null) {
            appsFlyerUid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
        }
        return appsFlyerUid;
    }

    /**
     * Events are only kept in memory and printed; the SDK would send them to its servers.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Event(eventName, eventValues == null ? new HashMap<>() : new HashMap<>(eventValues)));
        System.out.println("[appsflyer] logEvent " + eventName + " " + eventValues);
    }

    public String getDevKey() {
        return devKey;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public AppsFlyerConsent getConsent() {
        return consent;
    }

    /**
     * How many times start was accepted.
     */
    public int getStartCount() {
        return startCount;
    }

    /**
     * The events logged so far, oldest first.
     */
    public List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    /**
     * getStartCount, getLoggedEvents and this method exist only in the stub, so tests can read
     * back and reset what was recorded.
     */
    public void clearLoggedEvents() {
        events.clear();
    }

    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }
}
