package com.base.apm.trace.core;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.base.apm.trace.tracer.Tracer;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells its observers when the main looper begins and ends each message, through the looper's
 * message logging.
 */
public class UIThreadMonitor {

    private static final UIThreadMonitor sMonitor = new UIThreadMonitor();

    private final Set<Tracer> observers = new CopyOnWriteArraySet<>();
    private boolean started;
    private long beginNs;
    private long cpuBeginMs;

    private final Printer printer = new Printer() {
        @Override
        public void println(String log) {
            if (log.startsWith(">")) {
                beginNs = System.nanoTime();
                cpuBeginMs = SystemClock.currentThreadTimeMillis();
                for (Tracer observer : observers) {
                    observer.dispatchBegin(log, beginNs, cpuBeginMs, beginNs);
                }
            } else if (log.startsWith("<")) {
                long endNs = System.nanoTime();
                long cpuEndMs = SystemClock.currentThreadTimeMillis();
                for (Tracer observer : observers) {
                    observer.dispatchEnd(beginNs, cpuBeginMs, endNs, cpuEndMs, beginNs, false);
                }
            }
        }
    };

    public static UIThreadMonitor getMonitor() {
        return sMonitor;
    }

    public synchronized void onStart() {
        if (!started) {
            started = true;
            Looper.getMainLooper().setMessageLogging(printer);
        }
    }

    public synchronized void onStop() {
        if (started) {
            started = false;
            Looper.getMainLooper().setMessageLogging(null);
        }
    }

    public void addObserver(Tracer observer) {
        observers.add(observer);
    }

    public void removeObserver(Tracer observer) {
        observers.remove(observer);
    }

    /**
     * Cost of the frame callback queue of the given type (input, animation, traversal) for the
     * message of token. The choreographer's queues are not hooked, so this is always 0.
     */
    public long getQueueCost(int type, long token) {
        return 0;
    }
}
