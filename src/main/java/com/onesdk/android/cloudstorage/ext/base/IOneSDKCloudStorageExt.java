/*
 * Contract for cloud-save operations on game archives; every method takes an Activity and reports
 * through a OneSDKListener.
 */
package com.onesdk.android.cloudstorage.ext.base;

import android.app.Activity;

import com.onesdk.android.baselib.callback.OneSDKListener;

/**
 * Cloud archives (game saves).
 */
public interface IOneSDKCloudStorageExt {
    void openArchiveManager(Activity activity, String serverId, String recordId, long recordSize, OneSDKListener listener);

    void uploadArchive(Activity activity, String serverId, String recordId, long recordSize, String recordInfo, OneSDKListener listener);

    void downloadArchive(Activity activity, String serverId, String recordId, OneSDKListener listener);

    void fetchArchiveInfo(Activity activity, OneSDKListener listener);

    /**
     * Identifies the archive by recordId alone, without the serverId that the record calls above
     * take.
     */
    void deleteArchive(Activity activity, String recordId, OneSDKListener listener);
}
