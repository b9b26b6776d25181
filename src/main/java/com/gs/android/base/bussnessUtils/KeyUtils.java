package com.gs.android.base.bussnessUtils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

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
        key = sha256Hex(context.getPackageName() + ":" + androidId).substring(0, 32);
    }

    public String getKey() {
        return key;
    }

    private static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
