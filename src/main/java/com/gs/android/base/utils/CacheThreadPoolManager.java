/*
 * Sends Runnables to one cached pool, which reuses idle threads and creates new ones on demand; a
 * null task is dropped.
 */
package com.gs.android.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One cached thread pool for the SDK's background work.
 */
public class CacheThreadPoolManager {

    private static final CacheThreadPoolManager INSTANCE = new CacheThreadPoolManager();
    /**
     * Created with the class; nothing in this class shuts it down.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static CacheThreadPoolManager getInstance() {
        return INSTANCE;
    }

    private CacheThreadPoolManager() {
    }

    public void addTask(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
