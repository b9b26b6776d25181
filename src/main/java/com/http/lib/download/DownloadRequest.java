package com.http.lib.download;

import java.util.Map;

/**
 * What to download and where to: the file lands in filePath/fileName.
 */
public class DownloadRequest {

    public long taskId;
    public String url;
    public String fileName;
    /**
     * The directory of the file.
     */
    public String filePath;
    /**
     * Extra request headers; empty values are not sent.
     */
    public Map<String, String> headers;
    /**
     * Background tasks are left running by cancelAllTask().
     */
    public boolean isBackground;
}
