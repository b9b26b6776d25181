package com.gs.android.dc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background worker thread for the dc module's disk work.
 */
public class ThreadUtils {
    private static final ThreadUtils instance = new ThreadUtils();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static ThreadUtils getInstance() {
        return instance;
    }

    public void postWorker(Runnable runnable) {
        worker.execute(runnable);
    }
}
