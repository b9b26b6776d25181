/*
 * A fluent POST request: callers set a URL, headers, form parameters or a ready body, and a
 * timeout, then call execute. execute checks the URL and builds the body and OkHttp request. It
 * derives a client from the shared HttpConfig client with the per-request timeout and enqueues the
 * call asynchronously. Outcomes reach Callback: errors are posted through HttpUtils.runOnUiThread,
 * while convertResponse and onSuccess run on the OkHttp callback thread. Setters only change
 * state, so they must come before execute to take effect.
 */
package com.base.trackingdata.http;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Request {

    private String url;

    public Request(String url) {
        this.url = url;
    }

    /**
     * When set, this body is sent instead of anything built from mParams, so the params are
     * ignored.
     */
    private transient RequestBody requestBody;
    private Map<String, Object> mParams = new HashMap<>();
    private Map<String, String> mHeaders = new HashMap<>();
    /**
     * Seconds, applied to the connect, read and write timeouts alike.
     */
    private transient long customTimeout = 5l;

    public Request setTimeout(long timeout) {
        this.customTimeout = timeout;
        return this;
    }

    public Request setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public Request setHeaders(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public Request setHeaders(Map<String, String> header) {
        mHeaders.putAll(header);
        return this;
    }

    public Request removeHeader(String key) {
        mHeaders.remove(key);
        return this;
    }

    public Request removeAllHeaders() {
        mHeaders.clear();
        return this;
    }


    public Request setParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Integer value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Double value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Float value) {
        mParams.put(key, value);
        return this;
    }


    public Request setParams(String key, Long value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(String key, Boolean value) {
        mParams.put(key, value);
        return this;
    }

    public Request setParams(Map<String, Object> params) {
        mParams.putAll(params);
        return this;
    }

    public Request removeParams(String key) {
        mParams.remove(key);
        return this;
    }

    public Request removeAllParams() {
        mParams.clear();
        return this;
    }


    public void execute(final Callback callback) {
        // An invalid URL ends here without calling the callback at all.
        if (HttpUtils.checkUrl(url) != null)
            return;


        RequestBody body = generateRequestBody();
        okhttp3.Request request = generateRequest(body);
        OkHttpClient okHttpClient = HttpConfig.getInstance().getHttpClient();


        // newBuilder shares the base client's connection pool and dispatcher but lets this call
        // use its own timeouts.
        okHttpClient.newBuilder().
                connectTimeout(customTimeout, TimeUnit.SECONDS)
                .readTimeout(customTimeout, TimeUnit.SECONDS)
                .writeTimeout(customTimeout, TimeUnit.SECONDS)
                .build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Only a message containing "canceled" keeps the original exception; any other
                // IOException is reported as a generic "IOException".
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().toLowerCase().contains("canceled")) {
                    // cancelled calls pass the original exception on
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                } else {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new Exception("IOException"));
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, final Response response) {
                boolean succeeded = false;
                try {
                    // The body is converted before the status is checked, so it is read even for
                    // error codes; a null result makes toString throw and ends as "unknown
                    // exception".
                    Object obj = callback.convertResponse(response);
                    final String res = obj.toString();
                    final int httpCode = response.code();
                    if (HttpUtils.httpOk(httpCode)) {
                        succeeded = true;
                        // Unlike the error paths, success is not posted and runs on the OkHttp
                        // callback thread.
                        callback.onSuccess(res);
                    } else {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(new Exception("http state error: " + httpCode));
                            }
                        });
                    }
                } catch (Throwable t) {
                    // An exception thrown by onSuccess itself does not also report an error.
                    if (succeeded) {
                        return;
                    }
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new Exception("unknown exception"));
                        }
                    });
                }
            }


        });
    }


    private RequestBody generateRequestBody() {

        if (requestBody != null) {
            return requestBody;
        }

        // true means values are added without percent-encoding.
        return HttpUtils.generateRequestBody(mParams, true);
    }

    /**
     * Always a POST; the header map replaces any headers on the new builder.
     */
    private okhttp3.Request generateRequest(RequestBody requestBody) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        return HttpUtils.appendHeaders(builder, mHeaders).post(requestBody).url(url).build();
    }


}
