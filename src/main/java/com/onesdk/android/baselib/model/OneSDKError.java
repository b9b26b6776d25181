/*
 * An immutable pair of code and message with no getters; toString renders code 3 and message x as
 * OneSDKError{code=3, message=x}.
 */
package com.onesdk.android.baselib.model;

/**
 * An error code with its message.
 */
public class OneSDKError {
    private final int code;
    private final String message;

    public OneSDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "OneSDKError{code=" + code + ", message=" + message + "}";
    }
}
