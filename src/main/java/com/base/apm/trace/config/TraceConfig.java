package com.base.apm.trace.config;

public class TraceConfig {

    private final boolean anrTraceEnable;
    private final boolean evilMsgEnable;
    private final boolean devEnv;

    /**
     * @param anrTraceEnable watch main-thread messages for ANRs
     * @param evilMsgEnable  also report messages that run longer than 2 s
     * @param devEnv         log the cost of every message
     */
    public TraceConfig(boolean anrTraceEnable, boolean evilMsgEnable, boolean devEnv) {
        this.anrTraceEnable = anrTraceEnable;
        this.evilMsgEnable = evilMsgEnable;
        this.devEnv = devEnv;
    }

    public boolean isAnrTraceEnable() {
        return anrTraceEnable;
    }

    public boolean isEvilMsgEnable() {
        return evilMsgEnable;
    }

    public boolean isDevEnv() {
        return devEnv;
    }
}
