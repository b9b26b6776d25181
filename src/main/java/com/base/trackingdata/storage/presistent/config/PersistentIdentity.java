/*
 * Caches one value of type T that is stored as a string entry in SharedPreferences, where the
 * preferences are loaded through a Future. get reads the stored string once, the first time
 * nothing is cached, and turns it into T through the serializer; if nothing is stored, it asks the
 * serializer to create a value instead. commit replaces the cached value and writes its serialized
 * form back under the same key. Both methods hold the lock on the preferences future while they
 * touch the preferences.
 */
package com.base.trackingdata.storage.presistent.config;

import android.content.SharedPreferences;

import com.base.trackingdata.storage.presistent.interfaces.PersistentSerializer;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public abstract class PersistentIdentity<T> {
    private final Future<SharedPreferences> loadStoredPreferences;
    private final PersistentSerializer serializer;
    private final String persistentKey;
    private T item;

    public PersistentIdentity(Future<SharedPreferences> loadStoredPreferences, String persistentKey, PersistentSerializer<T> serializer) {
        this.loadStoredPreferences = loadStoredPreferences;
        this.serializer = serializer;
        this.persistentKey = persistentKey;
    }

    public T get() {
        // The load runs only while nothing is cached. Once item is set, later calls return it
        // without reading preferences again.
        if (null == item) {
            synchronized (loadStoredPreferences) {
                String storedValue = null;
                try {
                    // This blocks until the preferences future completes. A failure is printed and
                    // handled as if no value were stored.
                    final SharedPreferences prefs = loadStoredPreferences.get();
                    if (null != prefs) {
                        storedValue = prefs.getString(persistentKey, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing key or a failed load yields serializer.create() rather than null, so
                // get never hands back null from this path.
                if (null == storedValue) {
                    item = (T) serializer.create();
                } else {
                    item = (T) serializer.load(storedValue);
                }
            }
        }
        return item;
    }

    public void commit(T item) {
        this.item = item;
        synchronized (loadStoredPreferences) {
            SharedPreferences prefs = null;
            try {
                prefs = loadStoredPreferences.get();
            } catch (ExecutionException e) {
            } catch (InterruptedException e) {
            }
            // If the future failed or was interrupted, prefs stays null and nothing is written,
            // but the new item is still cached in memory.
            if (null != prefs) {
                final SharedPreferences.Editor editor = prefs.edit();
                // Committing null stores a freshly created value instead of removing the key.
                if (this.item == null) {
                    this.item = (T) serializer.create();
                }
                editor.putString(persistentKey, serializer.save(this.item));

                // apply writes to disk asynchronously, so commit returns without waiting for the
                // write.
                editor.apply();
            }
        }
    }

}
