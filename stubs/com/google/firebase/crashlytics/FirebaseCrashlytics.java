// Stand-in for Firebase Crashlytics (outside SDK, not rebuilt): records and prints the keys, user id, log lines and exceptions it is given.
package com.google.firebase.crashlytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public final Map<String, String> customKeys = new ConcurrentHashMap<>();
    public final List<String> logs = new CopyOnWriteArrayList<>();
    public final List<Throwable> exceptions = new CopyOnWriteArrayList<>();
    public volatile String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        System.out.println("[crashlytics] setCustomKey " + key + "=" + value);
    }

    public void setUserId(String identifier) {
        userId = identifier;
        System.out.println("[crashlytics] setUserId " + identifier);
    }

    public void log(String message) {
        logs.add(message);
        System.out.println("[crashlytics] log " + message);
    }

    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
        System.out.println("[crashlytics] recordException " + throwable);
    }
}
