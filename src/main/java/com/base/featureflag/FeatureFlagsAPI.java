package com.base.featureflag;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the feature flags of this app and device from the feature-flag host once per init and
 * answers them by key.
 */
public class FeatureFlagsAPI {

    private static final FeatureFlagsAPI INSTANCE = new FeatureFlagsAPI();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private volatile Map<String, String> features;

    private FeatureFlagsAPI() {
    }

    public static FeatureFlagsAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the app and device facts to host + path off the main thread. The answer's data object
     * holds the flags; onFinish runs on the main thread once the request is over, whether it
     * succeeded or not.
     */
    public void init(Application application, final String host, final String path, String udid, String brand,
                     String model, String sdkInt, String uid, String appId, String channelId, String productId,
                     String sdkVer, final OnFinish onFinish) {
        final FormBody body = new FormBody.Builder()
                .add("udid", nonNull(udid))
                .add("brand", nonNull(brand))
                .add("model", nonNull(model))
                .add("sdk_int", nonNull(sdkInt))
                .add("uid", nonNull(uid))
                .add("app_id", nonNull(appId))
                .add("channel_id", nonNull(channelId))
                .add("product_id", nonNull(productId))
                .add("sdk_ver", nonNull(sdkVer))
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().url(host + path).post(body).build();
                    try (Response response = client.newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject answer = new JSONObject(response.body().string());
                            JSONObject data = answer.optJSONObject("data");
                            if (answer.optInt("code", -1) == 0 && data != null) {
                                Map<String, String> flags = new HashMap<>();
                                Iterator<String> keys = data.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    flags.put(key, data.optString(key));
                                }
                                features = Collections.unmodifiableMap(flags);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onFinish != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onFinish.onFinish();
                        }
                    });
                }
            }
        }, "feature-flags").start();
    }

    /**
     * The flag's value, or defaultValue when the flags are not fetched or lack the key.
     */
    public String getFeatureFlagByKey(String key, String defaultValue) {
        Map<String, String> current = features;
        if (current == null || !current.containsKey(key)) {
            return defaultValue;
        }
        return current.get(key);
    }

    /**
     * All flags, or null until a fetch has succeeded.
     */
    public Map<String, String> getAllFeature() {
        return features;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public interface OnFinish {
        void onFinish();
    }
}
