package com.gs.android.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * The application's label, or "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(context.getApplicationInfo().loadLabel(pm));
        } catch (Exception e) {
            return "";
        }
    }
}
