package com.base.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Receives a loaded bitmap instead of an ImageView; every call comes on the main thread.
 */
public interface Target {

    void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from);

    /**
     * @param errorDrawable the error image set on the request, or null
     */
    void onBitmapFailed(Exception e, Drawable errorDrawable);

    /**
     * Called before the load starts, unless the bitmap is already in memory.
     */
    void onPrepareLoad(Drawable placeHolderDrawable);
}
