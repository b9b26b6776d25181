/*
 * Holds what probing one host found: the request, the resolved addresses, the connect and total
 * costs, success and message, and a separate ping outcome; toMap flattens all of it into a string
 * map.
 */
package com.calvalio.networkprobe.response;

import com.calvalio.networkprobe.request.ProbeRequest;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The result of probing one host. Costs are in ms.
 */
public class ProbeResponse {

    public final ProbeRequest probeRequest;
    public long start;
    public int connectCost;
    public int totalCost;
    public boolean result;
    public String msg;
    public String inetAddressList;
    public String inetAddress;
    public boolean pingResult;
    public int pingCost;
    public String pingInetAddress;

    public ProbeResponse(ProbeRequest probeRequest) {
        this.probeRequest = probeRequest;
        if (probeRequest.inetAddressList != null && !probeRequest.inetAddressList.isEmpty()) {
            StringBuilder list = new StringBuilder();
            for (InetAddress address : probeRequest.inetAddressList) {
                list.append(list.length() > 0 ? "," : "").append(address.getHostAddress());
            }
            inetAddressList = list.toString();
            inetAddress = probeRequest.inetAddressList.get(0).getHostAddress();
        }
    }

    /**
     * Booleans become "1" or "0" and numbers their decimal text, while a null message, address
     * list or address becomes "", so those entries are never null.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("path", probeRequest.getPath());
        map.put("protocol", String.valueOf(probeRequest.protocol));
        map.put("result", result ? "1" : "0");
        map.put("msg", msg == null ? "" : msg);
        map.put("dns", inetAddressList == null ? "" : inetAddressList);
        map.put("ip", inetAddress == null ? "" : inetAddress);
        map.put("connect_cost", String.valueOf(connectCost));
        map.put("total_cost", String.valueOf(totalCost));
        map.put("ping_result", pingResult ? "1" : "0");
        map.put("ping_cost", String.valueOf(pingCost));
        map.put("ping_ip", pingInetAddress == null ? "" : pingInetAddress);
        return map;
    }
}
