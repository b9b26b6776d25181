package com.gs.android.firebaselib;

import android.app.Activity;

import com.gs.android.base.config.SDKLoader;

/**
 * Reports a purchase that a web pay page confirms to Firebase.
 */
public class FirebaseRevenueListener implements SDKLoader.RevenueListener {
    @Override
    public void onPaySuccess(Activity activity, String money, String currency, String orderNo) {
        FirebaseHelper.reportRevenue(activity, money, currency, orderNo);
    }
}
