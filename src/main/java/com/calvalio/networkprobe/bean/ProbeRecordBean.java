/*
 * Holds what one probe found for a host: protocol and path are fixed in the constructor, and every
 * other field is public and set later.
 */
package com.calvalio.networkprobe.bean;

/**
 * What a probe shows for one host.
 */
public class ProbeRecordBean {

    public final int protocol;
    public final String path;
    public boolean result;
    public String msg;
    /**
     * Addresses are kept here as a String.
     */
    public String inetAddressList;
    public String curInetAddress;
    public int connectCost;
    public int totalCost;
    public boolean pingResult;
    public int pingCost;
    public String pingInetAddress;

    public ProbeRecordBean(int protocol, String path) {
        this.protocol = protocol;
        this.path = path;
    }
}
