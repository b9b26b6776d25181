/*
 * An OkHttp interceptor that rewrites each form-encoded request body: it merges common game and
 * device params with the caller's fields, adds a sign computed over all values, and sends the
 * request on with the new body. Requests whose body is not a FormBody pass through unchanged.
 */
package com.gs.android.base.net.interceptors;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.platform.PlatformConstant;
import com.gs.android.base.utils.MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the game's and the device's params to every form POST, then a sign over all values.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A GET has a null body and other body kinds are not FormBody, so both go through
        // untouched.
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody body = (FormBody) request.body();
        Map<String, String> params = new HashMap<>();
        // Common params go in first so a caller's field with the same name overwrites them; e.g. a
        // request that posts its own timestamp keeps it.
        putCommon(params);
        // A name posted twice keeps only its last value, as the map holds one value per key.
        for (int i = 0; i < body.size(); i++) {
            params.put(body.name(i), body.value(i));
        }
        // The sign is computed before it is in the map; a caller's own sign field would be part of
        // the text and then replaced here.
        params.put("sign", sign(params));
        FormBody.Builder builder = new FormBody.Builder();
        // Field order in the new body follows HashMap iteration, not the order of the original
        // body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request.newBuilder().post(builder.build()).build());
    }

    private static void putCommon(Map<String, String> params) {
        put(params, "merchant_id", GameModel.getMerchantId());
        put(params, "game_id", GameModel.getAppId());
        put(params, "server_id", GameModel.getServerId());
        put(params, "channel_id", GameModel.getChannelId());
        put(params, "sdk_ver", PlatformConstant.getSdkVersion());
        put(params, "app_ver", GameModel.getAppVer());
        put(params, "platform", GameModel.getPlatform());
        put(params, "udid", GameModel.getUdid());
        put(params, "model", GameModel.getModel());
        put(params, "brand", GameModel.getBrand());
        put(params, "pf_ver", GameModel.getPfVer());
        put(params, "net", GameModel.getNet());
        put(params, "operators", GameModel.getOperators());
        put(params, "lang", GameModel.getLang());
        put(params, "time_zone", GameModel.getTimeZone());
        put(params, "timestamp", String.valueOf(System.currentTimeMillis()));
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Null values are left out, so they are neither sent nor part of the sign text.
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * The values in the sorted order of their keys, joined, signed with the app key (as the dc
     * requests are).
     */
    private static String sign(Map<String, String> params) {
        // Keys sort by String.compareTo, so uppercase comes before lowercase; only values are
        // joined, with no separator, e.g. {b=2, a=1} gives the text 12.
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(params.get(key));
        }
        return MD5.sign(text.toString(), GameModel.getAppKey());
    }
}
