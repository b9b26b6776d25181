package com.calvalio.networkprobe.request;

import java.net.InetAddress;
import java.net.URI;
import java.util.List;

/**
 * One host to probe: its protocol code (5 = WebSocket) and its base URL, with the addresses that
 * its name resolved to.
 */
public class ProbeRequest {

    public final int protocol;
    private final String path;
    public List<InetAddress> inetAddressList;

    public ProbeRequest(int protocol, String path) {
        this.protocol = protocol;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The host name of the path, or null when the path is no URL. */
    public String getHost() {
        try {
            return URI.create(path).getHost();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
