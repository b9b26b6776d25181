package com.calvalio.base.sm;

class TsHelper {

    /** The current time in ms, the clock of every captured event. */
    static long getCurTs() {
        return System.currentTimeMillis();
    }
}
