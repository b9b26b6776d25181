package com.gs.android.base.events;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide emitter. on and emit always add listeners or dispatch on the main thread; off and
 * removeAllListeners run on the caller's thread.
 */
public class GsEventEmitter {

    // Default max listeners per event
    private static final int DEFAULT_MAX_LISTENERS = 10;
    
    /**
     * volatile so double-checked locking publishes a fully constructed instance.
     */
    private static volatile GsEventEmitter instance;

    private final Map<String, List<EventListener>> listeners;

    private final Handler mainHandler;

    private int maxListeners = DEFAULT_MAX_LISTENERS;
    
    /**
     * Private constructor to prevent instantiation
     */
    private GsEventEmitter() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listeners = new ConcurrentHashMap<>();
    }
    
    /**
     * Get the singleton instance of GsEventEmitter
     */
    public static GsEventEmitter getInstance() {
        if (instance == null) {
            synchronized (GsEventEmitter.class) {
                if (instance == null) {
                    instance = new GsEventEmitter();
                }
            }
        }
        return instance;
    }

    /**
     * Adds a listener function for the specified event
     */
    public GsEventEmitter on(String eventName, EventListener listener) {
        // From other threads registration is posted. Until it runs, emits made on the main thread
        // do not reach this listener.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onMainThread(eventName, listener));
            return this;
        }
        return onMainThread(eventName, listener);
    }

    /**
     * Does no thread switch itself; on() routes here on the main thread.
     */
    public synchronized GsEventEmitter onMainThread(String eventName, EventListener listener) {
        // Get event listeners for the event name
        List<EventListener> currentListeners = listeners.get(eventName);
        if (currentListeners == null) {
            currentListeners = new ArrayList<>();
            listeners.put(eventName, currentListeners);
        }

        // Check if max listeners limit is reached
        if (currentListeners.size() >= maxListeners) {
            System.out.println("警告: 事件 '" + eventName + "' 的监听器数量超过最大限制");
        }

        // Add listener
        currentListeners.add(listener);
        return this;
    }

    /**
     * Adds a one-time listener function for the specified event
     */
    public GsEventEmitter once(String eventName, EventListener listener) {
        // The wrapper removes itself before calling through, so a re-emit of the same event from
        // inside the callback does not run it again. off with the original listener cannot cancel
        // this, since the wrapper is what is registered.
        return on(eventName, new EventListener() {
            @Override
            public void onEvent(Object... body) {
                // Remove self from listeners list
                off(eventName, this);
                // Call the actual callback
                listener.onEvent(body);
            }
        });
    }

    /**
     * Removes the specified listener from the listener array for the event
     */
    public synchronized GsEventEmitter off(String eventName, EventListener listener) {
        // Get event listeners for the event name
        List<EventListener> currentListeners = listeners.get(eventName);
        // List.remove drops only the first occurrence. Empty lists are removed so eventNames
        // reports only events with listeners.
        if (currentListeners != null) {
            // Remove listener
            currentListeners.remove(listener);
            // If no listeners left, remove event from map
            if (currentListeners.isEmpty()) {
                listeners.remove(eventName);
            }
        }
        return this;
    }

    /**
     * Removes all listeners for the specified event
     */
    public GsEventEmitter removeAllListeners(String eventName) {
        // A null name clears every event.
        if (eventName != null) {
            listeners.remove(eventName);
        } else {
            // Remove all listeners
            listeners.clear();
        }
        return this;
    }

    public void emit(String eventName, Object... body) {
        // Off the main thread delivery is asynchronous; on it, listeners run before emit returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> emitOnMainThread(eventName, body));
            return;
        }
        emitOnMainThread(eventName, body);
    }

    private void emitOnMainThread(String eventName, Object... body) {
        // Get event listeners for the event name
        List<EventListener> currentListeners = listeners.get(eventName);
        if (currentListeners != null) {
            // Execute all listeners
            // Create copy to avoid concurrent modification issues
            List<EventListener> listenersCopy;
            synchronized (this) {
                listenersCopy = new ArrayList<>(currentListeners);
            }
            for (EventListener listener : listenersCopy) {
                listener.onEvent(body);
            }
        }
    }

    /**
     * Set maximum number of listeners per event
     */
    public void setMaxListeners(int maxListeners) {
        // Only changes the warning threshold. A value of 0 or less makes every add warn.
        this.maxListeners = maxListeners;
    }

    /**
     * Get maximum number of listeners per event
     */
    public int getMaxListeners() {
        return maxListeners;
    }

    /**
     * Get count of listeners for the specified event
     */
    public int listenerCount(String eventName) {
        // Registrations still posted to the main handler are not counted yet.
        List<EventListener> currentListeners = listeners.get(eventName);
        return currentListeners != null ? currentListeners.size() : 0;
    }

    /**
     * Get all registered event names
     */
    public List<String> eventNames() {
        return new ArrayList<>(listeners.keySet());
    }
}
