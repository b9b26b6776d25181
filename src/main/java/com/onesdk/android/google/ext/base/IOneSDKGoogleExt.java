/*
 * Contract for the class that OneSDKGoogleExt loads. Results come back through the
 * callback-package interfaces, while the Crashlytics calls and setProductIdPreLogin take no
 * listener.
 */
package com.onesdk.android.google.ext.base;

import android.app.Activity;

import com.onesdk.android.baselib.model.PayType;
import com.onesdk.android.google.ext.callback.IExchangeProductQueryListener;
import com.onesdk.android.google.ext.callback.IExchangeProductReceiveListener;
import com.onesdk.android.google.ext.callback.IProductSkuDetailsListener;
import com.onesdk.android.google.ext.callback.IUserInformationBindListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Store products, exchange products, Crashlytics and account-information binding.
 */
public interface IOneSDKGoogleExt {
    /**
     * payType picks INAPP or SUBS; the listener gets either a list of entities or a code and
     * message.
     */
    void queryProductSkuDetails(Activity activity, ArrayList<String> productIds, PayType payType, IProductSkuDetailsListener listener);

    void queryExchangeProducts(Activity activity, IExchangeProductQueryListener listener);

    /**
     * isAnimation is passed as a String, not a boolean.
     */
    void receiveExchangeProduct(Activity activity, String userId, String userToken, String productId, String exchangeToken, String serverId, String isAnimation, IExchangeProductReceiveListener listener);

    void setProductIdPreLogin(String productId);

    void crashlyticsSetCustomKeys(Map<String, String> keys);

    void crashlyticsSetUserId(String userId);

    void crashlyticsLog(String message);

    void crashlyticsRecordException(Throwable throwable);

    void startUserInformationBinding(Activity activity, IUserInformationBindListener listener);
}
