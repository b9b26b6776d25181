package com.base.twitter;

/**
 * Outcome of a Twitter share.
 */
public interface IShare {
    void success();

    void cancle();

    void failure();

    void authFailure();
}
