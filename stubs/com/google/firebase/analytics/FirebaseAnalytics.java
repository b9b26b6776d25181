// Stand-in for Firebase Analytics (outside SDK, not rebuilt): records and prints each logged event; the app instance id comes from the setting stub.firebase.instance_id.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Event> sEvents = new CopyOnWriteArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Bundle logged = params == null ? new Bundle() : new Bundle(params);
        sEvents.add(new Event(name, logged));
        Map<String, Object> shown = new TreeMap<>();
        for (String key : logged.keySet()) {
            shown.put(key, logged.get(key));
        }
        System.out.println("[firebase] logEvent " + name + " " + shown);
    }

    public Task<String> getAppInstanceId() {
        String id = System.getProperty("stub.firebase.instance_id");
        return id == null ? Tasks.forException(new IllegalStateException("no app instance id")) : Tasks.forResult(id);
    }

    /**
     * The events logged so far, oldest first.
     */
    public static List<Event> getLoggedEvents() {
        return new ArrayList<>(sEvents);
    }

    public static void clearLoggedEvents() {
        sEvents.clear();
    }

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
