/*
 * Dynamic-proxy handler that forwards each call to a wrapped idle handler. For queueIdle, it also
 * records the handler's class name and elapsed uptime milliseconds in AggregationMessage.
 */
package com.base.apm.trace.tracer;

import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs an idle handler and records its cost in the message history.
 */
public class IdleHandlerInvocationHandler implements InvocationHandler {

    private final MessageQueue.IdleHandler idleHandler;

    public IdleHandlerInvocationHandler(MessageQueue.IdleHandler idleHandler) {
        this.idleHandler = idleHandler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        long start = SystemClock.uptimeMillis();
        try {
            return method.invoke(idleHandler, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees the idle handler's own exception.
            throw e.getCause();
        } finally {
            // Recorded in finally, so a queueIdle that throws is still timed.
            if ("queueIdle".equals(method.getName())) {
                AggregationMessage.getInstance().recordIdleHandlerInfo(idleHandler.getClass().getName(),
                        SystemClock.uptimeMillis() - start);
            }
        }
    }
}
