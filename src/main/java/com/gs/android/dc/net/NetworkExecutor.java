package com.gs.android.dc.net;

import android.os.Handler;
import android.os.Looper;

import com.gs.android.dc.api.APICallback;
import com.gs.android.dc.domain.model.RuntimeThread;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs one request and hands its body to the callback on the chosen thread. A status outside
 * 2xx counts as a failure.
 */
public class NetworkExecutor {
    private final boolean async;
    private final RuntimeThread runtimeThread;
    private final APICallback callback;

    private NetworkExecutor(Builder builder) {
        this.async = builder.async;
        this.runtimeThread = builder.runtimeThread;
        this.callback = builder.callback;
    }

    public void execute(OkHttpClient client, Request request) {
        Call call = client.newCall(request);
        if (async) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliver(null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    handle(response);
                }
            });
        } else {
            try {
                handle(call.execute());
            } catch (IOException e) {
                deliver(null, e);
            }
        }
    }

    private void handle(Response response) {
        try {
            String body = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful()) {
                deliver(body, null);
            } else {
                deliver(null, new IOException("HTTP " + response.code()));
            }
        } catch (IOException e) {
            deliver(null, e);
        } finally {
            response.close();
        }
    }

    private void deliver(final String data, final Throwable error) {
        if (callback == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFail(error);
                }
            }
        };
        if (runtimeThread == RuntimeThread.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }

    public static class Builder {
        private boolean async;
        private RuntimeThread runtimeThread;
        private APICallback callback;

        public Builder async(boolean async) {
            this.async = async;
            return this;
        }

        public Builder callback(RuntimeThread runtimeThread, APICallback callback) {
            this.runtimeThread = runtimeThread;
            this.callback = callback;
            return this;
        }

        public NetworkExecutor build() {
            return new NetworkExecutor(this);
        }
    }
}
