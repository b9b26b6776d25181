/*
 * Receives how a share ended: the result on success, nothing on cancel, or the exception on error.
 */
package com.base.facebook;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

/**
 * Outcome of a Facebook share.
 */
public interface IShare {
    void onSuccess(Sharer.Result result);

    void onCancel();

    void onError(FacebookException error);
}
