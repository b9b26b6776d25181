/*
 * OkHttp listener factory that gives every call its own listener, so start time and status code
 * never mix between calls. On end or failure, the listener passes url, method, code, cost and
 * error to the installed Skynet's NetworkPlugin.
 */
package com.base.apm.network;

import com.base.apm.Skynet;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * Times each OkHttp call of the client it is set on and hands the result to the installed
 * NetworkPlugin.
 */
public class SkynetEventListenerFactory implements EventListener.Factory {

    @Override
    public EventListener create(Call call) {
        return new TraceListener();
    }

    private static class TraceListener extends EventListener {
        private long startNs;
        /**
         * Stays -1 when the call fails before response headers arrive.
         */
        private int code = -1;

        @Override
        public void callStart(Call call) {
            startNs = System.nanoTime();
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            code = response.code();
        }

        @Override
        public void callEnd(Call call) {
            trace(call, null);
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            trace(call, ioe.toString());
        }

        /**
         * Does nothing if Skynet is not installed or holds no NetworkPlugin. The cost is
         * nanoseconds divided by 1,000,000, e.g. 250,000,000 ns gives 250 ms.
         */
        private void trace(Call call, String error) {
            if (!Skynet.isInstalled()) return;
            NetworkPlugin plugin = Skynet.with().getPluginByClass(NetworkPlugin.class);
            if (plugin != null) {
                plugin.onNetTrace(call.request().url().toString(), call.request().method(), code,
                        (System.nanoTime() - startNs) / 1000000L, error);
            }
        }
    }
}
