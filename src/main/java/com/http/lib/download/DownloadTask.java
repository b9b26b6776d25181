/*
 * Downloads one URL into a directory, resuming from a partial file when one exists, and runs as a
 * Runnable on a pool thread. Three files are used: "name.temp" holds resumable partial data,
 * "name.temp.<taskId>" is this run's working copy, and "name" is the finished file. run skips work
 * if the finished file exists; otherwise it moves the partial file into the working copy, sends a
 * ranged GET and finds the full length. It then streams bytes into the working copy while the
 * shared state stays 3. At the end it renames the copy to the final name, or back to ".temp" on
 * pause, cancel or error. Every outcome is reported through DownloadObserverManager, which reads
 * the state stored in the shared DownloadTaskInfo.
 */
package com.http.lib.download;

import android.text.TextUtils;

import com.http.lib.config.HttpConfig;
import com.http.lib.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Runnable {

    /**
     * Shared with EditorDownloader, which sets state 4 or 7 from other threads; the write loop
     * reads that state to decide whether to continue.
     */
    private DownloadTaskInfo mDownloadTaskInfo;

    private File mTempFile; // 下载缓存文件
    private File mDownloadingTempFile;// 下载中缓存文件
    private File mDownloadedFile; // 下载完成的文件

    private Response mResponse; // okhttp响应

    /**
     * Both start at -1 so the first returnProgress passes the time check and reports a speed of 0.
     */
    private long mLastTime = -1; // 上次速度计算记录时间
    private long mLastLength = -1; // 上次速度计算记录文件长度

    private static final String FILE_SUFFIX_TEMP = ".temp";

    /**
     * One 4 MB buffer is allocated for each run of startDownloadTask.
     */
    private static final int BUFFER_SIZE = 1024 * 1024 * 4; // 4MB缓冲大小

    /**
     * Progress is reported at most once per second, however many chunks arrive in between.
     */
    private static final long SPACE_TIME = 1000; // 回调下载进度的时间间隔

    /**
     * Only builds the three paths; no file is created or checked until run.
     */
    DownloadTask(DownloadTaskInfo downloadTaskInfo) {
        mDownloadTaskInfo = downloadTaskInfo;

        // 缓存下载临时文件
        mTempFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP);
        // 下载中的临时文件 针对同一文件，不同下载任务(可能用户点了多次下载)
        mDownloadingTempFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName() + FILE_SUFFIX_TEMP + "." + mDownloadTaskInfo.getTaskId());
        // 下载完成的文件
        mDownloadedFile = new File(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName());
    }

    public DownloadTaskInfo getTaskInfo() {
        return mDownloadTaskInfo;
    }

    public File getTempFile() {
        return mTempFile;
    }

    @Override
    public void run() {
        // If the final file already exists the task reports finish at once, without any request
        // and whatever the file's size.
        if (checkoutDownloadCompleted()) { // 已经下载完毕
            returnFinish();
            return;
        }

        if (!initDownloadTask()) { // 初始化文件信息
            return;
        }

        if (!initTotalSize()) { // 初始化总字节长度
            return;
        }

        startDownloadTask();
    }

    /**
     * 通过服务器的响应，获得文件总的字节数
     *
     * @param response
     * @return 返回负数表示失败，返回非负表示总字节文件数
     */
    private long getTotalSize(Response response) {
        // Returns -1 for a null or non-2xx response, a missing Content-Length, or a header that
        // does not parse; "1048576" gives 1048576.
        if (response == null) {
            return -1;
        }

        if (!response.isSuccessful()) {
            return -1;
        }

        String contentLengthStr = response.header("Content-Length");
        if (TextUtils.isEmpty(contentLengthStr)) { // 没找到Content-Length
            return -1;
        }

        try {
            return Long.parseLong(contentLengthStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private boolean initDownloadTask() {
        // Resume case: the partial file's length becomes loadedSize; if the rename fails,
        // loadedSize is reset to 0 and a fresh working file is created.
        if (mTempFile.exists()) { // 存在之前的缓存任务
            mDownloadTaskInfo.setLoadedSize(mTempFile.length()); // 设置已下载部分
            if (mTempFile.renameTo(mDownloadingTempFile)) { // 将缓存文件重命名
                return true;
            }
        }

        mDownloadTaskInfo.setLoadedSize(0);
        if (!FileUtils.createFile(mDownloadTaskInfo.getDir(), mDownloadTaskInfo.getFileName()
                + FILE_SUFFIX_TEMP + "." + mDownloadTaskInfo.getTaskId())) { // 创建缓存文件
            // Uses returnError rather than processError, so no rename of the working file is
            // tried.
            returnError("create downloading temp file error!");
            return false;
        }

        return true;
    }

    private boolean initTotalSize() {
        // This ranged response supplies the body that startDownloadTask reads, starting at
        // loadedSize.
        mResponse = getResponse(true);
        if (mResponse == null || !mResponse.isSuccessful() || mResponse.body() == null) { // 请求失败
            // 响应无效
            processError("response is null or response is not success");
            return false;
        }

        long totalSize;
        // When resuming, the ranged response's Content-Length covers only the remaining bytes (400
        // of 1,000 loaded gives 600), so a second request without Range fetches the full length of
        // 1,000.
        if (mDownloadTaskInfo.getLoadedSize() > 0) { // 断点下载
            Response r = getResponse(false);// 获取response头部，获取总长度
            totalSize = getTotalSize(r);

            if (r != null) {
                r.close();
            }
        } else { // 非断点请求
            totalSize = getTotalSize(mResponse);
        }

        // Only -1 is treated as failure; a total of 0 passes, and the write loop then ends at
        // once.
        if (totalSize == -1) { // 文件大小出错
            if (mResponse != null) {
                mResponse.close();
            }
            processError("total size is -1");
            return false;
        }

        mDownloadTaskInfo.setTotalSize(totalSize);
        return true;
    }

    private void startDownloadTask() {
        InputStream is = mResponse.body().byteStream();
        if (is == null) {
            processError("byte stream is null");
            return;
        }

        // Observers hear state 3 once before any bytes are written, so onLoading can report the
        // resumed size first.
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());

        BufferedInputStream bis = new BufferedInputStream(is);

        RandomAccessFile fis = null;
        boolean isError = false;
        try {
            byte[] data = new byte[BUFFER_SIZE];
            int size;

            // In "rwd" mode each write of file content goes to storage synchronously; the seek
            // places new bytes right after the resumed part.
            fis = new RandomAccessFile(mDownloadingTempFile, "rwd");
            long len = mDownloadTaskInfo.getLoadedSize();
            fis.seek(len);

            // 仅在下载中状态(3)时继续读取
            while (len < mDownloadTaskInfo.getTotalSize() &&
                    (size = bis.read(data, 0, BUFFER_SIZE)) != -1 &&
                    mDownloadTaskInfo.getDownloadState() == 3) {
                // read runs before the state test, so a chunk read after a pause or cancel is
                // dropped unwritten and loadedSize keeps matching the file's length.
                fis.write(data, 0, size);
                len += size;
                mDownloadTaskInfo.setLoadedSize(len);
                returnProgress();
            }
        } catch (Exception e) {
            // processError moves the working file back to ".temp", so bytes written before the
            // failure are kept for a later resume.
            isError = true;
            e.printStackTrace();
            processError("IO: " + e.getMessage());
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                is.close();
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
                if (!isError) {// 若前面已经出错，这里不再重复操作
                    processError("close io error: " + e.getMessage());
                    isError = true;
                }
            }
            // Runs only when neither the transfer nor the closing failed, so a failure is never
            // reported twice.
            if (!isError) { // 若前面已经出错，直接结束返回
                processDownloadResult();
            }
        }
    }

    /**
     * A synchronous call made on the pool thread; headers with empty values are skipped, and any
     * exception from execute gives null.
     */
    private Response getResponse(boolean isSetRange) {
        Request.Builder builder = new Request.Builder()
                .get()
                .url(mDownloadTaskInfo.getUrl());
        Map<String, String> headers = mDownloadTaskInfo.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                builder.addHeader(key, value);
            }
        }

        if (isSetRange) {
            // "bytes=N-" asks for everything from offset N to the end; with N = 0 it asks for the
            // whole file.
            builder.addHeader("Range", "bytes=" + mDownloadTaskInfo.getLoadedSize() + "-");
        }

        Call call = HttpConfig.getInstance().getHttpClient().newCall(builder.build());
        try {
            return call.execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 检查此前是否已经下载过了
     *
     * @return
     */
    private boolean checkoutDownloadCompleted() {
        return mDownloadedFile.exists();
    }

    private void returnProgress() {
        // Skips samples taken less than SPACE_TIME after the last one; while mLastTime is -1 the
        // difference is large, so the first call passes.
        if (System.currentTimeMillis() - mLastTime < SPACE_TIME) {
            return;
        }

        // 计算下载速度
        if (mLastTime > 0) {
            // Speed is bytes per second: 3,000,000 bytes over 1,500 ms divides by 1.5, giving
            // 2,000,000. The divisor is at least 1 because SPACE_TIME has passed.
            float downloadSpeed = (float) (mDownloadTaskInfo.getLoadedSize() - mLastLength)
                    / ((System.currentTimeMillis() - mLastTime) / 1000f);
            mDownloadTaskInfo.setDownloadSpeed(downloadSpeed);
        } else {
            mDownloadTaskInfo.setDownloadSpeed(0);
        }

        // Taking the new sample after computing the speed makes each speed cover only the bytes
        // since the previous report.
        mLastTime = System.currentTimeMillis();
        mLastLength = mDownloadTaskInfo.getLoadedSize();

        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnFinish() {
        // State 5 leads DownloadObserverManager to call onFinish and then remove the task.
        mDownloadTaskInfo.setDownloadState(5); // 下载已完成
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnError(String errorMsg) {
        mDownloadTaskInfo.setDownloadHintMsg(errorMsg);
        // State 6 falls into the observer manager's default branch, which calls onError with this
        // message.
        mDownloadTaskInfo.setDownloadState(6); // 下载失败
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void returnCancel() {
        // State 7 makes the observer manager call onCancel and, if deleteFile is set, delete the
        // ".temp" file.
        mDownloadTaskInfo.setDownloadState(7); // 下载已取消
        DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
    }

    private void processDownloadResult() {
        // A cancel or a pause takes this path; for any other state the outcome depends on whether
        // every byte arrived.
        if (mDownloadTaskInfo.getDownloadState() == 7) { // 已取消
            processCancel();
            return;
        }
        if (mDownloadTaskInfo.getDownloadState() == 4) { // 已暂停
            processUnsuccessful(null, 4);
            return;
        }

        // 已下载长度等于文件长度
        if (mDownloadTaskInfo.getLoadedSize() == mDownloadTaskInfo.getTotalSize()) {
            // 将下载成功的缓存文件替换为源文件
            if (!mDownloadingTempFile.renameTo(mDownloadedFile)) {
                // A complete download that cannot take the final name is deleted and reported as
                // an error, not kept under the working name.
                mDownloadingTempFile.delete();
                returnError("rename downloaded file error!");
                return;
            }
            returnFinish();
        } else { // 否则，本地文件下载出错/不完整，删除掉，防止下次断点接着下
            mDownloadingTempFile.delete();
            returnError("downloaded size error! loadedSize=" + mDownloadTaskInfo.getLoadedSize()
                    + "; totalSize=" + mDownloadTaskInfo.getTotalSize());
        }
    }

    private void processCancel() {
        processUnsuccessful(null, 7);
    }

    private void processError(String errorMsg) {
        processUnsuccessful(errorMsg, 6);
    }

    /**
     * Moves the downloading file back to the shared ".temp" name so a later task can resume it; if
     * that rename fails, the partial data is deleted. State 4 is reported as a pause; any state
     * other than 4 and 6 as a cancel.
     */
    private void processUnsuccessful(String errorMsg, int state) {
        // Closing releases the connection, and clearing the field keeps a later call from closing
        // it again.
        if (mResponse != null) {
            mResponse.close();
            mResponse = null;
        }

        // 将下载出错/取消的文件由下载中文件恢复为此前未下载完成的状态
        if (!mDownloadingTempFile.renameTo(mTempFile)) {
            // When the rename back fails, the working copy is deleted, so the next run starts from
            // zero.
            mDownloadingTempFile.delete();
        }

        switch (state) {
            case 6: // 下载失败
                returnError(errorMsg);
                break;
            case 4: // 下载已暂停
                // The state is already 4 here, so this notification makes observers receive
                // onPause with the sizes reached.
                DownloadObserverManager.getInstance().notifyObservers(mDownloadTaskInfo.getTaskId());
                break;
            default: // 下载已取消
                returnCancel();
                break;
        }
    }
}
