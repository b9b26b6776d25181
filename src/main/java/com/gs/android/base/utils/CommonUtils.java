/*
 * Static helpers that read device facts as strings (OS release, brand, model, SIM operator,
 * network type, time zone, root hint) and check email and password input. The system service
 * lookups catch their exceptions and turn them into "" or false.
 */
package com.gs.android.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.File;
import java.util.TimeZone;

/**
 * Device facts and input checks.
 */
public class CommonUtils {

    /**
     * Fixed locations of an su binary; an su placed anywhere else reads as "0".
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};

    /**
     * "1" when an su binary is present, else "0".
     */
    public static String isRoot() {
        for (String path : SU_PATHS) {
            // The first path that exists returns "1", and later paths are not checked.
            if (new File(path).exists()) {
                return "1";
            }
        }
        return "0";
    }

    public static String getPfVer(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    /**
     * The SIM operator code (MCC+MNC), or "" when unknown.
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service or a null operator gives "" instead of a NullPointerException.
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "wifi", "mobile", "ethernet", or "" when offline or unknown.
     */
    public static String getNetWork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When offline, the active network is null and its capabilities are null, which
            // returns "".
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return "";
            }
            // Transports are checked in order wifi, cellular, ethernet, so a network with several
            // transports reports the first match; any other transport falls through to "".
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "wifi";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return "mobile";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return "ethernet";
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getTimeZone() {
        // A region ID such as "Europe/Berlin", not a numeric offset.
        return TimeZone.getDefault().getID();
    }

    public static boolean checkEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Passwords are 8 to 20 characters long.
     */
    public static boolean checkPassword(String password) {
        // Only length is checked: 8 and 20 characters pass, 7 and 21 fail.
        return password != null && password.length() >= 8 && password.length() <= 20;
    }

    public static boolean isConnectingToInternet(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            // True only when the active network claims internet capability; no server is
            // contacted.
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (Exception e) {
            return false;
        }
    }
}
