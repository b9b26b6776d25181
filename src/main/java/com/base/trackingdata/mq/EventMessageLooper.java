/*
 * A single background HandlerThread that turns queue signals into work. Each put on
 * EventMessageQueue calls sendMessage, which sends one WHAT message. Handling that message takes
 * at most one event from the queue and passes it to EventMessageHandler. Signals sent before
 * startLooper are counted in mPendingSignals and replayed once the handler exists, so nothing is
 * lost but nothing runs until startLooper is called.
 */
package com.base.trackingdata.mq;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class EventMessageLooper extends HandlerThread {

    private static final int WHAT = 2;
    private static final String NAME = "EventMessageLooper";
    private static EventMessageLooper mInstance;
    private Handler mHandler;
    private final Object mLock = new Object();
    /**
     * Counts signals that arrive while mHandler is still null; it is guarded by mLock.
     */
    private int mPendingSignals;

    private EventMessageLooper() {
        super(NAME);
    }


    public static synchronized EventMessageLooper getInstance() {
        if (mInstance == null) mInstance = new EventMessageLooper();

        return mInstance;
    }

    public void startLooper() {
        try {
            // A second call finds mHandler set and does nothing, so the thread is started only
            // once.
            if (mHandler == null) {
                mInstance.start();

                // getLooper blocks until the started thread has prepared its looper, so the
                // handler is bound to that thread.
                mHandler = new Handler(mInstance.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // One signal takes one event, so with three puts there are three takes; a
                        // take on an empty queue yields null, which the handler skips.
                        if (msg.what == WHAT) {
                            EventMessageHandler.getInstance().handleMessage(EventMessageQueue.getInstance().take());
                        }
                    }
                };
                // Replays every signal counted before the handler existed; for example, three
                // early puts leave the count at 3 and send three messages here.
                synchronized (mLock) {
                    while (mPendingSignals > 0) {
                        mHandler.sendEmptyMessage(WHAT);
                        mPendingSignals--;
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Before startLooper the signal is kept and sent once the looper starts, so no event is
     * handled until then.
     */
    void sendMessage() {
        synchronized (mLock) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(WHAT);
            } else {
                mPendingSignals++;
            }
        }
    }


}
