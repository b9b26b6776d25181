package com.onesdk.android.main.shell.callback;

import com.onesdk.android.baselib.model.OneSDKError;
import com.onesdk.android.main.shell.model.User;

/**
 * Account events that can arrive at any time after init.
 */
public interface UserListener {
    void onLoginSuccess(User user);

    void onLoginFailed(OneSDKError error);

    void onLogout();

    void onSwitchAccount();

    void onUserUpgrade(User user);

    void onAccountInvalid();

    void onExit();

    void onUserCenterClosed(boolean isClosed);
}
