/*
 * Receives the outcome of IOneSDK.init: success, or failure with a OneSDKError.
 */
package com.onesdk.android.main.shell.callback;

import com.onesdk.android.baselib.model.OneSDKError;

public interface InitListener {
    void onSuccess();

    void onFailed(OneSDKError error);
}
