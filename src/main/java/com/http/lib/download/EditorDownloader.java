/*
 * Static entry point that adds, starts, pauses and cancels download tasks and manages their
 * observers. Added tasks go into TaskQueue, with duplicates detected by id and then by URL.
 * Starting sets state 3 and hands the task to the pool manager. Pausing and cancelling only change
 * the shared state, which the running DownloadTask reads in its write loop and then reports.
 * removeTask, called by DownloadObserverManager after finish, error or cancel, drops the task from
 * the pool queue and from TaskQueue and clears its observers.
 */
package com.http.lib.download;

import android.text.TextUtils;

import java.util.List;

public class EditorDownloader {

    public static void addTask(DownloadRequest request) {
        addTask(request, null);
    }

    public static void addTask(DownloadRequest request, DownloadObserver downloadObserver) {
        // An incomplete request is reported straight to the given observer with sizes 0, and no
        // task is created.
        if (TextUtils.isEmpty(request.fileName) ||
                TextUtils.isEmpty(request.filePath) ||
                TextUtils.isEmpty(request.url)){ // 下载信息不完整

            if (downloadObserver != null) {
                downloadObserver.onError(request.taskId, "Task info is incomplete", 0, 0);
            }
            return;
        }

        // 根据任务id查询任务是否已存在
        if (TaskQueue.getTaskById(request.taskId) != null) { // 任务id已存在
            return;
        }

        // 根据url查询任务是否已存在
        DownloadTask downloadTask = TaskQueue.getTaskByUrl(request.url);
        // The observer is registered before the task is queued, so it is in place for the first
        // notification.
        if (downloadTask == null) { // 此任务之前并没有添加过
            if (downloadObserver != null) {
                subjectTask(request.taskId, downloadObserver);
            }
            // 新建任务
            DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo(request);
            downloadTask = new DownloadTask(downloadTaskInfo);
            // 任务添加到队列
            TaskQueue.addTask(downloadTask);
        } else { // 任务已存在，将request赋予同一任务id
            // 获取之前添加过的任务ID
            long taskId = downloadTask.getTaskInfo().getTaskId();
            if (downloadObserver != null) {
                // 订阅
                subjectTask(taskId, downloadObserver);
            }
            // A request for a URL already queued is merged into that task: its observer joins the
            // existing id, and request.taskId is rewritten so the caller holds the id in use.
            request.taskId = taskId;
        }
    }

    public static void addTask(List<DownloadRequest> downloadRequestList) {
        for (DownloadRequest request : downloadRequestList) {
            addTask(request);
        }
    }

    public static void startTask(long taskId) {
        DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task == null) {
            return;
        }

        // The state is set to 3 before queueing because the write loop keeps reading only while
        // the state is 3. A paused task starts again from its partial file.
        int state = task.getTaskInfo().getDownloadState();
        // States 2, 3, 5, 6 and 7 are ignored, so a task already running or finished is not queued
        // twice.
        if (state != 1 && state != 4) { // 仅处理等待下载或已暂停的任务
            return;
        }

