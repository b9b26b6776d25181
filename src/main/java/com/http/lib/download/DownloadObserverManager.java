/*
 * Keeps a list of observers for each task id and turns a task's current download state into
 * observer callbacks on the main thread. notifyObservers looks up the observer list and the task
 * in TaskQueue, then posts a Runnable to the main looper. That Runnable reads the state and calls
 * the matching callback on every observer. For the finish, error and cancel states it then calls
 * EditorDownloader.removeTask, which drops the task and clears its observers. All callers share
 * the one instance from getInstance.
 */
package com.http.lib.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadObserverManager {

    // DownloadObserver管理器
    private static DownloadObserverManager sManager = new DownloadObserverManager();

    /**
     * 保存下载任务的所有观察者
     * Map<任务id, 该任务的所有观察者>
     */
    private Map<Long, CopyOnWriteArrayList<DownloadObserver>> mTaskObservers;

    /**
     * Bound to the main looper so every observer callback runs on the UI thread, whichever worker
     * thread called notifyObservers.
     */
    private final Handler mMainHandler;

    private DownloadObserverManager() {
        mTaskObservers = new HashMap<>();
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadObserverManager getInstance() {
        return sManager;
    }

    /**
     * 注册指定任务的观察者
     *
     * @param taskId   下载任务id
     * @param observer 下载观察者
     */
    public void registerObserver(long taskId, DownloadObserver observer) {
        // Registering the same observer twice for one id is ignored (contains uses equals); the
        // first registration creates the list.
        CopyOnWriteArrayList<DownloadObserver> observerList = mTaskObservers.get(taskId);
        if (observerList == null) {
            observerList = new CopyOnWriteArrayList<>();
            observerList.add(observer);
        } else {
            if (observerList.contains(observer)) {
                return;
            }
            observerList.add(observer);
        }
        mTaskObservers.put(taskId, observerList);
    }

    public void removeObserver(long taskId, DownloadObserver observer) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList;
        // An unknown task id is a no-op.
        if ((downloadObserverList = mTaskObservers.get(taskId)) == null) { // 不存在，直接返回
            return;
        }

        downloadObserverList.remove(observer);
    }

    /**
     * 销毁观察者
     *
     * @param taskId 下载任务id
     */
    public void removeObservers(long taskId) {
        CopyOnWriteArrayList<DownloadObserver> downloadObserverList;
        if ((downloadObserverList = mTaskObservers.get(taskId)) == null) { // 不存在，直接返回
            return;
        }

        downloadObserverList.clear();
    }

    /**
     * 通知指定任务的下载状态
     *
     * @param taskId 下载任务id
     */
    public void notifyObservers(final long taskId) {
        final CopyOnWriteArrayList<DownloadObserver> downloadObserverList;
        // A task whose list was cleared still passes this check and posts a Runnable, but each
        // loop then has no observers to call.
        if ((downloadObserverList = mTaskObservers.get(taskId)) == null) { // 没有观察者，或已销毁
            return;
        }

        // 从任务队列中获取任务
        final DownloadTask task = TaskQueue.getTaskById(taskId);
        if (task == null) {// 对应任务不存在
            return;
        }

        // The state is read when the Runnable runs, not when it is posted, so observers see
        // whatever state the task holds at that moment.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyObserver(downloadObserverList, task);
            }
        });
    }

    /**
     * Maps state to callback: 1 onCreate, 2 onReady, 3 onLoading, 4 onPause, 5 onFinish, 7
     * onCancel, and any other value onError.
     */
    private void notifyObserver(CopyOnWriteArrayList<DownloadObserver> downloadObserverList, DownloadTask task) {
        DownloadTaskInfo taskInfo = task.getTaskInfo();

        int state = taskInfo.getDownloadState();
        switch (state) {
            case 1:// 正在等待下载
                for (DownloadObserver downloadObserver : downloadObserverList) {
                    downloadObserver.onCreate(taskInfo.getTaskId());
                }
                break;
            case 2:// 准备就绪
                for (DownloadObserver downloadObserver : downloadObserverList) {
                    downloadObserver.onReady(taskInfo.getTaskId());
                }
                break;
            case 3:// 正在下载
                for (DownloadObserver downloadObserver : downloadObserverList) {
                    // Percent is loaded*100/total in long arithmetic, e.g. 2,500 of 10,000 bytes
                    // gives 25; a total of 0 returns from the whole method, so no observer gets
                    // onLoading.
                    long totalSize = taskInfo.getTotalSize();
                    if (totalSize == 0) {// 避免除以0
                        return;
                    }

                    downloadObserver.onLoading(taskInfo.getTaskId(),
                            taskInfo.getDownloadSpeed(),
                            totalSize,
                            taskInfo.getLoadedSize(),
                            (int) (taskInfo.getLoadedSize() * 100 / totalSize));
                }
                break;
            case 4:// 下载已暂停
                for (DownloadObserver downloadObserver : downloadObserverList) {
                    downloadObserver.onPause(
                            taskInfo.getTaskId(),
                            taskInfo.getTotalSize(),
                            taskInfo.getLoadedSize());
                }
                break;
            case 5:// 下载已完成
                for (DownloadObserver downloadObserver : downloadObserverList) {
                    downloadObserver.onFinish(
                            taskInfo.getTaskId(),
                            taskInfo.getDir(),
                            taskInfo.getFileName());
                }
                // Removing the task after the callbacks means a later notifyObservers for this id
                // finds no task and posts nothing.
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
            // Java matches case 7 regardless of its place after default, so this branch covers
            // state 6 and any unknown value.
            default:// 下载失败（及其他未知状态）
                for (DownloadObserver downloadObserver : downloadObserverList) {
                    downloadObserver.onError(
                            taskInfo.getTaskId(),
                            taskInfo.getDownloadHintMsg(),
                            taskInfo.getTotalSize(),
                            taskInfo.getLoadedSize());
                }
                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
            case 7:// 下载已取消
                for (DownloadObserver downloadObserver : downloadObserverList) {
                    downloadObserver.onCancel(taskInfo.getTaskId());
                }

                // The file deleted is the ".temp" name, because processUnsuccessful renamed the
                // working file back to it before reporting the cancel.
                if (taskInfo.isDeleteFile()) { // 需要删除文件
                    File tempFile = task.getTempFile();
                    if (tempFile != null && tempFile.exists()) {
                        tempFile.delete();// 删除文件
                    }
                }

                EditorDownloader.removeTask(taskInfo.getTaskId());
                break;
        }
    }
}
