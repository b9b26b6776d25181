/*
 * Talks to a cloud storage service over OkHttp. Each operation posts a form to the first
 * configured host under /cloud-storage, and a shared post method parses the JSON envelope and
 * hands the data object to an operation-specific Answer. init must run before anything else, and
 * register must succeed first, because every other request sends the token it stores. Results are
 * posted to the main thread through deliver, which always ends with onComplete. Theme colours are
 * only held here for other code to read.
 */
package com.gs.cloudstorage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.gs.android.base.utils.ResourceUtil;
import com.gs.base.mvp.ICallback;
import com.gs.cloudstorage.archive.ArchiveManagerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The game's cloud archives: numbered slots per user on the cloud storage host. A user is
 * registered once (uid and access key for a session token); every later call uses the token.
 * Callbacks run on the main thread.
 */
public class GSCloudStorage {

    private static final GSCloudStorage INSTANCE = new GSCloudStorage();
    private static final String PATH = "/cloud-storage";

    /**
     * One client is reused for every call, with 15 seconds to connect and 30 to read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private String appVersion;
    private String channelId;
    private List<String> hosts;
    /**
     * register writes this on an OkHttp callback thread while other calls read it from the
     * caller's thread, so it is volatile and each read sees the latest value. Null means not
     * registered.
     */
    private volatile String token;
    private int mainColor;
    private int mainDarkColor;

    /**
     * Turns the response's data object into the Bundle for onSuccess. It runs on the OkHttp
     * thread, and any JSONException or IOException it throws becomes the operation's failure
     * message.
     */
    private interface Answer {
        Bundle read(JSONObject data) throws JSONException, IOException;
    }

