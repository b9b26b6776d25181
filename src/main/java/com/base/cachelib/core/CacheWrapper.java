package com.base.cachelib.core;

import com.base.cachelib.bean.CacheData;

/**
 * One place to keep cached values, read back by key.
 */
public interface CacheWrapper {

    /**
     * @param def   the value to give back when the key is absent, where the store uses one
     * @param clazz the type of the value stored under the key
     */
    <T> CacheData<T> get(String key, Object def, Class<T> clazz);

    /**
     * @return whether the value was stored
     */
    <T> boolean put(String key, CacheData<T> data);

    void clear();

    boolean remove(String key);
}
