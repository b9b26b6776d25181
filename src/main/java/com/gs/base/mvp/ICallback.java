package com.gs.base.mvp;

/**
 * The result of one cloud archive call, delivered on the main thread: onSuccess or onFailure,
 * then onComplete.
 */
public interface ICallback<T> {

    void onSuccess(T data);

    void onFailure(String msg, String errorCode);

    void onComplete();
}
