package com.gs.android.base.common;

import com.gs.android.base.callbacklistener.GsGameSdkError;

/**
 * The error that GSGameSdkCallbackListener hands on: the same code and message as GsGameSdkError.
 */
public class GSGameSdkError extends GsGameSdkError {

    public GSGameSdkError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
