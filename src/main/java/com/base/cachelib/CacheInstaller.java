/*
 * Holds process-wide cache settings: disk cache path, size and version, memory cache size, and
 * SharedPreferences name and mode. getInstance lazily creates the single instance. The config
 * methods only store values and return this for chaining. init keeps the application context and
 * sets DEFAULT_DISK_CACHE_PATH to the app cache directory. It also fills an empty disk path with
 * the app files directory, so a disk path configured before init keeps its value. The getters fall
 * back to defaults when a value is unset, empty or not positive.
 */
package com.base.cachelib;

import android.content.Context;
import android.text.TextUtils;

/**
 * 用于初始化和配置缓存相关参数
 */

public class CacheInstaller {

    //默认磁盘缓存路径，在init中设为应用缓存目录
    public static String DEFAULT_DISK_CACHE_PATH;
    //默认单个磁盘缓存文件大小50m
    public static final long DEFAULT_MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    //默认磁盘缓存文件版本
    public static final int DEFAULT_DISK_VERSION = 1;
    private static CacheInstaller INSTANCE;
    private Context mContext;
    //默认内存缓存大小为最大可用内存的1/8
    private static final int DEFAULT_MEMORY_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);
    private long mMaxDiskCacheSize;
    private int mDiskCacheRev;
    private int mMemoryCacheSize;
    private String mDiskCachePath;
    private String mSharedPrefCacheName;
    private int mSharedPrefCacheMode;
    //SharedPreferences缓存文件名
    private static final String DEFAULT_SHARED_PREF_NAME = "wtf_shared_pref";
    //SharedPreferences缓存模式
    private static final int DEFAULT_SHARED_PREF_MODE = Context.MODE_PRIVATE;

    private CacheInstaller() {
    }

    public static CacheInstaller getInstance() {
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (CacheInstaller.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CacheInstaller();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 磁盘缓存配置
     *
     * @param path         磁盘缓存的目录
     * @param maxCacheSize 磁盘缓存最大值
     * @param revCode      版本号
     * @return
     */
    public CacheInstaller configDiskCache(String path, long maxCacheSize, int revCode) {
        mDiskCachePath = path;
        mMaxDiskCacheSize = maxCacheSize;
        mDiskCacheRev = revCode;
        return this;
    }

    /**
     * 内存缓存配置
     *
     * @param maxCacheSize 最大值
     * @return
     */
    public CacheInstaller configMemoryCache(int maxCacheSize) {
        mMemoryCacheSize = maxCacheSize;
        return this;
    }


    /**
     * SharedPreferences缓存配置
     *
     * @param sharedPrefCacheName
     * @param sharedPrefCacheMode
     */
    public CacheInstaller configSharedPrefCache(String sharedPrefCacheName, int sharedPrefCacheMode) {
        mSharedPrefCacheName = sharedPrefCacheName;
        mSharedPrefCacheMode = sharedPrefCacheMode;
        return this;
    }


    /**
     * 初始化相关配置
     *
     * @param context 内部保存的是其application的上下文对象
     */
    public void init(Context context) {
        // Stores the application context, so the singleton does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
        //初始化默认缓存文件路径
        DEFAULT_DISK_CACHE_PATH = mContext.getCacheDir().getPath();

        // Only an unset path is replaced, so after init getDiskCachePath reaches the cache-dir
        // default only if an empty path is configured later.
        if (TextUtils.isEmpty(mDiskCachePath)) {
            mDiskCachePath = mContext.getFilesDir().getPath();
        }
    }

    public Context getGlobeContext() {
        return mContext;
    }

    public long getMaxDiskCacheSize() {
        // Zero or negative gives the 50 MB default, 52428800 bytes.
        return mMaxDiskCacheSize <= 0 ? DEFAULT_MAX_DISK_CACHE_SIZE : mMaxDiskCacheSize;
    }

    public int getDiskCacheRev() {
        // A version that is not positive becomes 1.
        return mDiskCacheRev <= 0 ? DEFAULT_DISK_VERSION : mDiskCacheRev;
    }

    public String getDiskCachePath() {
        return TextUtils.isEmpty(mDiskCachePath) ? DEFAULT_DISK_CACHE_PATH : mDiskCachePath;
    }

    public String getSharedPrefCacheName() {
        return TextUtils.isEmpty(mSharedPrefCacheName) ? DEFAULT_SHARED_PREF_NAME : mSharedPrefCacheName;
    }

    public int getSharedPrefCacheMode() {
        // Either branch yields the stored mode; an unset field is 0, which equals
        // Context.MODE_PRIVATE.
        return mSharedPrefCacheMode == DEFAULT_SHARED_PREF_MODE ? DEFAULT_SHARED_PREF_MODE : mSharedPrefCacheMode;
    }

    public int getMemoryCacheSize() {
        // A size that is not positive falls back to one eighth of the maximum heap.
        return mMemoryCacheSize <= 0 ? DEFAULT_MEMORY_CACHE_SIZE : mMemoryCacheSize;
    }
}
