/*
 * Keeps one process-wide OkHttpClient and the probe path used when a request switches hosts.
 * getHttpClient creates a plain OkHttpClient on first use if none was set. Builder.build makes a
 * configured client but publishes only its probe path to the singleton. It returns the client
 * without storing it, so that client is shared only after it is passed to setHttpClient.
 */
package com.http.lib.config;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Holds the shared OkHttpClient and the line-switch settings that the last Builder built.
 */
public class HttpConfig {

    private static final HttpConfig INSTANCE = new HttpConfig();

    private OkHttpClient httpClient;
    private String probePath;

    public static HttpConfig getInstance() {
        return INSTANCE;
    }

    public synchronized OkHttpClient getHttpClient() {
        // Lazy creation under the lock gives concurrent first callers the same client; a later
        // setHttpClient changes what later callers get.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    public synchronized void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * The path that is asked of a host to see whether it answers before a request moves to it.
     */
    public String getProbePath() {
        return probePath;
    }

    public static class Builder {
        private String probePath;
        private CookieJar cookieStore;
        /**
         * The three timeouts default to 10 seconds each unless set.
         */
        private int connectTimeout = 10;
        private int readTimeout = 10;
        private int writeTimeout = 10;
        private boolean debug;
        /**
         * False by default, so OkHttp's retry on connection failure stays off.
         */
        private boolean retry;
        private EventListener.Factory factory;
        private Interceptor[] interceptors;

        public Builder(Context context) {
        }

        public Builder setProbePath(String probePath) {
            this.probePath = probePath;
            return this;
        }

        public Builder setCookieStore(CookieJar cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        /** In seconds. */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /** In seconds. */
        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /** In seconds. */
        public Builder setWriteTimeout(int writeTimeout) {
            this.writeTimeout = writeTimeout;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder setFactory(EventListener.Factory factory) {
            this.factory = factory;
            return this;
        }

        public Builder setInterceptors(Interceptor[] interceptors) {
            this.interceptors = interceptors;
            return this;
        }

        /**
         * Builds the client and makes the probe path the shared one.
         */
        public OkHttpClient build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(retry);
            if (cookieStore != null) {
                builder.cookieJar(cookieStore);
            }
            if (factory != null) {
                builder.eventListenerFactory(factory);
            }
            // Custom interceptors run in array order, ahead of the debug logger, which is added
            // last.
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            if (debug) {
                // Logs each request's method and URL and passes the request on unchanged; the
                // response is not logged.
                builder.addInterceptor(chain -> {
                    Log.d("HttpConfig", chain.request().method() + " " + chain.request().url());
                    return chain.proceed(chain.request());
                });
            }
            // Written on every build, even when setProbePath was never called: a later build
            // without it resets the shared path to null, and line switching then probes the bare
            // host URL.
            INSTANCE.probePath = probePath;
            return builder.build();
        }
    }
}
