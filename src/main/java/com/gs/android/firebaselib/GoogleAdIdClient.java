/*
 * Resolves the Google advertising ID into GameModel in two stages. First the value cached in
 * GameSpUtils is published right away. Then a background task asks Play services for the current
 * ID and overwrites both GameModel and the cache. On first run the cache returns the empty
 * default, and GameModel keeps that until the lookup finishes.
 */
package com.gs.android.firebaselib;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.CacheThreadPoolManager;
import com.gs.android.base.utils.GameSpUtils;
import com.gs.android.base.utils.LogUtils;

public class GoogleAdIdClient {
    private final static String GOOGLE_ADID_CLIENT_KEY = "GoogleAdIdClientKey";
    public void getAdvertisingId(final Context context) {
        if(context == null) {
            return;
        }
        final String adid = GameSpUtils.getInstance().getString(GOOGLE_ADID_CLIENT_KEY, "");
        GameModel.setAdid(adid);
        // getAdvertisingIdInfo blocks while it queries Play services, so it runs on the shared
        // thread pool and not on the caller's thread.
        CacheThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The application context is used so the queued task does not hold on to the
                    // passed-in context, which may be an activity.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                    if (adInfo != null) {
                        String id = adInfo.getId();
                        LogUtils.d("GoogleAdIdClient", "adid is:" + id);
                        GameModel.setAdid(id);
                        GameSpUtils.getInstance().putString(GOOGLE_ADID_CLIENT_KEY, id);
                    }
                } catch (Throwable e) {
                    // If the lookup fails, GameModel and the cache keep the value published before
                    // the task ran.
                    e.printStackTrace();
                }
            }
        });
    }

}
