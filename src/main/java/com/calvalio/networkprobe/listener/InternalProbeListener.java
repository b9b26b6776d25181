/*
 * Callbacks through which a probe's tasks report one action: its start, the DNS answer for each
 * host, each host's start and then its finish or error as a ProbeResponse, completion, and error
 * events carrying a string map.
 */
package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

/**
 * The steps of one probe action, as its tasks report them.
 */
public interface InternalProbeListener {

    void onStart();

    void onDnsForHost(String host, List<InetAddress> addressList, int result);

    void onProbeOneHostStart(ProbeRequest probeRequest);

    void onProbeOneHostFinish(ProbeResponse probeResponse);

    void onProbeOneHostError(ProbeResponse probeResponse);

    void onComplete();

    void onError(String eventId, String msg, Map<String, String> map);
}
