/*
 * Fetches the device's place from a list of location hosts on a new background thread for each
 * call. It then posts one result to the callback through a handler bound to the main looper. Hosts
 * are asked one after another: an HTTP failure or an exception passes the turn to the next host,
 * while any parsed JSON answer ends the search. The OkHttp client and the handler are made once,
 * with the singleton.
 */
package com.base.locationlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Looks the device's place up by its network address: asks each host's location path in turn
 * until one answers, and reports on the main thread.
 */
public class GSLocationManager {

    /**
     * The value of status when a place was found; any other status is a reason text, and the place
     * fields come as null.
     */
    public static final String STATUS_OK = "0";

    private static final GSLocationManager INSTANCE = new GSLocationManager();

    /**
     * One client serves every lookup, so each host gets at most 10 seconds to connect and 10
     * seconds per read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    private GSLocationManager() {
    }

    public static GSLocationManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String key, String appId, String secrets, String manufacturer) {
        // The application context is kept rather than the one passed in, which may be an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Without hosts to ask, the lookup fails at once.
     */
    @Deprecated
    public void getLocationInfo(Activity activity, LocationManagerCallback callback) {
        getLocationInfo(activity, new String[0], "", callback);
    }

    /**
     * @param hosts base URLs, tried in order
     * @param path  the location path on each host
     */
    public void getLocationInfo(Activity activity, final String[] hosts, final String path, final LocationManagerCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = "no location host";
                JSONObject place = null;
                // With an empty array the loop never runs and the status stays "no location host".
                // After several failures only the last host's reason is reported: HTTP 500 from
                // the first host, then a timeout on the second, reports the timeout's message.
                for (String host : hosts) {
                    try {
                        Request request = new Request.Builder().url(host + path).get().build();
                        try (Response response = client.newCall(request).execute()) {
                            if (!response.isSuccessful() || response.body() == null) {
                                status = "HTTP " + response.code();
                                continue;
                            }
                            JSONObject answer = new JSONObject(response.body().string());
                            // A JSON body whose code is missing or not 0 stops the loop, and later
                            // hosts are not asked.
                            if (answer.optInt("code", -1) != 0) {
                                status = answer.optString("message", "location failed");
                                break;
                            }
                            place = answer.optJSONObject("data");
                            status = place == null ? "no location data" : STATUS_OK;
                            break;
                        }
                    } catch (Exception e) {
                        // Network errors and malformed JSON end up here, and the loop moves on to
                        // the next host; a null exception message becomes the text "null".
                        status = String.valueOf(e.getMessage());
                    }
                }
                final String finalStatus = status;
                final JSONObject finalPlace = STATUS_OK.equals(status) ? place : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalPlace == null) {
                            callback.onLocationCallback(finalStatus, null, null, null, null);
                        } else {
                            callback.onLocationCallback(finalStatus, finalPlace.optString("country"),
                                    finalPlace.optString("province"), finalPlace.optString("city"),
                                    finalPlace.optString("cityCode"));
                        }
                    }
                });
            }
        }, "gs-location").start();
    }
}
