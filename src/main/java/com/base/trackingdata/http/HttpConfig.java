/*
 * getInstance builds the instance once under the class lock, and its client is made with default
 * settings at that point, so every caller shares one client and its connection pool.
 */
package com.base.trackingdata.http;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that the tracking requests share.
 */
public class HttpConfig {

    private static HttpConfig mInstance;
    private final OkHttpClient httpClient = new OkHttpClient();

    public static synchronized HttpConfig getInstance() {
        if (mInstance == null) {
            mInstance = new HttpConfig();
        }
        return mInstance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
