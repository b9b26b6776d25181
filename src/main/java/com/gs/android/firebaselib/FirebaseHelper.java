/*
 * Sends game analytics and purchase revenue to Firebase Analytics, and copies each event into
 * CollectionApi under the "firebase" channel. init sets a FirebaseRevenueListener on SDKLoader and
 * starts the advertising-ID lookup. trackEvent turns every parameter value into a string for both
 * destinations. reportRevenue sends the fixed G_purchase event only when the loaded SDK config has
 * pay reporting switched on.
 */
package com.gs.android.firebaselib;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class FirebaseHelper {


    public static void init(Context context) {
        // This is a plain static field assignment, so calling init again replaces the listener
        // that was installed before.
        SDKLoader.firebaseRevenueListener = new FirebaseRevenueListener();
        GoogleAdIdClient googleAdIdClient = new GoogleAdIdClient();
        googleAdIdClient.getAdvertisingId(context);
        LogUtils.d("Firebase", "firebase_init_succeed");

    }
    /**
     * A null context makes this do nothing. Null params give an event with an empty bundle and an
     * empty map. Values pass through String.valueOf, so the Integer 5 becomes "5" and a null value
     * becomes the text "null".
     */
    public static void trackEvent(Context context, String event, Map<String, Object> params) {
        try {
            if (context != null) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                mFirebaseAnalytics.logEvent(event, bundle);
                // A second map is built because CollectionApi takes Map<String, String> rather
                // than the Bundle sent to Firebase.
                final Map<String, String> paramsStr = new HashMap<>();
                if (params != null) {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        paramsStr.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                CollectionApi.trackEvent("firebase", event, paramsStr);
            }
        } catch (Throwable e) {
            // Any failure from either destination is printed and swallowed here, so trackEvent
            // never throws to its caller.
            e.printStackTrace();
        }
    }

    public static void reportRevenue(Context context, String money, String currency, String orderId) {
        LogUtils.d("FirebaseHelper", "money:" + money + ",currency:" + currency);
        // The whole report is skipped when sdkConfig is not loaded yet or its pay-report flag is
        // off. The debug log above still runs in both cases.
        if (GameModel.sdkConfig != null && GameModel.sdkConfig.getConfigPayReport()) {
            try {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                // money and currency are passed on unchanged as strings, so their format is
                // whatever the caller supplies.
                bundle.putString("G_revenue", money);
                bundle.putString("G_currency", currency);
                mFirebaseAnalytics.logEvent("G_purchase", bundle);
                CollectionApi.trackRevenue("firebase", "G_purchase", money, currency, orderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
