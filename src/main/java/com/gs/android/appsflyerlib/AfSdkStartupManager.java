/*
 * Starts the AppsFlyer SDK only after both the consent signal and the SDK session-ready signal
 * have arrived, in either order. Its methods are synchronized, so the two callbacks can arrive on
 * different threads.
 */
package com.gs.android.appsflyerlib;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.attribution.AppsFlyerRequestListener;
import com.gs.android.base.utils.LogUtils;

final public class AfSdkStartupManager {
    private boolean isConsentReady;
    private boolean isSdkReadyToStart;

    public synchronized void onConsentReady() {
        isConsentReady = true;
        startAfSdkIfAllConditionsAreMet();
    }

    public synchronized void onAfSdkReadyToStart() {
        isSdkReadyToStart = true;
        startAfSdkIfAllConditionsAreMet();
    }

    private void startAfSdkIfAllConditionsAreMet() {
        if (isConsentReady && isSdkReadyToStart) {
            AppsFlyerLib.getInstance().start(new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    LogUtils.d("AppsFlyer", "start onSuccess");
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    LogUtils.d("AppsFlyer", "start onError. Code: " + errorCode + ", error: " + errorDesc);
                }
            });

            // Only the session flag is cleared, and consent stays true. A repeated onConsentReady
            // therefore cannot start the SDK again until a new session-ready signal arrives.
            isSdkReadyToStart = false;
        }
    }

    /**
     * Clears both flags, so both signals must arrive again before the next start.
     */
    public synchronized void reset() {
        isConsentReady = false;
        isSdkReadyToStart = false;
    }
}
