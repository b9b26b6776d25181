package com.game.sdk.utils;

import com.onesdk.android.baselib.model.OneSDKError;

public class ErrorUtil {

    /**
     * The error for a call that this channel does not support.
     */
    public static OneSDKError createDontSupportError() {
        return new OneSDKError(-2, "Not supported on this channel");
    }
}
