/*
 * Network helpers for the probe: whether a connection is up, resolving a host to its addresses,
 * and a reachability check that writes its outcome into a ProbeResponse.
 */
package com.calvalio.networkprobe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkUtil {

    private static final int PING_TIMEOUT = 1000;

    /**
     * False when the connectivity service is missing or there is no active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The addresses that host resolves to, none when it does not resolve. */
    public static List<InetAddress> lookup(String host) {
        // A null host, which getHost gives for a path that is no URL, yields an empty list, as
        // does a failed resolution after it is logged, so callers never get null.
        if (host == null) {
            return new ArrayList<>();
        }
        try {
            return new ArrayList<>(Arrays.asList(InetAddress.getAllByName(host)));
        } catch (IOException | RuntimeException e) {
            LogUtil.e("NetstatCheck", "[dns]" + host + ": " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /** Checks that the request's host answers an echo and fills the ping fields of the response. */
    public static void ping(ProbeRequest probeRequest, ProbeResponse probeResponse) {
        // The cost includes the DNS lookup as well as the reachability wait of up to 1000 ms; when
        // the host resolves to nothing, only pingCost is written and the other ping fields keep
        // their values.
        long start = System.currentTimeMillis();
        List<InetAddress> addresses = lookup(probeRequest.getHost());
        if (!addresses.isEmpty()) {
            InetAddress address = addresses.get(0);
            probeResponse.pingInetAddress = address.getHostAddress();
            try {
                probeResponse.pingResult = address.isReachable(PING_TIMEOUT);
            } catch (IOException e) {
                probeResponse.pingResult = false;
            }
        }
        probeResponse.pingCost = (int) (System.currentTimeMillis() - start);
    }
}
