package com.gs.android.dc.domain.model;

import java.util.concurrent.TimeUnit;

/**
 * Connect and read timeouts, both in UNIT.
 */
public class Timeout {
    public static final TimeUnit UNIT = TimeUnit.SECONDS;

    private final long connectTimeout;
    private final long readTimeout;

    public Timeout(long connectTimeout, long readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }
}
