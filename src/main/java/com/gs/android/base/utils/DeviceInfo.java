/*
 * Builds a new JSONObject on each call from Build.MODEL and Build.VERSION.RELEASE.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/**
 * The device's model and Android release as JSON ("model", "release").
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public JSONObject getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("release", Build.VERSION.RELEASE);
        } catch (Exception e) {
            LogUtils.e("DeviceInfo", e.getMessage());
        }
        return json;
    }
}
