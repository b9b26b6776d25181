package com.gs.android.base.utils;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named callbacks that one part of the SDK registers and another fires by name.
 */
public class GlobalCallbackManager {

    public interface DataCallback {
        void callback(Bundle data);
    }

    /**
     * Fires the callback registered under a key; an unknown key does nothing.
     */
    public static class Dispatcher {
        public void callback(String key, Bundle data) {
            DataCallback callback = key == null ? null : INSTANCE.callbacks.get(key);
            if (callback != null) {
                callback.callback(data);
            }
        }
    }

    private static final GlobalCallbackManager INSTANCE = new GlobalCallbackManager();
    private final Map<String, DataCallback> callbacks = new ConcurrentHashMap<>();
    private final Dispatcher dispatcher = new Dispatcher();

    public static GlobalCallbackManager getInstance() {
        return INSTANCE;
    }

    private GlobalCallbackManager() {
    }

    /**
     * A later registration under the same key replaces the earlier one.
     */
    public void registerCallback(String key, DataCallback callback) {
        if (key != null && callback != null) {
            callbacks.put(key, callback);
        }
    }

    public void removeCallback(String key) {
        if (key != null) {
            callbacks.remove(key);
        }
    }

    public Dispatcher getCallback() {
        return dispatcher;
    }
}
