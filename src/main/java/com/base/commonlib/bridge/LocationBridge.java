/*
 * Exposes the location library through static calls that first probe for GSLocationManager by
 * name, so a missing library surfaces as a caught Throwable and a printed stack trace rather than
 * a crash. The two lookup methods adapt the library's string-field callback into a LocationInfo
 * passed with the status to the caller's LocationManagerCallback.
 */
package com.base.commonlib.bridge;

import android.app.Activity;
import android.content.Context;

import com.base.locationlib.GSLocationManager;

public class LocationBridge {
    public static Object locationManagerInstance;

    // 定位初始化
    public static void init(Context context, String key, String appId, String secrets, String manufacturer) {
        try {
            // Class.forName throws ClassNotFoundException when the class is absent; catching
            // Throwable also covers linkage errors from the direct call.
            Class.forName("com.base.locationlib.GSLocationManager");
            GSLocationManager.getInstance().init(context, key, appId, secrets, manufacturer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    // 定位回调
    public static void getLocationInfo(Activity activity, LocationManagerCallback callback) {
        // A null callback skips the request entirely, since there would be nowhere to deliver the
        // result.
        if (callback != null) {
            try {
                Class.forName("com.base.locationlib.GSLocationManager");
                GSLocationManager.getInstance().getLocationInfo(activity, new com.base.locationlib.LocationManagerCallback() {
                    @Override
                    public void onLocationCallback(String status, String country, String province, String city, String cityCode) {
                        // Each delivery builds a new LocationInfo, with cityCode stored as
                        // city_geocode.
                        LocationInfo info = new LocationInfo();
                        info.setCountry(country);
                        info.setProvince(province);
                        info.setCity(city);
                        info.setCity_geocode(cityCode);
                        callback.onLocationCallback(status, info);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void getLocationInfo(Activity activity, String[] permissions, String des, LocationManagerCallback callback) {
        if (callback != null) {
            try {
                Class.forName("com.base.locationlib.GSLocationManager");
                // Same adaptation as the deprecated overload, but also passes the permissions
                // array and des string through to the library.
                GSLocationManager.getInstance().getLocationInfo(activity, permissions, des, new com.base.locationlib.LocationManagerCallback() {
                    @Override
                    public void onLocationCallback(String status, String country, String province, String city, String cityCode) {
                        LocationInfo info = new LocationInfo();
                        info.setCountry(country);
                        info.setProvince(province);
                        info.setCity(city);
                        info.setCity_geocode(cityCode);
                        callback.onLocationCallback(status, info);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
