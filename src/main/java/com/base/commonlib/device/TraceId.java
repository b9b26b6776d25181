package com.base.commonlib.device;

import java.util.UUID;

/**
 * Makes the ids that tie a run of tracked events together.
 */
public class TraceId {

    private static final TraceId INSTANCE = new TraceId();

    private TraceId() {
    }

    public static TraceId getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a new id on every call: 32 hex digits.
     */
    public String getTraceId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
