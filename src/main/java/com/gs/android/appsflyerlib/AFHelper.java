/*
 * Wires the AppsFlyer SDK into the game SDK and mirrors its events to CollectionApi. afInit reads
 * the dev key from the manifest meta-data, sets the customer user ID and initialises the SDK. It
 * also registers a session-ready listener on the shared AfSdkStartupManager; afStart supplies the
 * consent-ready signal, and the SDK starts only once both have arrived. Every other method returns
 * early while no key was found, and each one catches and prints any Throwable rather than passing
 * it to the caller.
 */
package com.gs.android.appsflyerlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.AppsFlyerConsent;
import com.gs.android.base.collection.CollectionApi;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class AFHelper {

    /**
     * One gate shared by the session-ready listener registered in afInit and by afStart, so both
     * signals reach the same pair of flags.
     */
    private static final AfSdkStartupManager startupManager = new AfSdkStartupManager();
    /**
     * Set only by afInit; while it is null or empty, the consent, start, event and revenue methods
     * do nothing.
     */
    public static String appsFlyerAdvertisingAppToken;

    public static void afInit(Activity activity){
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // A manifest without meta-data leaves bundle null, so this call throws; the exception
            // is caught below and the key keeps its previous value.
            appsFlyerAdvertisingAppToken = bundle.getString("appsflyer_dev_key");
            LogUtils.d("AppsFlyer" , "key:" + (TextUtils.isEmpty(appsFlyerAdvertisingAppToken) ? "" : "***"));

            if(!TextUtils.isEmpty(appsFlyerAdvertisingAppToken)){

                // Set before init, joining the two IDs with a colon, e.g. udid "u1" and adid "a1"
                // give "u1:a1".
                AppsFlyerLib.getInstance()
                        .setCustomerUserId (GameModel.getUdid() + ":" + GameModel.getAdid ());
                AppsFlyerLib.getInstance().init(appsFlyerAdvertisingAppToken, null, activity.getApplicationContext());
                // Session readiness is only half of the start condition; the SDK starts when
                // afStart has also reported consent.
                AppsFlyerLib.getInstance().registerSessionReadyListener(() -> {
                    LogUtils.d("AppsFlyer", "afInit: SDK session ready");
                    if (startupManager != null) {
                        startupManager.onAfSdkReadyToStart();
                    }
                });
                LogUtils.d("AppsFlyer" , "appsflyer_init_succeed");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void setConsentData(boolean showGdpr, boolean consentFlag) {

        try {
            if(!TextUtils.isEmpty(appsFlyerAdvertisingAppToken)) {
                if (showGdpr) {
                    // The same flag is used both for data-usage consent and for
                    // ads-personalisation consent.
                    final AppsFlyerConsent consent = AppsFlyerConsent.forGDPRUser(consentFlag, consentFlag);
                    AppsFlyerLib.getInstance().setConsentData(consent);
                    LogUtils.d("AppsFlyer", "af set consent data");
                } else {
                    LogUtils.d("AppsFlyer", "af set do not need set consent data");
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void afStart(Context context){

        try {
            if(!TextUtils.isEmpty(appsFlyerAdvertisingAppToken)){

                LogUtils.d("AppsFlyer", "afStart: app conditions ready");
                if (startupManager != null) {
                    // May trigger the actual SDK start if the session-ready callback has already
                    // fired.
                    startupManager.onConsentReady();
                }
                // Stores the AppsFlyer device UID in GameModel so other modules can read it.
                GameModel.setAppsFlyerUID (AppsFlyerLib.getInstance().getAppsFlyerUID (context));
                LogUtils.d("AppsFlyer" , "af_apps_flyer_uid");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }
    /**
     * 根据官方上传的事件，设置对应的传参
     *
     * @param context   上下文
     * @param eventName 事件参数
     */
    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValue) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(appsFlyerAdvertisingAppToken)) {
            return;
        }

        try {
            // AppsFlyer receives the original typed map, while CollectionApi receives a string
            // copy.
            AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), eventName, eventValue);
            Map<String, String> param = new HashMap<>();
            if (eventValue != null) {
                for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
                    // Values are converted with String.valueOf, e.g. {"level": 5} becomes
                    // {"level": "5"}; a null value becomes "null". A null eventValue leaves this
                    // map empty.
                    param.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            CollectionApi.trackEvent("appsflyer", eventName, param);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void reportRevenue(Context context, String money, String currency, String extra) {
        // Logged before any gate, so amounts appear in the log even when reporting is disabled.
        LogUtils.d("AFHelper", "money:" + money + ",currency:" + currency);
        // Revenue is reported only when the SDK config exists and enables pay reporting.
        if (GameModel.sdkConfig == null || !GameModel.sdkConfig.getConfigPayReport()) {
            return;
        }

        if (TextUtils.isEmpty(appsFlyerAdvertisingAppToken)) {
            return;
        }

        try {
            Map<String, Object> eventValue = new HashMap<>();
            // The amount is passed on as the caller's string, not as a number.
            eventValue.put("af_revenue", money);
            eventValue.put("af_currency", currency);
            AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);
            CollectionApi.trackRevenue("appsflyer", "af_purchase", money, currency, extra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
