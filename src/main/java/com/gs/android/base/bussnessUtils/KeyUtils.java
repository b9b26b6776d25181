package com.gs.android.base.bussnessUtils;

import android.content.Context;
import android.provider.Settings;

import com.gs.android.base.utils.MD5;

/**
 * The key of the SDK's encrypted stores, derived from the package name and the device's Android
 * id, so it stays the same for every start on one install.
 */
public class KeyUtils {

    private static volatile KeyUtils sInstance;
    private final String key;

    public static KeyUtils getsInstance(Context context) {
        if (sInstance == null) {
            synchronized (KeyUtils.class) {
                if (sInstance == null) {
                    sInstance = new KeyUtils(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private KeyUtils(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        key = MD5.sign(context.getPackageName() + ":" + androidId, null);
    }

    public String getKey() {
        return key;
    }
}
