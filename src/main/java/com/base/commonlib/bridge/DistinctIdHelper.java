package com.base.commonlib.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

/**
 * Builds the device factors that quick login sends to tell this device from others.
 */
public class DistinctIdHelper {

    private static final DistinctIdHelper INSTANCE = new DistinctIdHelper();

    private DistinctIdHelper() {
    }

    public static DistinctIdHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The factors as JSON text: the device's Android id, brand and model, with the request's ts
     * and nonce id so that they can be checked against the request's own params.
     */
    @SuppressLint("HardwareIds")
    public String getDistinctId(Context context, String ts, String nonceId) {
        try {
            JSONObject factors = new JSONObject();
            factors.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            factors.put("brand", Build.BRAND);
            factors.put("model", Build.MODEL);
            factors.put("ts", ts);
            factors.put("nonce_id", nonceId);
            return factors.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
