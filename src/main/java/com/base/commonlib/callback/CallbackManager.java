package com.base.commonlib.callback;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands events from one module to another by key: the receiver registers a {@link DataCallback},
 * the sender calls {@code getCallback().callback(key, data)}.
 */
public class CallbackManager {

    private static final CallbackManager INSTANCE = new CallbackManager();

    private final Map<String, DataCallback> callbacks = new ConcurrentHashMap<>();

    private final Callback dispatcher = new Callback() {
        @Override
        public void callback(String key, Bundle data) {
            DataCallback callback = key == null ? null : callbacks.get(key);
            if (callback != null) {
                callback.callback(data);
            }
        }
    };

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the receiver of a key, replacing the one registered before.
     */
    public void registerCallback(String key, DataCallback callback) {
        if (key == null) {
            return;
        }
        if (callback == null) {
            callbacks.remove(key);
        } else {
            callbacks.put(key, callback);
        }
    }

    /**
     * Returns the sender side; a key with no receiver is dropped.
     */
    public Callback getCallback() {
        return dispatcher;
    }

    public interface Callback {
        void callback(String key, Bundle data);
    }

    public interface DataCallback {
        void callback(Bundle data);
    }
}
