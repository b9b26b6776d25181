/*
 * Asks the AndroidX notification manager whether this app's notifications are currently enabled,
 * for the user as a whole.
 */
package com.gs.android.pushauthlib;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class PushNotificationUtils {

    /**
     * Whether the app may show notifications.
     */
    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
