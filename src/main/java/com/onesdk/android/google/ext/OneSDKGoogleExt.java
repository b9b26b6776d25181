/*
 * Lazy singleton facade that creates the configured class through its no-argument constructor. It
 * forwards five of IOneSDKGoogleExt's nine methods unchanged: the product query and the four
 * Crashlytics calls.
 */
package com.onesdk.android.google.ext;

import android.app.Activity;

import com.game.sdk.builder.Adapter;
import com.onesdk.android.baselib.model.PayType;
import com.onesdk.android.google.ext.base.IOneSDKGoogleExt;
import com.onesdk.android.google.ext.callback.IProductSkuDetailsListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Store and Crashlytics calls, handed to the implementation named by Adapter.adapterGoogle().
 */
public class OneSDKGoogleExt {
    private static OneSDKGoogleExt sInstance;
    private final IOneSDKGoogleExt mImpl;

    private OneSDKGoogleExt() {
        try {
            // Reflection failures become an IllegalStateException; a class of the wrong type
            // throws an unwrapped ClassCastException.
            mImpl = (IOneSDKGoogleExt) Class.forName(Adapter.adapterGoogle()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A failed construction leaves sInstance null, so the next call retries the load.
     */
    public static synchronized OneSDKGoogleExt getInstance() {
        if (sInstance == null) {
            sInstance = new OneSDKGoogleExt();
        }
        return sInstance;
    }

    public void queryProductSkuDetails(Activity activity, ArrayList<String> productIds, PayType payType,
                                       IProductSkuDetailsListener listener) {
        mImpl.queryProductSkuDetails(activity, productIds, payType, listener);
    }

    public void crashlyticsSetCustomKeys(Map<String, String> keys) {
        mImpl.crashlyticsSetCustomKeys(keys);
    }

    public void crashlyticsSetUserId(String userId) {
        mImpl.crashlyticsSetUserId(userId);
    }

    public void crashlyticsLog(String message) {
        mImpl.crashlyticsLog(message);
    }

    public void crashlyticsRecordException(Throwable throwable) {
        mImpl.crashlyticsRecordException(throwable);
    }
}
