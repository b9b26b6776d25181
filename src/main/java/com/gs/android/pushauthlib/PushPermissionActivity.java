/*
 * The grant result is never read, so whether notifications ended up enabled has to be queried
 * afterwards, for example with PushNotificationUtils.isNotifyEnabled.
 */
package com.gs.android.pushauthlib;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * Asks the system for the notification permission (Android 13 and up), then closes whatever the
 * answer.
 */
public class PushPermissionActivity extends Activity {
    private static final int REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older systems have
        // nothing to ask and the activity closes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