    public static GSCloudStorage getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appId, String appVersion, String channelId, List<String> hosts) {
        // Only the application context is kept, so the singleton does not hold on to the activity.
        this.context = activity.getApplicationContext();
        this.appId = appId;
        this.appVersion = appVersion;
        this.channelId = channelId;
        this.hosts = hosts;
    }

    public void applyThemeColor(int mainColor, int mainDarkColor) {
        this.mainColor = mainColor;
        this.mainDarkColor = mainDarkColor;
    }

    /** The theme's main colour, 0 while none was applied. */
    public int getMainColor() {
        return mainColor;
    }

    public int getMainDarkColor() {
        return mainDarkColor;
    }

    /** Opens the archive manager for the game's local archive. */
    public void open(String localFilePath, String localArchiveDesc, long localArchiveTime) {
        // NEW_TASK is needed because the start comes from the application context, not from an
        // activity.
        context.startActivity(ArchiveManagerActivity.getIntent(context, localFilePath, localArchiveDesc, localArchiveTime)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public boolean isRegistered() {
        return token != null;
    }

    public void register(String uid, String accessKey, String customData, ICallback<Bundle> callback) {
        FormBody.Builder form = new FormBody.Builder()
                .add("app_id", text(appId))
                .add("app_version", text(appVersion))
                .add("channel_id", text(channelId))
                .add("uid", text(uid))
                .add("access_key", text(accessKey))
                .add("custom", text(customData));
        // The token is stored only when the server answers code 0 with a data object, and the
        // success Bundle is empty.
        post("/register", form, "cs_archive_failed_to_initialize", callback, data -> {
            token = data.getString("token");
            return new Bundle();
        });
    }

    /** Gives "slot_count" and "archives", a JSON array of the archives in the slots. */
    public void fetchCloudInfo(ICallback<Bundle> callback) {
        post("/list", session(), "cs_archive_failed_to_fetch_info", callback, data -> {
            Bundle bundle = new Bundle();
            bundle.putInt("slot_count", data.getInt("slot_count"));
            bundle.putString("archives", data.getJSONArray("archives").toString());
            return bundle;
        });
    }

    /** Puts the local file into the slot, in place of any archive there. */
    public void upload(String localFilePath, String localArchiveDesc, long localArchiveTime, String archiveSlot,
                       ICallback<Bundle> callback) {
        byte[] content;
        try {
            // The whole file is read into memory and Base64-encoded into the form. A null path or
            // an unreadable file ends here with the invalid parameters message and a null error
            // code, and no request is sent.
            content = Files.readAllBytes(new File(localFilePath).toPath());
        } catch (IOException | RuntimeException e) {
            deliver(callback, null, ResourceUtil.getString(context, "cs_archive_invalid_parameters"), null);
            return;
        }
        FormBody.Builder form = session()
                .add("archive_slot", text(archiveSlot))
                .add("archive_desc", text(localArchiveDesc))
                .add("archive_time", String.valueOf(localArchiveTime))
                .add("content", Base64.encodeToString(content, Base64.NO_WRAP));
        post("/upload", form, "cs_archive_failed_to_upload", callback, data -> archiveBundle(data));
    }

    /** Writes the archive's content to localFilePath. */
    public void download(String archiveId, final String localFilePath, ICallback<Bundle> callback) {
        // Checked before the request so no download is made without somewhere to write it.
        if (localFilePath == null || localFilePath.isEmpty()) {
            deliver(callback, null, ResourceUtil.getString(context, "cs_archive_invalid_parameters"), null);
            return;
        }
        post("/download", session().add("archive_id", text(archiveId)), "cs_archive_failed_to_download", callback, data -> {
            File file = new File(localFilePath);
            // Missing parent folders are created. The file is written before the ids are read, so
            // a write error reports the download failure message.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(Base64.decode(data.getString("content"), Base64.NO_WRAP));
            }
            Bundle bundle = archiveBundle(data);
            bundle.putString("file_path", localFilePath);
            return bundle;
        });
    }

    public void delete(String archiveId, ICallback<Bundle> callback) {
        post("/delete", session().add("archive_id", text(archiveId)), "cs_archive_failed_to_delete", callback,
                data -> archiveBundle(data));
    }

    /** Drops the current registration; with a uid and key, registers that user in its place. */
    public void resetRegisterInfo(String uid, String accessKey, Map<String, String> customize) {
        // The old token is dropped first, so until the new registration answers, session calls
        // send an empty token. A missing uid or key leaves the instance unregistered.
        token = null;
        if (uid == null || uid.isEmpty() || accessKey == null || accessKey.isEmpty()) {
            return;
        }
        // The customize map is sent as a JSON object string, and the outcome is ignored;
        // isRegistered shows whether it worked.
        register(uid, accessKey, customize == null ? null : new JSONObject(customize).toString(), new ICallback<Bundle>() {
            @Override
            public void onSuccess(Bundle data) {
            }

            @Override
            public void onFailure(String msg, String errorCode) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private FormBody.Builder session() {
        // A null token is sent as an empty string through text.
        return new FormBody.Builder().add("token", text(token));
    }

    private static Bundle archiveBundle(JSONObject data) throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putString("archive_id", data.getString("archive_id"));
        bundle.putString("archive_slot", data.getString("archive_slot"));
        return bundle;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private void post(String path, FormBody.Builder form, final String failure, final ICallback<Bundle> callback,
                      final Answer answer) {
        // Only the first entry of hosts is used; for example, host plus /cloud-storage plus /list
        // forms the list url.
        Request request = new Request.Builder().url(hosts.get(0) + PATH + path).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, ResourceUtil.getString(context, failure), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response whichever branch runs.
                try (Response r = response) {
                    JSONObject json = new JSONObject(r.body().string());
                    // A reply without a code reads as -1 and so counts as a failure: onFailure
                    // gets the message field (or an empty string) and "-1".
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        deliver(callback, null, json.optString("message"), String.valueOf(code));
                    } else {
                        deliver(callback, answer.read(json.getJSONObject("data")), null, null);
                    }
                } catch (JSONException | IOException e) {
                    // Unparsable JSON, a missing field or a body read error all map to the
                    // operation's own failure string, with no code.
                    deliver(callback, null, ResourceUtil.getString(context, failure), null);
                }
            }
        });
    }

    /**
     * A null data means failure, so every Answer must return a Bundle, and onComplete follows
     * either branch.
     */
    private void deliver(final ICallback<Bundle> callback, final Bundle data, final String msg, final String code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(msg, code);
                }
                callback.onComplete();
            }
        });
    }
}
