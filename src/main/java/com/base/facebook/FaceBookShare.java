/*
 * Entry point for sharing to Facebook. init sets the SDK application id and initializes the SDK,
 * once per process. The share methods hand an image URI or link text to FaceBookShareActivity.
 * Each share is posted to the main thread and is dropped if the calling activity is null,
 * finishing or destroyed when the posted task runs.
 */
package com.base.facebook;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookSdk;

public class FaceBookShare {

    public static void init(Application application, String applicationId) {
        if (!isInit) {
            FacebookSdk.setApplicationId(applicationId);
            FacebookSdk.sdkInitialize(application);
            isInit = true;
        }
    }
    public static volatile FaceBookShare FACEBOOKSHARE;
    /**
     * Lazily created singleton; the class lock is taken on every call, and the null check inside
     * it means only one instance is ever built.
     */
    public static FaceBookShare getInstance() {
        synchronized (FaceBookShare.class) {
            if (FACEBOOKSHARE == null) {
                FACEBOOKSHARE = new FaceBookShare();
            }
        }
        return FACEBOOKSHARE;
    }
    private static  boolean isInit = false;

    public void shareImageToFaceBook(Activity activity, Uri imageUri, final IShare mIShare) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The launch waits until the main thread is free, so the activity check reflects its state
        // at that moment, not at call time.
        handler.post(() -> {
            if (isActivityValid(activity)) {
                FaceBookShareActivity.startShare(activity, imageUri, mIShare);
            }
        });
    }

    public void shareToFaceBook(Activity activity, String content, final IShare mIShare) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (isActivityValid(activity)) {
                FaceBookShareActivity.startShare(activity, content, mIShare);
            }
        });
    }

    private boolean isActivityValid(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        if (activity.isDestroyed()) {
            return false;
        }
        return true;
    }
}
