/*
 * Reports a typed result, or a failure as a message and code, plus completion.
 */
package com.gs.android.base.mvp;

public interface ICallback<T> {

    void onSuccess(T data);

    void onFailure(String message, int code);

    void onComplete();
}
