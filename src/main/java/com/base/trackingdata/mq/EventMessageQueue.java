/*
 * A process-wide unbounded FIFO of events between producers and the looper thread. put appends an
 * event and signals EventMessageLooper, one signal per event. take is called from the looper's
 * handler and returns null rather than waiting when there is nothing to hand out.
 */
package com.base.trackingdata.mq;

import java.util.concurrent.LinkedBlockingDeque;

public class EventMessageQueue {

    private static EventMessageQueue mInstance;

    private final LinkedBlockingDeque<EventMessage> deque;

    private EventMessageQueue() {
        deque = new LinkedBlockingDeque<>();
    }

    public static synchronized EventMessageQueue getInstance() {
        if (mInstance == null) {
            mInstance = new EventMessageQueue();
        }

        return mInstance;
    }


    public void put(EventMessage msg) {
        try {
            // The deque has no capacity limit, so put does not wait for space.
            deque.put(msg);
            EventMessageLooper.getInstance().sendMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    EventMessage take() {
        try {
            // Checking first keeps the blocking take from stalling the looper thread when the
            // deque is empty.
            if (deque.isEmpty()) return null;
            return deque.take();
        } catch (Exception e) {
            return null;
        }
    }
}
