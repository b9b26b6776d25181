// Stand-in for Google Play services' GoogleApiAvailability (outside SDK, not rebuilt): the state comes from the setting stub.google.play_services (a ConnectionResult code, default SUCCESS).
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return Integer.getInteger("stub.google.play_services", ConnectionResult.SUCCESS);
    }
}
