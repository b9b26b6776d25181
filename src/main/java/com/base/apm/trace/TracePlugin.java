/*
 * Plugin that, while started, turns on main-looper message logging and keeps one AnrTracer alive.
 * The tracer is created on the first start and reused across restarts.
 */
package com.base.apm.trace;

import com.base.apm.plugin.Plugin;
import com.base.apm.trace.config.TraceConfig;
import com.base.apm.trace.core.UIThreadMonitor;
import com.base.apm.trace.tracer.AnrTracer;

/**
 * Watches the main thread's messages through AnrTracer while started.
 */
public class TracePlugin extends Plugin {

    private final TraceConfig traceConfig;
    private AnrTracer anrTracer;

    public TracePlugin(TraceConfig traceConfig) {
        this.traceConfig = traceConfig;
    }

    @Override
    public String getTag() {
        return "Trace";
    }

    @Override
    public void start() {
        super.start();
        UIThreadMonitor.getMonitor().onStart();
        if (anrTracer == null) {
            anrTracer = new AnrTracer(traceConfig);
        }
        anrTracer.onStartTrace();
    }

    @Override
    public void stop() {
        super.stop();
        if (anrTracer != null) {
            // The tracer is closed before logging is turned off, the reverse of the order in
            // start.
            anrTracer.onCloseTrace();
        }
        UIThreadMonitor.getMonitor().onStop();
    }
}
