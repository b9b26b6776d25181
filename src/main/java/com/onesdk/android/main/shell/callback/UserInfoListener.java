/*
 * Receives the outcome of IOneSDK.getUserInfo: the User on success, or a OneSDKError otherwise.
 */
package com.onesdk.android.main.shell.callback;

import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.main.shell.model.User;

public interface UserInfoListener {
    void onSuccess(User user);

    void onFailed(OneSDKError error);
}
