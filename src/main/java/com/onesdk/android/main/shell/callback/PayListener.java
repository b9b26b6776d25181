/*
 * Receives the outcome of IOneSDK.pay: a PayResult on success, or a OneSDKError on failure.
 */
package com.onesdk.android.main.shell.callback;

import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.main.shell.model.PayResult;

public interface PayListener {
    void onSuccess(PayResult result);

    void onFailed(OneSDKError error);
}
