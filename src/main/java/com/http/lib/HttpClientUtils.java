/*
 * Posts form bodies through the client HttpConfig holds and reports to a StringCallback on the
 * main thread, except onSuccessAsync. post builds the body once, then send enqueues it to one host
 * of the list. When no response arrives and line switching is on, nextLine probes the later hosts
 * in order and send runs again on the first one that answers. A request ends in onSuccess or
 * onError, and each is followed by onFinish in the same main-thread task.
 */
package com.http.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.http.lib.callback.StringCallback;
import com.http.lib.config.HttpConfig;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends form POSTs with the shared client of HttpConfig and hands the answers to a StringCallback.
 */
public class HttpClientUtils {

    private static final HttpClientUtils INSTANCE = new HttpClientUtils();

    private Context context;

    public static HttpClientUtils getInstance() {
        return INSTANCE;
    }

    public HttpClientUtils init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public HttpConfig config() {
        return HttpConfig.getInstance();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Posts params (null values left out) to the first host + path. With switchLines on, a host that
     * cannot be reached hands the request to the next host that answers the probe path (the
     * configured one when probePath is null).
     */
    public void post(List<String> hosts, String path, Map<String, String> params, boolean switchLines,
                     String probePath, StringCallback callback) {
        final StringCallback cb = callback != null ? callback : new StringCallback();
        // On the main thread onStart runs right here, before the request is built; from any other
        // thread it is only posted, so the network call may start first.
        runOnMain(cb::onStart);
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        send(hosts, 0, path, form.build(), switchLines, probePath, cb);
    }

    private void send(final List<String> hosts, final int index, final String path, final FormBody body,
                      final boolean switchLines, final String probePath, final StringCallback cb) {
        final Request request;
        try {
            // An empty host list or a malformed URL throws here and ends in onError with a null
            // request, with no network call made.
            request = new Request.Builder().url(hosts.get(index) + path).post(body).build();
        } catch (Exception e) {
            fail(null, e, cb);
            return;
        }
        config().getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a call that got no HTTP response at all switches lines, never an error
                // status. With hosts A, B, C: A fails, B's probe fails, C answers, so the body
                // goes to C; if C then fails, no host follows index 2 and the error is reported.
                int next = switchLines ? nextLine(hosts, index, probePath, cb) : -1;
                if (next >= 0) {
                    send(hosts, next, path, body, true, probePath, cb);
                } else {
                    fail(request, e, cb);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check; the finally block closes the
                    // response on every path.
                    final String text = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(request, new HttpException(null, "HTTP " + response.code()), cb);
                        return;
                    }
                    // Runs on the OkHttp callback thread; if it throws, the request ends in
                    // onError instead of onSuccess.
                    cb.onSuccessAsync(request, text);
                    runOnMain(() -> {
                        cb.onSuccess(request, text);
                        cb.onFinish();
                    });
                } catch (Exception e) {
                    fail(request, e, cb);
                } finally {
                    response.close();
                }
            }
        });
    }

    private int nextLine(List<String> hosts, int failed, String probePath, final StringCallback cb) {
        // There is no later host to try, so not even a START event is sent.
        if (failed + 1 >= hosts.size()) {
            return -1;
        }
        runOnMain(() -> cb.switchLines(hosts, SwitchState.START));
        // The per-call probe path wins; when both are null, the bare host URL is probed.
        String probe = probePath != null ? probePath : config().getProbePath();
        for (int i = failed + 1; i < hosts.size(); i++) {
            Request request = new Request.Builder().url(hosts.get(i) + (probe != null ? probe : "")).build();
            // Probes block, one after another, on the thread that reported the failure. Any HTTP
            // response, even an error status, counts as an answer; only an exception moves on to
            // the next host.
            try (Response ignored = config().getHttpClient().newCall(request).execute()) {
                runOnMain(() -> cb.switchLines(hosts, SwitchState.SUCCESS));
                return i;
            } catch (Exception ignored) {
            }
        }
        runOnMain(() -> cb.switchLines(hosts, SwitchState.FAILED));
        return -1;
    }

    /**
     * An HttpException without a cause (a server status that is not 2xx) is passed on as it is.
     */
    private void fail(final Request request, Throwable t, final StringCallback cb) {
        // Anything else, including an HttpException that has a cause, is converted by
        // HttpException.handleException.
        final HttpException e = t instanceof HttpException && t.getCause() == null
                ? (HttpException) t : HttpException.handleException(t);
        runOnMain(() -> {
            cb.onError(request, e);
            cb.onFinish();
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
