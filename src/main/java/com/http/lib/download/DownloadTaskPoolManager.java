package com.http.lib.download;

import java.util.concurrent.TimeUnit;

/**
 * Owns the thread pool that runs download tasks; a released pool is made again, with the default
 * sizes, when next used.
 */
class DownloadTaskPoolManager {

    private static final DownloadTaskPoolManager INSTANCE = new DownloadTaskPoolManager();

    private DownloadTaskPool pool;

    private DownloadTaskPoolManager() {
    }

    static DownloadTaskPoolManager getInstance() {
        return INSTANCE;
    }

    private synchronized DownloadTaskPool pool() {
        if (pool == null) {
            pool = DownloadTaskPool.newInstance();
        }
        return pool;
    }

    void start(DownloadTask task) {
        pool().execute(task);
    }

    /**
     * Takes the task out of the queue if it has not started; a running task goes on.
     */
    synchronized void remove(DownloadTask task) {
        if (pool != null) {
            pool.remove(task);
        }
    }

    /**
     * Waits for the running tasks to end, then drops the pool.
     */
    void release() {
        DownloadTaskPool released;
        synchronized (this) {
            released = pool;
            pool = null;
        }
        if (released != null) {
            released.close();
        }
    }

    int getCorePoolSize() {
        return pool().getCorePoolSize();
    }

    int getMaxPoolSize() {
        return pool().getMaximumPoolSize();
    }

    long getKeepAliveTime() {
        return pool().getKeepAliveTime(TimeUnit.MILLISECONDS);
    }

    void setCorePoolSize(int corePoolSize) {
        pool().setCorePoolSize(corePoolSize);
    }

    void setMaxPoolSize(int maxPoolSize) {
        pool().setMaximumPoolSize(maxPoolSize);
    }

    void setKeepAliveTime(long keepAliveTime) {
        pool().setKeepAliveTime(keepAliveTime, TimeUnit.MILLISECONDS);
    }
}
