/*
 * Static registry of download tasks keyed by task id, split into normal and background arrays by
 * the task's isBackground flag. Every lookup checks the normal array first, then the background
 * one. EditorDownloader uses it to find tasks for duplicate detection, starting, pausing and
 * cancelling. DownloadObserverManager uses it to find the task whose state it reports.
 */
package com.http.lib.download;

import android.text.TextUtils;
import android.util.LongSparseArray;

import java.util.ArrayList;

class TaskQueue {

    // 普通任务数组
    private static LongSparseArray<DownloadTask> mTaskArray = new LongSparseArray<>();

    /**
     * 后台任务数组
     */
    private static LongSparseArray<DownloadTask> mBackgroundTaskArray = new LongSparseArray<>();

    static void addTask(DownloadTask downloadTask) {
        long taskId = downloadTask.getTaskInfo().getTaskId();

        // 对应taskId的任务已存在，返回
        if (mTaskArray.indexOfKey(taskId) >= 0 || mBackgroundTaskArray.indexOfKey(taskId) >= 0) {
            return;
        }

        if (downloadTask.getTaskInfo().isBackground()) {
            mBackgroundTaskArray.put(taskId, downloadTask);
        } else {
            mTaskArray.put(taskId, downloadTask);
        }
    }

    /**
     * An id found in neither array is a no-op, since LongSparseArray.remove ignores missing keys.
     */
    static void removeTask(long taskId) {
        if (mTaskArray.indexOfKey(taskId) >= 0) {
            mTaskArray.remove(taskId);
        } else {
            mBackgroundTaskArray.remove(taskId);
        }
    }

    static void removeAllTask(boolean includeBackgroundTask) {
        // Background tasks stay unless includeBackgroundTask is true.
        mTaskArray.clear();
        if (includeBackgroundTask) {
            mBackgroundTaskArray.clear();
        }
    }

    static DownloadTask getTaskById(long taskId) {
        DownloadTask downloadTask = mTaskArray.get(taskId);
        if (downloadTask == null) {
            downloadTask = mBackgroundTaskArray.get(taskId);
        }
        return downloadTask;
    }

    /**
     * A linear scan that returns the first match in key order, normal tasks before background
     * ones; TextUtils.equals lets a null URL match a task whose URL is null.
     */
    static DownloadTask getTaskByUrl(String url) {
        DownloadTask downloadTask;
        for (int i = 0; i < mTaskArray.size(); i++) {
            downloadTask = mTaskArray.valueAt(i);
            if (downloadTask == null || downloadTask.getTaskInfo() == null) {
                continue;
            }

            if (TextUtils.equals(downloadTask.getTaskInfo().getUrl(), url)) {
                return downloadTask;
            }
        }

        for (int i = 0; i < mBackgroundTaskArray.size(); i++) {
            downloadTask = mBackgroundTaskArray.valueAt(i);
            if (downloadTask == null || downloadTask.getTaskInfo() == null) {
                continue;
            }

            if (TextUtils.equals(downloadTask.getTaskInfo().getUrl(), url)) {
                return downloadTask;
            }
        }
        return null;
    }

    static ArrayList<DownloadTask> getAllTasks(boolean includeBackgroundTask) {
        // A new list is returned, so callers can change the arrays while iterating over it.
        ArrayList<DownloadTask> downloadTasks = new ArrayList<>();
        DownloadTask downloadTask;
        for (int i = 0; i < mTaskArray.size(); i++) {
            downloadTask = mTaskArray.valueAt(i);
            if (downloadTask != null) { // 收集普通任务
                downloadTasks.add(downloadTask);
            }
        }

        if (includeBackgroundTask) {
            for (int i = 0; i < mBackgroundTaskArray.size(); i++) {
                downloadTask = mBackgroundTaskArray.valueAt(i);
                if (downloadTask != null) { // 收集后台任务
                    downloadTasks.add(downloadTask);
                }
            }
        }
        return downloadTasks;
    }
}
