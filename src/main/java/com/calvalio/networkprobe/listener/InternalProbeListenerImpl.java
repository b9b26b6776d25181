/*
 * Turns the per-host callbacks of one probe action into tracking events and, for non-type-1
 * actions, into result records for the caller's OnProbeListener. Each host result and each error
 * is reported as a "probe_network" event, even after the action is cancelled. The report is
 * enriched with the network type, the SIM operator and a trigger label taken from the action type.
 * When results are displayed, onProbeOneHostStart creates one record per request path. Finish and
 * error callbacks then fill that record and forward it. onComplete hands all records to the caller
 * as one list.
 */
package com.calvalio.networkprobe.listener;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.trackingdata.Track;
import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.LogUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InternalProbeListenerImpl implements InternalProbeListener {

    /**
     * Used only for the READ_PHONE_STATE permission check in getSimOperator.
     */
    private Context mContext;
    private final IAction action;
    private final OnProbeListener mListener;
    /**
     * False only for type 1 actions. In that case no records are built or forwarded, and
     * onComplete receives an empty list.
     */
    private boolean displayResult;
    /**
     * Sent as "trigger_type" with every event: type 1 maps to "sdk", type 2 to "user", and any
     * other type to "cp".
     */
    private final String mEventSourceTypeStr;
    /**
     * Keyed by request path, so two requests with the same path share one record, and the later
     * result overwrites the earlier one.
     */
    private Map<String, ProbeRecordBean> records = new HashMap<>();

    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;

    public InternalProbeListenerImpl(Context context, IAction action, OnProbeListener listener) {
        this.mContext = context;
        this.action = action;
        if (action.getType() == 1) {
            mEventSourceTypeStr = "sdk";
        } else if (action.getType() == 2) {
            mEventSourceTypeStr = "user";
        } else {
            mEventSourceTypeStr = "cp";
        }

        displayResult = action.getType() != 1;
        mListener = listener;

        // Either manager may be null. The network and operator helpers then add nothing to the
        // event map.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onStart() {
        LogUtil.d("NetstatCheck","[ProbeListener]onStart");
    }

    @Override
    public void onDnsForHost(String host, List<InetAddress> addressList, int result) {
        LogUtil.d("NetstatCheck","[ProbeListener]" + "onDnsForHost--->" + host);
    }

    @Override
    public void onProbeOneHostStart(ProbeRequest probeRequest) {
        // A cancelled action gets no record. Skipping here also stops later results for this path
        // from being shown.
        if (action.isCanceled()) {
            return;
        }
        LogUtil.d("NetstatCheck","[ProbeListener]" + "onProbeOneHostStart--->" + probeRequest.getPath());

        if (displayResult) {
            // A record is only added if none exists for this path, so a repeated start keeps the
            // first record.
            ProbeRecordBean record = records.get(probeRequest.getPath());
            if (record == null) {
                String path = probeRequest.getPath();
                records.put(path, new ProbeRecordBean(probeRequest.protocol, path));
            }
        }
    }

    @Override
    public void onProbeOneHostFinish(ProbeResponse probeResponse) {
        // The event is reported before the cancel check, so a cancelled probe still produces its
        // tracking event.
        reportEvent(getEventId(probeResponse.probeRequest.protocol),probeResponse);

        if (action.isCanceled()) {
            return;
        }
        LogUtil.d("NetstatCheck","[ProbeListener]" + "onProbeOneHostFinish--->" + probeResponse.probeRequest.getPath());
        if (displayResult) {
            // Relies on onProbeOneHostStart having created a record for the same path.
            notify(probeResponse);
        }
    }

    @Override
    public void onProbeOneHostError(ProbeResponse probeResponse) {

        // This path is the same as in onProbeOneHostFinish; the listener does not tell success
        // from failure apart. Each case is told apart by the response's own result and msg.
        reportEvent(getEventId(probeResponse.probeRequest.protocol),probeResponse);

        if (action.isCanceled()) {
            return;
        }
        LogUtil.d("NetstatCheck","[ProbeListener]" + "onProbeOneHostError--->" + probeResponse.probeRequest.getPath());

        if (displayResult) {
            notify(probeResponse);
        }
    }

    @Override
    public void onComplete() {
        if (action.isCanceled()) {
            return;
        }
        LogUtil.d("NetstatCheck","[ProbeListener]onComplete");

        // The list follows HashMap iteration order, not the order in which the hosts were probed.
        List<ProbeRecordBean> list = new ArrayList<>(records.size());
        Iterator<String> iterator = records.keySet().iterator();
        while (iterator.hasNext()) {
            list.add(records.get(iterator.next()));
        }
        mListener.onComplete(list);
    }

    @Override
    public void onError(String eventId,String msg,Map<String,String> map) {
        // The caller's map is changed in place: the network, operator and trigger keys are added
        // to it.
        reportEvent(eventId,map);

        if (action.isCanceled()) {
            return;
        }

        LogUtil.d("NetstatCheck","[ProbeListener]onError--->" + msg);

        // Only the message reaches the caller; the event id and the map go only to tracking.
        mListener.onError(msg);
    }

    /**
     * Copies every result field from the response into the record kept for its path. The same
     * record object is passed both here and in the final onComplete list.
     */
    private void notify(ProbeResponse probeResponse) {
        ProbeRecordBean record = records.get(probeResponse.probeRequest.getPath());
        record.result = probeResponse.result;
        record.msg = probeResponse.msg;
        record.inetAddressList = probeResponse.inetAddressList;
        record.curInetAddress = probeResponse.inetAddress;
        record.connectCost = probeResponse.connectCost;
        record.totalCost = probeResponse.totalCost;
        record.pingResult = probeResponse.pingResult;
        record.pingCost = probeResponse.pingCost;
        record.pingInetAddress = probeResponse.pingInetAddress;

        mListener.onProbeOneHostFinish(record);
    }

    private void reportEvent(String eventId,ProbeResponse probeResponse) {
        Map<String,String> map = probeResponse.toMap();
        reportEvent(eventId,map);
    }

    private void reportEvent(String eventId, Map<String,String> map) {

        // The extra keys overwrite any entries with the same name already produced by the
        // response's toMap().
        getNetworkInfo(map);
        getSimOperator(map);
        map.put("trigger_type",mEventSourceTypeStr);

        // eventId is passed twice, in two separate argument positions, alongside the fixed
        // "probe_network" category and the value "1".
        Track.getInstance().reportCustomEvent(
                true,
                "probe_network",
                eventId,
                eventId,
                "1",
                map);

    }

    private void getNetworkInfo(Map<String, String> map) {
        if (connectivityManager != null) {
            // No active network leaves both network keys out of the event, rather than reporting
            // them as unavailable.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                map.put("network_type", info.getTypeName());
                map.put("network_available", info.isAvailable() ? "1" : "0");
            }
        }
    }

    private void getSimOperator(Map<String, String> map) {
        if (telephonyManager != null) {
            // The "operator" key is added only when the app holds READ_PHONE_STATE. An empty
            // operator name is reported as "unknown".
            if (mContext.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                String operator = telephonyManager.getSimOperatorName();
                map.put("operator", TextUtils.isEmpty(operator) ? "unknown" : operator);
            }
        }
    }

    /**
     * Maps a protocol code to the event id, for example 6 to "download". Any code outside 1, 2, 3,
     * 5 and 6 (such as 4) gives "unknown".
     */
    private String getEventId(int protocol) {
        switch (protocol) {
            case 1:
                return "http";

            case 2:
                return "tcp";

            case 6:
                return "download";

            case 5:
                return "websocket";

            case 3:
                return "udp";

            default:
                return "unknown";
        }
    }
}
