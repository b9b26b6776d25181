package com.gs.android.base.common;

public class GSGameSdkError {

    private final int errorCode;
    private final String errorMessage;

    public GSGameSdkError(int errorCode, String errorMessage) {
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
