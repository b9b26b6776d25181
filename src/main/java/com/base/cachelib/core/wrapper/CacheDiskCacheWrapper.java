/*
 * Adapts a DiskCacheProvider rooted at the installer's default disk-cache path to the CacheWrapper
 * interface, choosing the provider's byte, bitmap or object call from the requested class or the
 * payload's runtime class. Every operation first reopens the provider if it reports closed, and
 * getInstance builds a new wrapper and provider on each call.
 */
package com.base.cachelib.core.wrapper;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.base.cachelib.CacheInstaller;
import com.base.cachelib.bean.CacheData;
import com.base.cachelib.core.CacheWrapper;
import com.base.cachelib.core.provider.DiskCacheProvider;

import java.io.File;
import java.io.Serializable;

/**
 *
 * 专门存放缓存的硬盘空间实现封装
 */
public class CacheDiskCacheWrapper implements CacheWrapper {

    private DiskCacheProvider provider;

    private CacheDiskCacheWrapper() {
        open();
    }

    private void open() {
        CacheInstaller.getInstance();
        // Fixed arguments: the default path, 1 where DiskCacheWrapper passes the installer's rev,
        // and 50*1024*1024 = 52,428,800 bytes where it passes the maximum size; the instance
        // fetched just above is not used.
        provider = new DiskCacheProvider(new File(CacheInstaller.DEFAULT_DISK_CACHE_PATH),1,50*1024*1024);
    }

    public static CacheDiskCacheWrapper getInstance() {
        return new CacheDiskCacheWrapper();
    }

    @Override
    public <T>CacheData<T> get(String key, Object def, Class<T> clazz) {
        if(provider.isClosed()) open();

        CacheData data = null;
        try {
            // byte[] must be tested before Serializable, since arrays implement Serializable and
            // would otherwise go to getObject.
            if (clazz == byte[].class) {
                data = provider.getBytes(key);
            } else if (clazz == Bitmap.class) {
                data = provider.getBitmap(key);
            } else if (Serializable.class.isAssignableFrom(clazz)) {
                data = provider.getObject(key);
            }
            if (data != null && !data.isExpired()) {
                return (CacheData<T>) data;
            }
            // Reached for a miss, an expired entry or an unsupported class; on an exception the
            // method instead returns whatever was fetched, which is null if the provider call
            // threw.
            return new CacheData<T>();
        }catch (Exception e){}
        return (CacheData<T>) data;
    }
    @Override
    public <T>boolean put(String key, CacheData<T>  data) {
        if (data == null || data.getData() == null || TextUtils.isEmpty(key)) {
            return false;
        }
        if (provider.isClosed()) open();
        try {
            Class clazz = data.getData().getClass();
            if (clazz == byte[].class) {
                return provider.putBytes(key,(CacheData<byte[]>) data);
            } else if (clazz == Bitmap.class) {
                return provider.putBitmap(key, (CacheData<Bitmap>) data);
            } else if (Serializable.class.isAssignableFrom(clazz)) {
                return provider.putObject(key, (CacheData<Object>) data);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
    @Override
    public void clear() {
        if (provider.isClosed()) open();
        provider.clear();
    }

    @Override
    public boolean remove(String key) {
        if (provider.isClosed()) open();
        return provider.remove(key);
    }
}
