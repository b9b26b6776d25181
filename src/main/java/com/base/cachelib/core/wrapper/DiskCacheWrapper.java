/*
 * Second-level disk cache that wraps a DiskCacheProvider whose directory, rev and maximum size
 * come from CacheInstaller, and maps CacheWrapper calls onto the provider's byte, bitmap or object
 * methods. Each call checks isClosed first and reopens with the installer's current settings, and
 * getInstance returns a fresh wrapper with its own provider every time.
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
 * 二级缓存存放硬盘空间
 */
public class DiskCacheWrapper implements CacheWrapper{

    private DiskCacheProvider provider;

    private DiskCacheWrapper() {
        open();
    }

    private void open() {
        CacheInstaller instance = CacheInstaller.getInstance();
        // Settings are read on every open, so a reopen after close picks up values changed on the
        // installer since construction.
        provider = new DiskCacheProvider(new File(instance.getDiskCachePath()),instance.getDiskCacheRev(),instance.getMaxDiskCacheSize());
    }

    public static DiskCacheWrapper getInstance() {
        return new DiskCacheWrapper();
    }

    @Override
    public <T>CacheData<T> get(String key, Object def, Class<T> clazz) {
        if(provider.isClosed()) open();

        CacheData data = null;
        try {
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
            return new CacheData<T>();
        }catch (Exception e){}
        return (CacheData<T>) data;
    }
    @Override
    public <T>boolean put(String key, CacheData<T>  data) {
        // Rejects a null wrapper, a null payload or an empty key before the closed check, so no
        // reopen happens for them.
        if (data == null || data.getData() == null || TextUtils.isEmpty(key)) {
            return false;
        }
        if (provider.isClosed()) open();
        try {
            Class clazz = data.getData().getClass();
            // Dispatch is on the payload's runtime class; byte[] precedes the Serializable test
            // because arrays are Serializable, and any other type returns false without writing.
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
