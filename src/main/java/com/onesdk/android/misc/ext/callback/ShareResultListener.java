/*
 * Reports a share's result with its SharePlatform: a result string on success, or a OneSDKError on
 * failure.
 */
package com.onesdk.android.misc.ext.callback;

import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.misc.ext.model.SharePlatform;

public interface ShareResultListener {
    void onShareSuccess(SharePlatform platform, String result);

    void onShareFailure(SharePlatform platform, OneSDKError error);
}
