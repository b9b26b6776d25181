/*
 * Immutable error value: the code and message are fixed in the constructor and only read through
 * getters. GSGameSdkError extends it without adding fields.
 */
package com.gs.android.base.callbacklistener;

public class GsGameSdkError {

    private final int errorCode;
    private final String errorMessage;

    public GsGameSdkError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
