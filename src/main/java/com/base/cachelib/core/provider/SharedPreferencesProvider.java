/*
 * Wraps one SharedPreferences file, chosen from the CacheInstaller singleton's settings when the
 * provider is built, with typed get and put calls that each go straight to that file. Each put
 * opens its own editor and calls apply, so every write stands alone and no two puts are grouped
 * into one commit. Serializable values pass through Java serialization and then Base64 without
 * line wrapping, and are stored as strings. A key written with putSerializable therefore reads
 * back through getString as the raw Base64 text.
 */
package com.base.cachelib.core.provider;

import android.content.SharedPreferences;
import android.util.Base64;

import com.base.cachelib.CacheInstaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Set;

/**
 * The SharedPreferences file that CacheInstaller names; Serializable values are kept as Base64
 * text of their serialized form.
 */
public class SharedPreferencesProvider {

    private final SharedPreferences preferences;

    public SharedPreferencesProvider() {
        CacheInstaller installer = CacheInstaller.getInstance();
        // The file name and mode are read once, here; later changes to the installer's settings do
        // not reach a provider that already exists.
        preferences = installer.getGlobeContext().getSharedPreferences(
                installer.getSharedPrefCacheName(), installer.getSharedPrefCacheMode());
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public float getFloat(String key, float def) {
        return preferences.getFloat(key, def);
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        return preferences.getStringSet(key, def);
    }

    /**
     * Returns null when the key is absent or its value is not a T.
     */
    public <T> T getSerializable(String key, Class<T> clazz) {
        String text = preferences.getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            Object value = in.readObject();
            // A stored object of another class gives null instead of a ClassCastException; bad
            // Base64, a corrupt stream or a class that cannot be found also give null, through the
            // catch below.
            return clazz.isInstance(value) ? clazz.cast(value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public boolean putSerializable(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A value that cannot be serialized, such as one with a non-serializable field, ends
            // in the catch with false, and the stored value stays as it was.
            out.writeObject(value);
        } catch (Exception e) {
            return false;
        }
        // NO_WRAP keeps the text on one line and matches the flag that getSerializable decodes
        // with.
        preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        return true;
    }

    public void clear() {
        // Removes every key in this file, not only the keys written through this class.
        preferences.edit().clear().apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
