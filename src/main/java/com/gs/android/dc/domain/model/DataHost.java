/*
 * Loads the data upload host names from the app's string resources into two static fields, which
 * stay null until init gets a non-null Context. Both fields start from the same resource, and
 * dataHttpsHost switches to gs_string_api_host when is0914PlatForm is true.
 */
package com.gs.android.dc.domain.model;

import android.content.Context;

import com.gs.android.base.config.GameModel;

public class DataHost {

    public static String dataHttpHost;
    public static String dataHttpsHost;

    public static void init(Context context) {
        if (context != null) {
            dataHttpHost = context.getString(getStringId(context, "gs_string_data_https_host"));
            dataHttpsHost = context.getString(getStringId(context, "gs_string_data_https_host"));
            if (GameModel.getCurrentPlatform().is0914PlatForm()) {
                dataHttpsHost = context.getString(getStringId(context, "gs_string_api_host"));
            }
        }
    }

    /**
     * Returns 0 for a null Context or an unknown name, and passing 0 to getString in init throws
     * Resources.NotFoundException.
     */
    public static int getStringId(Context context, String stringName) {
        int stringId = 0;
        if (context != null) {
            stringId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        }
        return stringId;
    }
}
