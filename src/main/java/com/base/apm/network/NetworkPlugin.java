/*
 * Collects traces of finished HTTP calls as JSON objects and reports them in batches. Each
 * onNetTrace call classifies the call and drops it if its kind is not enabled in the config.
 * Otherwise it appends the trace to the shared array. When the array reaches the aggregation
 * number, it swaps in an empty array and reports the full batch as one Issue of type 5.
 */
package com.base.apm.network;

import com.base.apm.plugin.Plugin;
import com.base.apm.report.Issue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Gathers the calls that SkynetEventListenerFactory traces and reports them as one issue each time
 * the aggregation number is reached.
 */
public class NetworkPlugin extends Plugin {

    public static final int ISSUE_TYPE_NETWORK = 5;

    private final NetworkTraceConfig config;
    private JSONArray traces = new JSONArray();

    public NetworkPlugin(NetworkTraceConfig config) {
        this.config = config;
    }

    @Override
    public String getTag() {
        return "Network";
    }

    /**
     * A call counts as failed when it threw (error is set) or answered 400 or above.
     */
    public void onNetTrace(String url, String method, int code, long costMs, String error) {
        if (!isPluginStarted()) return;
        // For example, 404 without an error counts as failed, and so does a call whose error is
        // set even with code 200.
        boolean success = error == null && code < 400;
        if (success ? !config.isTraceNetSuccessEnable() : !config.isTraceNetFailEnable()) return;
        JSONArray full = null;
        try {
            JSONObject trace = new JSONObject();
            trace.put("url", url);
            trace.put("method", method);
            trace.put("code", code);
            trace.put("cost", costMs);
            trace.put("success", success);
            if (error != null) trace.put("error", error);
            // The swap happens under the lock, so no trace is lost or reported twice. Reporting
            // happens after the lock is released.
            synchronized (this) {
                traces.put(trace);
                if (traces.length() >= config.getAggregationNum()) {
                    full = traces;
                    traces = new JSONArray();
                }
            }
        } catch (JSONException e) {
            return;
        }
        if (full != null) {
            Issue issue = new Issue();
            issue.setType(ISSUE_TYPE_NETWORK);
            Map<String, String> extensions = new HashMap<>();
            extensions.put("traces", full.toString());
            issue.setExtensions(extensions);
            onDetectIssue(issue);
        }
    }
}
