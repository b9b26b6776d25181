/*
 * requestConfig posts the user's ids to the config endpoint and keeps the returned data, along
 * with the ids and host, in one SharedPreferences file. isAvailable and getRequests read that
 * stored config back. probe builds a RealAction from the configured hosts and hands it to the
 * dispatcher. report writes a finished run to SQLite and then drains the stored runs to the report
 * endpoint. The preferences file is the state shared between these calls, so until a config fetch
 * succeeds a probe has no hosts. One OkHttpClient with 10 s timeouts serves both endpoints and is
 * also handed out through getOkHttpClient.
 */
package com.calvalio.networkprobe;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.bean.ReportInfoBean;
import com.calvalio.networkprobe.dispatch.ProbeActionDispatcher;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.SqliteHelper;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Entry of the network probe. After login it fetches which hosts to probe; the user centre offers
 * the probe while that list is not empty, and the game can start one too. Each run's results are
 * kept in the database until the report host has them.
 */
public class GscNetworkProbeHelper {

    public static final int TYPE_USER = 2;
    /**
     * probeNetwork passes TYPE_CP; the type is stored with each report row.
     */
    public static final int TYPE_CP = 3;

    private static final String TAG = "NetstatCheck";
    private static final String CONFIG_PATH = "/gapi/client/network_probe/config";
    private static final String REPORT_PATH = "/gapi/client/network_probe/report";
    private static final String SP_NAME = "gsc_network_probe";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Fetches the probe config for the logged-in user from host and keeps it, with the user's ids
     * for the reports.
     */
    public static void requestConfig(Context context, String host, String appId, String uid, String udid) {
        // HttpUrl.parse returns null for anything that is not a valid http or https address, so a
        // bad or null host stops here before anything is saved.
        HttpUrl url = host == null ? null : HttpUrl.parse(host + CONFIG_PATH);
        if (url == null) {
            LogUtil.e(TAG, "[requestConfig] bad host " + host);
            return;
        }
        final SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The host and ids are saved before the request goes out, so report can use them even if
        // this fetch fails.
        sp.edit().putString("host", host).putString("app_id", appId).putString("uid", uid).putString("udid", udid).apply();
        // String.valueOf turns a null id into the text "null", since FormBody rejects null values.
        FormBody body = new FormBody.Builder()
                .add("app_id", String.valueOf(appId))
                .add("uid", String.valueOf(uid))
                .add("udid", String.valueOf(udid))
                .build();
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "[requestConfig]" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-JSON reply, or one without a data object, ends in the JSONException
                    // branch.
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.optInt("code", -1) == 0) {
                        // Only code 0 replaces the stored config; a failed fetch keeps the
                        // previous one.
                        sp.edit().putString("config", json.getJSONObject("data").toString()).apply();
                    } else {
                        LogUtil.e(TAG, "[requestConfig]" + json.optString("message"));
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "[requestConfig]" + e.getMessage());
                } finally {
                    // The finally block closes the response whichever branch ran, including when
                    // reading the body throws.
                    response.close();
                }
            }
        });
    }

    /** Whether the config enables the probe and names hosts for it. */
    public static boolean isAvailable(Context context) {
        JSONObject config = getConfig(context);
        // A missing enable reads as 0, which disables the probe.
        return config != null && config.optInt("enable") == 1 && !getRequests(context).isEmpty();
    }

    /** Probes the configured hosts for the game, which gets each host's result. */
    public static void probeNetwork(Context context, NetworkProbeListener listener) {
        probe(context, TYPE_CP, listener);
    }

    /** Starts a probe of the given type; the returned action can be cancelled. */
    public static IAction probe(Context context, int type, OnProbeListener listener) {
        // Hosts are read when the action is built, so a config saved later does not change a run
        // already started.
        IAction action = new RealAction(context, type, getRequests(context), listener);
        ProbeActionDispatcher.getInstance().execute(action);
        return action;
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    static JSONObject getConfig(Context context) {
        String config = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("config", null);
        try {
            // A missing and a corrupt stored config both read as null.
            return config == null ? null : new JSONObject(config);
        } catch (JSONException e) {
            return null;
        }
    }

    static List<ProbeRequest> getRequests(Context context) {
        List<ProbeRequest> requests = new ArrayList<>();
        JSONObject config = getConfig(context);
        JSONArray hosts = config == null ? null : config.optJSONArray("hosts");
        // Entries in hosts that are not objects are skipped; a missing protocol becomes 0 and a
        // missing path an empty string.
        for (int i = 0; hosts != null && i < hosts.length(); i++) {
            JSONObject host = hosts.optJSONObject(i);
            if (host != null) {
                requests.add(new ProbeRequest(host.optInt("protocol"), host.optString("path")));
            }
        }
        return requests;
    }

    /**
     * Stores the run, then sends every stored run to the report host, oldest first, and deletes
     * each one that it took. Blocks; call it off the main thread.
     */
    public static void report(Context context, int type, List<ProbeRecordBean> records) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SqliteHelper.init(context);
        // The current run is stored first, so it survives a failed report; the ids are null if no
        // config request has ever been made.
        SqliteHelper.insertReportInfo(new ReportInfoBean(sp.getString("app_id", null), sp.getString("uid", null),
                sp.getString("udid", null), type, System.currentTimeMillis(), records));
        // With no host saved the url is only the path, which does not parse, so the rows stay for
        // a later report.
        HttpUrl url = HttpUrl.parse(sp.getString("host", "") + REPORT_PATH);
        if (url == null) {
            return;
        }
        try (Cursor cursor = SqliteHelper.getReadableDatabase().query("tb_netstat_info",
                new String[]{"id", "value"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Each row's value column is sent as the form field data, one request per row.
                Request request = new Request.Builder().url(url)
                        .post(new FormBody.Builder().add("data", cursor.getString(1)).build()).build();
                try (Response response = client.newCall(request).execute()) {
                    // A non-zero code, or any I/O or parse error, stops the loop and keeps that
                    // row and all later ones. Example: with three rows and the second rejected,
                    // rows two and three stay stored.
                    if (new JSONObject(response.body().string()).optInt("code", -1) != 0) {
                        return;
                    }
                } catch (IOException | JSONException e) {
                    LogUtil.e(TAG, "[report]" + e.getMessage());
                    return;
                }
                // A row is deleted only after a code 0 reply, so a failed send never loses it.
                SqliteHelper.deleteReportInfo(cursor.getLong(0));
            }
        }
    }
}