        // 进入下载状态（交由线程池排队执行）
        task.getTaskInfo().setDownloadState(3);
        // 任务交给任务线程池
        DownloadTaskPoolManager.getInstance().start(task);
    }

    /**
     * Cancelling only sets state 7; a running task stops at its next state check and reports the
     * cancel through processUnsuccessful.
     */
    public static void cancelAllTask(boolean includeBackgroundTask){
        List<DownloadTask> downloadTasks = TaskQueue.getAllTasks(includeBackgroundTask);
        for (DownloadTask downloadTask : downloadTasks) { // 遍历任务队列取消所有任务
            cancelTask(downloadTask);
        }
    }

    public static void cancelAllTask() {
        cancelAllTask(false);
    }

    public static void cancelTask(long taskId) {
        cancelTask(taskId, false);
    }

    public static void cancelTask(String url) {
        cancelTask(url, false);
    }

    public static void cancelTask(long taskId, boolean deleteFile) {
        DownloadTask downloadTask = TaskQueue.getTaskById(taskId);
        if (downloadTask != null) {
            // The flag is set before the state so that the cancel handling in
            // DownloadObserverManager reads it; an unknown id makes the whole call a no-op.
            downloadTask.getTaskInfo().setDeleteFile(deleteFile);
        }
        cancelTask(downloadTask);
    }

    public static void cancelTask(String url, boolean deleteFile) {
        DownloadTask downloadTask = TaskQueue.getTaskByUrl(url);
        if (downloadTask != null) {
            downloadTask.getTaskInfo().setDeleteFile(deleteFile);
        }
        cancelTask(downloadTask);
    }

    public static void cancelTasks(String... urlList) {
        for (String url : urlList) {
            cancelTask(url);
        }
    }

    /**
     * Cancels only non-background tasks before the pool manager is released.
     */
    public static void release() {
        cancelAllTask();
        DownloadTaskPoolManager.getInstance().release();
    }

    public static void pauseTask(long taskId) {
        DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task == null) {
            return;
        }

        // A paused task's worker leaves its write loop, renames its working file back to ".temp"
        // and reports onPause; startTask accepts state 4 and resumes from that file.
        if (task.getTaskInfo().getDownloadState() != 3) { // 仅处理下载中的任务
            return;
        }

        task.getTaskInfo().setDownloadState(4); // 下载已暂停
        // The speed is zeroed so observers do not keep seeing the last measured rate while paused.
        task.getTaskInfo().setDownloadSpeed(0);
        DownloadTaskPoolManager.getInstance().remove(task);// 移除等待中的任务
    }

    public static int getCorePoolSize() {
        return DownloadTaskPoolManager.getInstance().getCorePoolSize();
    }

    public static int getMaxPoolSize() {
        return DownloadTaskPoolManager.getInstance().getMaxPoolSize();
    }

    public static long getKeepAliveTime() {
        return DownloadTaskPoolManager.getInstance().getKeepAliveTime();
    }

    /**
     * 动态设置线程池大小
     * @param corePoolSize 核心线程数
     */
    public static void setCorePoolSize(int corePoolSize) {
        DownloadTaskPoolManager.getInstance().setCorePoolSize(corePoolSize);
    }

    /**
     * 动态设置线程池大小
     * @param maxPoolSize 最大线程数
     */
    public static void setMaxPoolSize(int maxPoolSize) {
        DownloadTaskPoolManager.getInstance().setMaxPoolSize(maxPoolSize);
    }

    /**
     * 动态设置线程池大小
     * @param keepAliveTime 保活时间
     */
    public static void setKeepAliveTime(long keepAliveTime) {
        DownloadTaskPoolManager.getInstance().setKeepAliveTime(keepAliveTime);
    }

    /**
     * Registering is idempotent for the same observer, as registerObserver skips duplicates.
     */
    public static void subjectTask(long taskId, DownloadObserver downloadObserver) {
        DownloadObserverManager.getInstance().registerObserver(taskId, downloadObserver);
    }

    public static void removeTaskObserver(long taskId, DownloadObserver observer) {
        DownloadObserverManager.getInstance().removeObserver(taskId, observer);
    }

    public static void removeTaskObservers(long taskId) {
        DownloadObserverManager.getInstance().removeObservers(taskId);
    }

    public static DownloadTask getTask(long taskId) {
        return TaskQueue.getTaskById(taskId);
    }

    private static void cancelTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            // A null task, from an unknown id or URL, is ignored.
            downloadTask.getTaskInfo().setDownloadState(7); // 下载已取消
        }
    }

    /**
     * Package-private so DownloadObserverManager can call it on the main thread once a task
     * reaches state 5, 6 or 7.
     */
    static void removeTask(long taskId) {
        removeTask(TaskQueue.getTaskById(taskId));
    }

    private static void removeTask(DownloadTask downloadTask) {
        if (downloadTask != null) {
            DownloadTaskPoolManager.getInstance().remove(downloadTask);// 移除等待中的任务
            TaskQueue.removeTask(downloadTask.getTaskInfo().getTaskId());// 从任务队列中移除
            DownloadObserverManager.getInstance().removeObservers(downloadTask.getTaskInfo().getTaskId());// 删除此任务的所有观察者
        }
    }

}
