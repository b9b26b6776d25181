/*
 * Probes one host over WebSocket and blocks the calling thread until a single outcome is known. It
 * opens a socket to the request path plus "/pingpong", sends a greeting once the socket is open,
 * and waits for the first reply, a failure or a 60-second timeout. Socket callbacks run on another
 * thread, so a shared flag lets only the first of these outcomes report, and a latch wakes the
 * waiting thread. Timing and ping data are written into one response object before the listener is
 * told. The socket is always closed on exit.
 */
package com.calvalio.networkprobe.task;

import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.LogUtil;
import com.calvalio.networkprobe.utils.NetworkUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class ProbeWsTask implements ITask {

    private final ProbeRequest probeRequest;
    private final InternalProbeListener mListener;
    private OkHttpClient okHttpClient;

    private ProbeWsTask(ProbeRequest probeRequest, InternalProbeListener listener) {
        this.probeRequest = probeRequest;
        mListener = listener;
    }

    public static ProbeWsTask newTask(ProbeRequest probeRequest, RealAction action) {
        // The listener and HTTP client both come from the action, so every task of that action
        // shares one client and reports to one listener.
        ProbeWsTask task = new ProbeWsTask(probeRequest, action.getInternalProbeListener());
        task.okHttpClient = action.getOkHttpClient();

        return task;
    }

    @Override
    public void execute() {
        final ProbeResponse probeResponse = new ProbeResponse(probeRequest);
        final String url = (probeRequest.getPath() + "/pingpong");
        mListener.onProbeOneHostStart(probeRequest);
        // Both connectCost and totalCost are measured from this moment, so totalCost includes the
        // connect time.
        probeResponse.start = System.currentTimeMillis();
        WebSocket webSocket = null;

        final CountDownLatch latch = new CountDownLatch(1);
        // Set by whichever of reply, failure or timeout comes first. This makes sure the listener
        // gets exactly one finish-or-error call from those paths.
        final AtomicBoolean reported = new AtomicBoolean(false);
        try {
            Request wsRequest = new Request.Builder().url(url).build();
            webSocket = okHttpClient.newWebSocket(wsRequest, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    // If the socket opens 120 ms after start, connectCost is 120. It stays 0 when
                    // the socket never opens.
                    probeResponse.connectCost = (int) (System.currentTimeMillis() - probeResponse.start);
                    LogUtil.d("NetstatCheck","[WebSocket][onOpen][cost]"+probeResponse.connectCost);
                    // The probe counts as successful only when the server answers; opening the
                    // socket is not enough.
                    webSocket.send("hello");
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {

                    LogUtil.d("NetstatCheck","[WebSocket][onMessage]" + text);
                    // Only the first message counts; later messages are just logged.
                    if (!reported.compareAndSet(false, true)) {
                        return;
                    }

                    probeResponse.result = true;
                    probeResponse.totalCost = (int) (System.currentTimeMillis() - probeResponse.start);

                    // The ping runs on the socket callback thread before the listener is told, and
                    // the waiting thread is released only afterwards.
                    NetworkUtil.ping(probeRequest, probeResponse);
                    mListener.onProbeOneHostFinish(probeResponse);
                    latch.countDown();
                }

                @Override
                public void onClosed(WebSocket socket, int code, String reason) {
                    LogUtil.d("NetstatCheck","[WebSocket][onClosed]code="+code+"; reason="+reason);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable tr, Response response) {
                    // Drops a failure that comes after a reply or after the timeout has already
                    // reported.
                    if (!reported.compareAndSet(false, true)) {
                        return;
                    }
                    probeResponse.result = false;
                    // A null throwable still gives a readable message.
                    probeResponse.msg = tr != null ? tr.getMessage() : "unknown reason";
                    LogUtil.e("NetstatCheck","[WebSocket]onFailure--->" + probeResponse.msg);
                    probeResponse.totalCost = (int) (System.currentTimeMillis() - probeResponse.start);

                    NetworkUtil.ping(probeRequest, probeResponse);
                    mListener.onProbeOneHostError(probeResponse);
                    latch.countDown();
                }
            });

            // If 60 seconds pass with no reply, the wait ends and the error callback fires here,
            // and the socket is closed below.
            if (!latch.await(60, TimeUnit.SECONDS) && reported.compareAndSet(false, true)) {
                // On timeout no ping is done, and connectCost keeps whatever onOpen set, if it
                // ran.
                probeResponse.result = false;
                probeResponse.msg = "timeout";
                probeResponse.totalCost = (int) (System.currentTimeMillis() - probeResponse.start);
                mListener.onProbeOneHostError(probeResponse);
            }
        } catch (Exception e) {
            // Exceptions come from building the request (such as an invalid URL), from opening the
            // socket, or from an interrupted wait. No timing is set here.
            latch.countDown();
            probeResponse.result = false;
            probeResponse.msg = e.getMessage();
            mListener.onProbeOneHostError(probeResponse);
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        } finally {
            if (webSocket != null) {
                try {
                    // Closed on every path, including after a success, with application close code
                    // 4900. A failure while closing is ignored, so it cannot replace the outcome
                    // already reported.
                    webSocket.close(4900,"end");
                } catch (Exception e) {

                }
            }
        }
    }
}
