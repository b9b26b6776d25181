/*
 * Runs one probe over its list of hosts. Progress goes to an InternalProbeListenerImpl, which is
 * given a wrapper around the caller's listener. The wrapper forwards each callback and, when a run
 * completes with results, passes them to GscNetworkProbeHelper.report. execute() starts work at
 * most once per instance, and the dispatcher's finish is called however probe() ends.
 */
package com.calvalio.networkprobe.action;

import android.content.Context;

import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.dispatch.ProbeActionDispatcher;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.listener.InternalProbeListenerImpl;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.task.ProbeWsTask;
import com.calvalio.networkprobe.utils.NetworkUtil;
import com.gs.android.base.utils.ResourceUtil;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Probes its hosts one after another on its own thread, then stores and reports the results and
 * tells the dispatcher that it has finished.
 */
public class RealAction implements IAction {

    private final Context context;
    private final int type;
    private final List<ProbeRequest> requests;
    private final OnProbeListener listener;
    private final InternalProbeListener internalProbeListener;
    /**
     * volatile because cancel() and the getters can be called from threads other than the probe
     * thread, which reads canceled.
     */
    private volatile boolean executed;
    private volatile boolean canceled;

    public RealAction(Context context, int type, List<ProbeRequest> requests, OnProbeListener listener) {
        // Holds the application context, so an activity passed in is not kept alive by a long run.
        this.context = context.getApplicationContext();
        this.type = type;
        this.requests = requests;
        this.listener = listener;
        // The wrapper calls the caller's listener first in each callback, so a null listener fails
        // on the first callback.
        internalProbeListener = new InternalProbeListenerImpl(this.context, this, new OnProbeListener() {
            @Override
            public void onProbeOneHostFinish(ProbeRecordBean record) {
                RealAction.this.listener.onProbeOneHostFinish(record);
            }

            @Override
            public void onComplete(List<ProbeRecordBean> records) {
                RealAction.this.listener.onComplete(records);
                // A run with no results is neither stored nor reported.
                if (!records.isEmpty()) {
                    GscNetworkProbeHelper.report(RealAction.this.context, RealAction.this.type, records);
                }
            }

            @Override
            public void onError(String msg) {
                RealAction.this.listener.onError(msg);
            }
        });
    }

    public InternalProbeListener getInternalProbeListener() {
        return internalProbeListener;
    }

    public OkHttpClient getOkHttpClient() {
        return GscNetworkProbeHelper.getOkHttpClient();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public synchronized void execute() {
        // synchronized together with the flag makes a second execute() do nothing, so one action
        // never starts two threads.
        if (executed) {
            return;
        }
        executed = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    probe();
                } finally {
                    // Being in finally, this runs even when probe() returns early or throws.
                    ProbeActionDispatcher.getInstance().finish(RealAction.this);
                }
            }
        }, "NetworkProbe").start();
    }

    private void probe() {
        internalProbeListener.onStart();
        // With no network the run ends with an error whose reason is network_unavailable;
        // onComplete is not called, so nothing is reported.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Map<String, String> map = new HashMap<>();
            map.put("reason", "network_unavailable");
            internalProbeListener.onError("network_unavailable", context.getString(
                    ResourceUtil.getStringId(context, "gsc_network_probe_network_unavailable")), map);
            return;
        }
        for (ProbeRequest request : requests) {
            // Cancel is checked only between hosts, so a host already being probed runs to its
            // end, and a cancelled run skips onComplete.
            if (canceled) {
                return;
            }
            String host = request.getHost();
            List<InetAddress> addresses = NetworkUtil.lookup(host);
            request.inetAddressList = addresses;
            // The last argument is 1 when the lookup found any address and 0 when it found none;
            // the task is built either way, with the addresses already set on its request.
            internalProbeListener.onDnsForHost(host, addresses, addresses.isEmpty() ? 0 : 1);
            ProbeWsTask.newTask(request, this).execute();
        }
        // Reached only when the loop ran to the end without a cancel.
        internalProbeListener.onComplete();
    }

    @Override
    public boolean isExecuted() {
        return executed;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
