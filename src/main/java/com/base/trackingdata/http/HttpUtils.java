/*
 * Static helpers behind Request: they build a form body from a parameter map, copy non-empty
 * headers onto an OkHttp request builder, check a URL without throwing, decide which status codes
 * count as success, and post a Runnable to the delivery held by HttpClientUtils.
 */
package com.base.trackingdata.http;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

class HttpUtils {

    public static void runOnUiThread(Runnable runnable) {
        HttpClientUtils.getInstance().getDelivery().post(runnable);
    }

    /**
     * A null or empty map gives an empty form body; with encoded true the values go in as they
     * are, otherwise they are percent-encoded with Uri.encode first.
     */
    public static RequestBody generateRequestBody(Map<String, Object> params, boolean encoded) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                if (encoded) {
                    builder.addEncoded(key, String.valueOf(params.get(key)));
                } else {
                    builder.addEncoded(key, Uri.encode(String.valueOf(params.get(key))));
                }

            }
        }
        return builder.build();
    }

    /**
     * Entries with a null or empty value are dropped, and builder.headers replaces any headers
     * already on the builder.
     */
    public static okhttp3.Request.Builder appendHeaders(okhttp3.Request.Builder builder, Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            Headers.Builder headerBuilder = new Headers.Builder();
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (!TextUtils.isEmpty(value)) {
                    headerBuilder.add(key, value);
                }
            }
            builder.headers(headerBuilder.build());
        }
        return builder;
    }

    /**
     * Returns the error instead of throwing it, and null means the URL is usable.
     */
    public static Exception checkUrl(String url) {

        if (url == null || TextUtils.isEmpty(url)) {
            return new NullPointerException("url == null");
        }

        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }

        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return new IllegalArgumentException("unexpected url: " + url);
        return null;
    }

    /**
     * Only 200 to 299 pass, minus 204 and 205: 201 gives true, 204 false, 302 false.
     */
    public static boolean httpOk(int code) {
        return (code < 200 || code >= 300) || code == 204 || code == 205 ? false : true;
    }
}
