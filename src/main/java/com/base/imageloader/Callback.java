package com.base.imageloader;

import android.graphics.Bitmap;

/**
 * Told on the main thread how a load into an ImageView ended.
 */
public interface Callback {

    void onSuccess(Bitmap bitmap);

    void onError(Exception e);
}
