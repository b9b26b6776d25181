package com.gs.android.base.interfaces;

/**
 * Result callback: success carries a string payload, and failure carries an int code and a
 * message.
 */
public interface Callback {

    /**
     * Success.
     *
     * @param data the data
     */
    void onSuccess(String data);

    /**
     * Failed.
     *
     * @param code      the code
     * @param throwable the throwable
     */
    void onFailed(int code, String throwable);
}
