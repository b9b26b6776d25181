/*
 * Passes each cloud archive call straight to GameSDK with the same arguments, wrapping the game's
 * OneSDKListener in a GSGameSdkCallbackListener so that GameSDK's success, failure and error
 * answers reach the game in its own types.
 */
package com.game.platform9626official.stub;

import android.app.Activity;
import android.os.Bundle;

import com.gs.android.GameSDK;
import com.gs.android.base.common.GSGameSdkCallbackListener;
import com.gs.android.base.common.GSGameSdkError;
import com.onesdk.android.baselib.callback.OneSDKListener;
import com.onesdk.android.baselib.model.OneSDKError;

/**
 * Cloud archive calls on GameSDK, with each result handed to the game's listener.
 */
public class CloudStorageStubImpl {

    public void openArchiveManager(Activity activity, String serverId, String recordId, long recordSize, OneSDKListener listener) {
        GameSDK.getInstance().openArchiveManager(activity, serverId, recordId, recordSize, toGs(listener));
    }

    public void uploadArchive(Activity activity, String serverId, String recordId, long recordSize, String recordInfo,
                              OneSDKListener listener) {
        GameSDK.getInstance().uploadArchive(activity, serverId, recordId, recordSize, recordInfo, toGs(listener));
    }

    public void downloadArchive(Activity activity, String serverId, String recordId, OneSDKListener listener) {
        GameSDK.getInstance().downloadArchive(activity, serverId, recordId, toGs(listener));
    }

    public void fetchArchiveInfo(Activity activity, OneSDKListener listener) {
        GameSDK.getInstance().fetchArchiveInfo(activity, toGs(listener));
    }

    public void deleteArchive(Activity activity, String recordId, OneSDKListener listener) {
        GameSDK.getInstance().deleteArchive(activity, recordId, toGs(listener));
    }

    /**
     * Each GameSDK outcome maps to the OneSDKListener method of the same name; success passes the
     * Bundle on unchanged, while failure and error convert the error first. A null listener is
     * accepted, and every outcome is then dropped, so a call can be made without a listener.
     */
    private static GSGameSdkCallbackListener toGs(final OneSDKListener listener) {
        return new GSGameSdkCallbackListener() {
            @Override
            public void onSuccess(Bundle data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailed(GSGameSdkError error) {
                if (listener != null) {
                    listener.onFailed(toOne(error));
                }
            }

            @Override
            public void onError(GSGameSdkError error) {
                if (listener != null) {
                    listener.onError(toOne(error));
                }
            }
        };
    }

    /**
     * Copies only the code and message; e.g. code 1003 with message "timeout" becomes
     * OneSDKError(1003, "timeout").
     */
    private static OneSDKError toOne(GSGameSdkError error) {
        return new OneSDKError(error.getErrorCode(), error.getErrorMessage());
    }
}
