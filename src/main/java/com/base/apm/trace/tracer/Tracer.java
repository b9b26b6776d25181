/*
 * Base class for main-looper observers. onStartTrace and onCloseTrace are synchronized and flip
 * the alive flag only on a change, so onAlive and onDead run once per transition however often
 * they are called. The dispatch methods are empty hooks for subclasses.
 */
package com.base.apm.trace.tracer;

import com.base.apm.AppActiveSkynetDelegate;

/**
 * Observes the main looper's messages while alive.
 */
public abstract class Tracer {

    private boolean isAlive;

    public final synchronized void onStartTrace() {
        if (!isAlive) {
            isAlive = true;
            onAlive();
        }
    }

    public final synchronized void onCloseTrace() {
        if (isAlive) {
            isAlive = false;
            onDead();
        }
    }

    public void onAlive() {
    }

    public void onDead() {
    }

    public void dispatchBegin(String log, long beginNs, long cpuBeginMs, long token) {
    }

    public void dispatchEnd(long beginNs, long cpuBeginMs, long endNs, long cpuEndMs, long token, boolean isBelongFrame) {
    }

    public boolean isForeground() {
        return AppActiveSkynetDelegate.INSTANCE.isAppForeground();
    }
}
