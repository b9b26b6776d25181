package com.http.lib.download;

/**
 * Told on the main thread how a download task goes.
 */
public interface DownloadObserver {

    void onCreate(long taskId);

    void onReady(long taskId);

    /**
     * @param speed   bytes per second
     * @param percent 0 to 100
     */
    void onLoading(long taskId, float speed, long totalSize, long loadedSize, int percent);

    void onPause(long taskId, long totalSize, long loadedSize);

    void onFinish(long taskId, String dir, String fileName);

    void onError(long taskId, String msg, long totalSize, long loadedSize);

    void onCancel(long taskId);
}
