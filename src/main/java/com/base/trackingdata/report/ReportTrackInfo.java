/*
 * Posts events to the delegate's report url: reportQuickInfo sends one event, reportFixedInfo a
 * stored batch. Only a stored batch that succeeds is removed from the TrackActions store; failures
 * are only logged, so stored events are sent again on the next read.
 */
package com.base.trackingdata.report;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.base.trackingdata.Track;
import com.base.trackingdata.dispather.TrackActions;
import com.base.trackingdata.http.Callback;
import com.base.trackingdata.http.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends events to the report url as a form POST whose "data" field holds a JSON array of the
 * events.
 */
public class ReportTrackInfo {
    private static final String TAG = "ReportTrackInfo";

    private static ReportTrackInfo mInstance;
    private final Context context;

    private ReportTrackInfo(Context context) {
        this.context = context;
    }

    /**
     * The first context passed is kept; later calls return that instance and ignore their
     * argument.
     */
    public static synchronized ReportTrackInfo getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ReportTrackInfo(context);
        }
        return mInstance;
    }

    public void reportQuickInfo(Map<String, String> bean) {
        // stored is false, so a successful send leaves the store untouched.
        post(Collections.singletonList(bean), false);
    }

    /**
     * Sends stored events; those that the host takes are removed from the store.
     */
    public void reportFixedInfo(List<Map<String, String>> events) {
        post(events, true);
    }

    private void post(final List<Map<String, String>> events, final boolean stored) {
        JSONArray data = new JSONArray();
        for (Map<String, String> event : events) {
            // Each map becomes one JSON object of string fields, and the array text is URL-encoded
            // with Uri.encode before it is set as the data parameter.
            data.put(new JSONObject(event));
        }
        new Request(Track.getInstance().getBaseInfoDelegate().getReportUrl())
                .setParams("data", Uri.encode(data.toString()))
                .execute(new Callback() {
                    @Override
                    public void onSuccess(String response) {
                        if (stored) {
                            TrackActions.getInstance().removeTrackInfo(events, context);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.w(TAG, "report failed: " + e.getMessage());
                    }
                });
    }
}
