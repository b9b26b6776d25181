package com.gs.android.base.config;

import android.app.Activity;
import android.content.Context;

/**
 * Process-wide context and revenue listeners shared by the SDK's modules.
 */
public class SDKLoader {

    /**
     * Receives a purchase that a web pay page reports.
     */
    public interface RevenueListener {
        void onPaySuccess(Activity activity, String money, String currency, String orderNo);
    }

    public static Context applicationContext;

    public static RevenueListener revenueListener;

    public static RevenueListener firebaseRevenueListener;

    public static void init(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
