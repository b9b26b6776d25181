// Stand-in for the helpdesk SDK's logger net.garrimex.utils.GarriMexLog (writes to logcat).
package net.garrimex.utils;

import android.util.Log;

public class GarriMexLog {

    private static final String TAG = "GarriMex";

    /**
     * Logs one HTTP exchange: its label, request body, request headers and response body.
     */
    public static void json(String label, String requestBody, String headers, String responseBody) {
        Log.d(TAG, label + "\nrequest: " + requestBody + "\nheaders: " + headers + "\nresponse: " + responseBody);
    }
}
