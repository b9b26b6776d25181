/*
 * Immutable settings for NetworkPlugin, made through Builder: whether successful calls and failed
 * calls are kept, and how many traces make one issue.
 */
package com.base.apm.network;

/**
 * Which finished calls NetworkPlugin keeps, and how many it gathers into one issue.
 */
public class NetworkTraceConfig {

    private final boolean traceNetSuccessEnable;
    private final boolean traceNetFailEnable;
    private final int aggregationNum;

    private NetworkTraceConfig(Builder builder) {
        traceNetSuccessEnable = builder.traceNetSuccessEnable;
        traceNetFailEnable = builder.traceNetFailEnable;
        aggregationNum = builder.aggregationNum;
    }

    public boolean isTraceNetSuccessEnable() {
        return traceNetSuccessEnable;
    }

    public boolean isTraceNetFailEnable() {
        return traceNetFailEnable;
    }

    public int getAggregationNum() {
        return aggregationNum;
    }

    public static class Builder {
        /**
         * Both kinds default to off, so a config built without setting them keeps no calls at all.
         */
        private boolean traceNetSuccessEnable;
        private boolean traceNetFailEnable;
        /**
         * The default of 1 reports each kept call as its own issue; with 10, an issue holds 10
         * calls. Values of 0 or below also report each call alone.
         */
        private int aggregationNum = 1;

        public Builder traceNetSuccessEnable(boolean enable) {
            traceNetSuccessEnable = enable;
            return this;
        }

        public Builder traceNetFailEnable(boolean enable) {
            traceNetFailEnable = enable;
            return this;
        }

        public Builder setAggregationNum(int num) {
            aggregationNum = num;
            return this;
        }

        public NetworkTraceConfig build() {
            return new NetworkTraceConfig(this);
        }
    }
}
