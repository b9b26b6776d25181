package com.gs.android.base.utils;

import android.os.Build;

/**
 * The device-side emulator hint reported with login events.
 */
public class BolDohmUtils {

    /**
     * "1" when the build looks like an emulator, else "0".
     */
    public static String getX() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || hardware.contains("goldfish") || hardware.contains("ranchu");
        return emulator ? "1" : "0";
    }
}
