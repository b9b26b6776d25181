package com.onesdk.android.baselib.callback;

import android.os.Bundle;

import com.onesdk.android.baselib.model.OneSDKError;

/**
 * General result listener: data on success, an error on failure.
 */
public interface OneSDKListener {
    void onSuccess(Bundle bundle);

    void onFailed(OneSDKError error);

    void onError(OneSDKError error);
}
