/*
 * Per-task record of a download, built from a DownloadRequest. The identity fields are set once
 * and never change. State, sizes, speed, hint message and the delete flag are volatile, so a write
 * made on one thread is seen by readers on other threads.
 */
package com.http.lib.download;

import java.util.Map;

/**
 * The state of one download task. States: 1 waiting, 2 ready, 3 loading, 4 paused, 5 finished,
 * 6 failed, 7 cancelled.
 */
public class DownloadTaskInfo {

    private final long taskId;
    private final String url;
    private final String dir;
    private final String fileName;
    private final Map<String, String> headers;
    private final boolean background;

    /**
     * Starts at 1, the waiting state, until a setter moves it.
     */
    private volatile int downloadState = 1;
    /**
     * Both sizes start at 0 and change only through their setters.
     */
    private volatile long totalSize;
    private volatile long loadedSize;
    private volatile float downloadSpeed;
    private volatile String downloadHintMsg;
    private volatile boolean deleteFile;

    /**
     * Values are taken from the request here; later changes to the request's fields do not reach
     * this task, but changes to the entries of its headers map do, since the same map object is
     * kept.
     */
    public DownloadTaskInfo(DownloadRequest request) {
        this.taskId = request.taskId;
        this.url = request.url;
        this.dir = request.filePath;
        this.fileName = request.fileName;
        this.headers = request.headers;
        this.background = request.isBackground;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getDir() {
        return dir;
    }

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isBackground() {
        return background;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getLoadedSize() {
        return loadedSize;
    }

    public void setLoadedSize(long loadedSize) {
        this.loadedSize = loadedSize;
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getDownloadHintMsg() {
        return downloadHintMsg;
    }

    public void setDownloadHintMsg(String downloadHintMsg) {
        this.downloadHintMsg = downloadHintMsg;
    }

    public boolean isDeleteFile() {
        return deleteFile;
    }

    public void setDeleteFile(boolean deleteFile) {
        this.deleteFile = deleteFile;
    }
}
