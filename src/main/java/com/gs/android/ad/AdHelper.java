package com.gs.android.ad;

import android.app.Activity;
import android.content.Context;

import com.gs.android.appsflyerlib.AFHelper;
import com.gs.android.base.config.SDKLoader;
import com.gs.android.firebaselib.FirebaseHelper;

import java.util.Map;

/**
 * Starts AppsFlyer and Firebase and hands them the game's events and revenue.
 */
public class AdHelper {
    private static final String AF_CREATE_ROLE = "af_create_role";
    private static final String AF_START_PAY = "af_initiated_checkout";
    private static final String FIREBASE_CREATE_ROLE = "G_create_role";
    private static final String FIREBASE_START_PAY = "G_initiated_checkout";

    /**
     * Sets both SDKs up and registers AppsFlyer for the revenue that web pay reports; Firebase
     * registers its own listener in FirebaseHelper.init.
     */
    public static void init(Activity activity) {
        AFHelper.afInit(activity);
        FirebaseHelper.init(activity);
        SDKLoader.revenueListener = AFHelper::reportRevenue;
    }

    public static void createRole(Context context) {
        AFHelper.trackEvent(context, AF_CREATE_ROLE, null);
        FirebaseHelper.trackEvent(context, FIREBASE_CREATE_ROLE, null);
    }

    public static void startPay(Context context) {
        AFHelper.trackEvent(context, AF_START_PAY, null);
        FirebaseHelper.trackEvent(context, FIREBASE_START_PAY, null);
    }

    public static void appsflyerTrackEvent(Context context, String event, Map<String, Object> values) {
        AFHelper.trackEvent(context, event, values);
    }

    public static void firebaseTrackEvent(Context context, String event, Map<String, Object> values) {
        FirebaseHelper.trackEvent(context, event, values);
    }
}
