/*
 * Process-wide cache backed by a SharedPreferencesProvider, created lazily through double-checked
 * locking on a volatile field. get chooses a typed provider read from the requested class and
 * passes def as the default, and put chooses a typed write from the payload's instanceof chain,
 * falling back to serialization for other Serializable values.
 */
package com.base.cachelib.core.wrapper;

import android.text.TextUtils;

import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.CacheWrapper;
import com.base.cachelib.core.provider.SharedPreferencesProvider;

import java.io.Serializable;
import java.util.Set;

/**
 *
 * SharedPreferences 实现
 */
public class SharedPreferencesWrapper implements CacheWrapper {

    private static volatile SharedPreferencesWrapper INSTANCE;

    private SharedPreferencesProvider provider;


    public static SharedPreferencesWrapper getInstance() {
        if (INSTANCE == null) {
            synchronized (SharedPreferencesWrapper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SharedPreferencesWrapper();
                }
            }
        }
        return INSTANCE;
    }

    private SharedPreferencesWrapper() {
        provider = new SharedPreferencesProvider();
    }

    @Override
    public <T>CacheData<T> get(String key, Object def, Class<T> clazz) {
        // The result is always this wrapper; any exception, such as a null def unboxed for a
        // primitive read, leaves it without data set.
        CacheData data = new CacheData();
        try {

            // Tests use clazz.isAssignableFrom, so a broader request such as Object.class or
            // Serializable.class matches the String branch first; Integer.class with def 5 skips
            // String and calls getInt(key, 5).
            if (clazz.isAssignableFrom(String.class)) {
                data.setData(provider.getString(key, (String) def));

            } else if (clazz.isAssignableFrom(Integer.class)) {
                data.setData(provider.getInt(key, (int) def));
            } else if (clazz.isAssignableFrom(Float.class)) {
                data.setData(provider.getFloat(key, (float) def));
            } else if (clazz.isAssignableFrom(Long.class)) {
                data.setData(provider.getLong(key, (long) def));
            } else if (clazz.isAssignableFrom(Boolean.class)) {
                data.setData(provider.getBoolean(key, (boolean) def));
            } else if (clazz.isAssignableFrom(Set.class)) {
                data.setData( (Set<String>) provider.getStringSet(key, (Set<String>) def));
            } else if (def instanceof Serializable) {
                data.setData(provider.getSerializable(key, clazz));
            }

        }catch (Exception e){
        }
        return data;
    }

    @Override
    public <T>boolean put(String key, CacheData<T>  data) {
        if (data == null || data.getData() == null || TextUtils.isEmpty(key)) {
            return false;
        }

        if (data.getData() instanceof String) {
            provider.putString(key, (String) data.getData());
        } else if (data.getData() instanceof Integer) {
            provider.putInt(key, (int) data.getData());
        } else if (data.getData() instanceof Boolean) {
            provider.putBoolean(key, (boolean) data.getData());
        } else if (data.getData() instanceof Long) {
            provider.putLong(key, (long) data.getData());
        } else if (data.getData() instanceof Set) {
            provider.putStringSet(key, (Set<String>) data.getData());
        } else if (data.getData() instanceof Float) {
            provider.putFloat(key, (float) data.getData());
        } else if(data.getData() instanceof Serializable) {
            // Only this branch reports the provider's result; the typed writes above fall through
            // to true.
            return provider.putSerializable(key, (Serializable) data.getData());
        }else{
            return false;
        }
        return true;
    }

    @Override
    public void clear() {
        provider.clear();
    }

    @Override
    public boolean remove(String key) {
        // True is returned whether or not the key existed.
        provider.remove(key);
        return true;
    }
}
