/*
 * Builds and sends signed POST requests for config and heartbeat to the best host that APPContext
 * knows, and probes a host with a plain GET for its status code. Each POST signs the params, adds
 * the sign to the same map, and builds a Request with RequestBuilder. It then runs the request
 * asynchronously on a new OkHttpClient with the common timeout, no connection retry and
 * MultiDomainInterceptor, delivering the callback on RuntimeThread.MAIN. The 0914 platform check
 * adds a "/heartbeat" prefix to each path.
 */
package com.gs.android.dc.api;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.MD5;
import com.gs.android.dc.domain.model.HttpMethod;
import com.gs.android.dc.domain.model.RuntimeThread;
import com.gs.android.dc.domain.model.SchemaHostList;
import com.gs.android.dc.domain.model.Timeout;
import com.gs.android.dc.net.MultiDomainInterceptor;
import com.gs.android.dc.net.NetworkExecutor;
import com.gs.android.dc.net.RequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkAPI {
    // Hot config is not requested; the callback is never invoked.
    public void sdkHotConfig(APICallback callback) {
    }



    public void getConfig(Map<String, String> params, APICallback callback) {
        SchemaHostList schemaHostList = APPContext.getInstance().getSchemaHostList();
        // Example: the best host plus "/app/time/conf", or plus "/heartbeat/app/time/conf" on the
        // 0914 platform.
        String url = schemaHostList.bestSchemaHost() + "/app/time/conf";

        if(GameModel.getCurrentPlatform().is0914PlatForm()){
            url = schemaHostList.bestSchemaHost() + "/heartbeat/app/time/conf";
        }

        NetworkExecutor networkExecutor = new NetworkExecutor.Builder().async(true).callback(RuntimeThread.MAIN, callback).build();
        // The sign is computed before "sign" is put into the map, so it is not part of its own
        // input; the caller's map gains that key.
        String sign = appendSigned2QueryMap(params);
        params.put("sign", sign);

        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.baseUrl(url).method(HttpMethod.POST).parameters(params);

        getAndAddToken(sign, requestBuilder);

        Request req = requestBuilder.build();
        Timeout timeout = APPContext.getInstance().getCommonTimeout();
        // A new client is built for every call; retryOnConnectionFailure(false) stops OkHttp from
        // retrying a failed connection by itself.
        networkExecutor.execute(enableTls12OnPreLollipop(new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT).retryOnConnectionFailure(false)
                .addInterceptor(new MultiDomainInterceptor())).build(), req);
    }

    public void heartBeat(Map<String, String> params, APICallback callback) {
        SchemaHostList schemaHostList = APPContext.getInstance().getSchemaHostList();
        String url = schemaHostList.bestSchemaHost() + "/app/global/time/heartbeat";
        if(GameModel.getCurrentPlatform().is0914PlatForm()){
            url = schemaHostList.bestSchemaHost() + "/heartbeat/app/global/time/heartbeat";
        }

        NetworkExecutor networkExecutor = new NetworkExecutor.Builder().async(true).callback(RuntimeThread.MAIN, callback).build();

        // As in getConfig, the sign is computed before it is added to the map.
        String sign = appendSigned2QueryMap(params);

        RequestBuilder requestBuilder = new RequestBuilder();
        params.put("sign", sign);
        requestBuilder.baseUrl(url).method(HttpMethod.POST).parameters(params);

        getAndAddToken(sign, requestBuilder);

        Request req = requestBuilder.build();
        Timeout timeout = APPContext.getInstance().getCommonTimeout();
        networkExecutor.execute(enableTls12OnPreLollipop(new OkHttpClient.Builder()
                .connectTimeout(timeout.getConnectTimeout(), Timeout.UNIT)
                .readTimeout(timeout.getReadTimeout(), Timeout.UNIT).retryOnConnectionFailure(false)
                .addInterceptor(new MultiDomainInterceptor())).build(), req);
    }

    // No token is added to the request.
    private void getAndAddToken(String sign, RequestBuilder requestBuilder) {
    }

    // Signs the parameter values, concatenated in sorted key order, with the app key.
    private String appendSigned2QueryMap(Map<String, String> params) {
        // Example: {"b":"2","a":"1"} sorts to keys a, b and gives the string "12" to sign; keys
        // never enter it, and a null value appends "null".
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String value = params.get(keys.get(i));
            builder.append(value);
        }
        return MD5.sign(builder.toString(), GameModel.getAppKey());
    }

    /**
     * Synchronous: execute blocks the calling thread, an IOException propagates, and whatever
     * status code comes back is returned, with the response closed in finally.
     */
    public int sniff(OkHttpClient okClient, String host) throws IOException {
        String sniff = host + "/app/verify.channel";
        if(GameModel.getCurrentPlatform().is0914PlatForm()){
            sniff = host + "/heartbeat/app/verify.channel";
        }
        RequestBuilder requestBuilder = new RequestBuilder();
        Request request = requestBuilder.baseUrl(sniff).method(HttpMethod.GET).build();
        Response response =  okClient.newCall(request).execute();
        try {
            return response.code();
        } finally {
            response.close();
        }
    }

    // Returns the builder unchanged.
    public static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        return client;
    }

}
