/*
 * Runs probe actions under one lock, with two paths chosen by action type. Type 2 actions start at
 * once and are tracked as running. Every other type waits in a FIFO queue and starts only when
 * nothing is running. finish() removes a completed action and starts the next queued one. cancel()
 * and cancelAll() either cancel running actions or drop queued ones.
 */
package com.calvalio.networkprobe.dispatch;

import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.utils.LogUtil;

import java.util.ArrayDeque;
import java.util.Deque;

public class ProbeActionDispatcher {

    /**
     * Created lazily on the first getInstance() call; there is no other constructor path.
     */
    private static ProbeActionDispatcher INSTANCE;

    /**
     * Queued non-type-2 actions, started in FIFO order by promoteAndExecute().
     */
    private final Deque<IAction> readyAsyncCalls = new ArrayDeque<>();
    /**
     * Holds every action that has been started, of either type; while it is non-empty, no queued
     * action is started.
     */
    private final Deque<IAction> runningSyncActions = new ArrayDeque<>();

    private ProbeActionDispatcher() {

    }

    public static ProbeActionDispatcher getInstance() {
        if (INSTANCE == null) {
            synchronized (ProbeActionDispatcher.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ProbeActionDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 执行任务
     * @param action    探测任务
     */
    public synchronized void execute(IAction action) {
        // Type 2 skips the queue and runs even if other actions are already running. While it is
        // running, it blocks queued actions from starting.
        if (action.getType() == 2) {
            runningSyncActions.add(action);
            action.execute();
        } else {
            readyAsyncCalls.add(action);
            // If something is running, the action stays queued; finish() on the running action
            // will start it later.
            if (runningSyncActions.size() >0 ) {
                return;
            }
            promoteAndExecute();
        }
    }

    /**
     * Must be called once per started action. Otherwise runningSyncActions never empties and the
     * queue stalls. An unknown action is only logged, and the queue is still advanced.
     */
    public synchronized void finish(IAction action) {
        LogUtil.e("NetstatCheck","[ProbeActionDispatcher][finish]type: "+action.getType());
        synchronized (runningSyncActions) {
            if (!runningSyncActions.remove(action)) {
                LogUtil.e("NetstatCheck","[ProbeActionDispatcher][finish] remove error");
            }
        }

        promoteAndExecute();
    }

    /**
     * Called only from synchronized methods. It starts at most one queued action per call, and
     * only when none is running. Each later start therefore depends on the next finish() call.
     */
    private void promoteAndExecute() {
        if (readyAsyncCalls.size() == 0 || runningSyncActions.size() > 0) {
            return;
        }
        IAction action = readyAsyncCalls.pop();
        runningSyncActions.add(action);
        action.execute();
    }

    /**
     * Queued actions are dropped without being cancelled; only started actions get cancel().
     */
    public synchronized void cancelAll() {
        readyAsyncCalls.clear();
        synchronized (runningSyncActions) {
            if (runningSyncActions.size() == 0) {
                return;
            }
            for (IAction call : runningSyncActions) {
                call.cancel();
            }
        }
    }

    /**
     * An action that has started is cancelled but stays in runningSyncActions until its own
     * finish() call. An action that has not started is simply removed from the queue.
     */
    public void cancel(IAction action) {
        if (action == null) {
            return;
        }
        if (action.isExecuted()) {
            action.cancel();
        } else {
            synchronized (this) {
                if (!readyAsyncCalls.remove(action)) {
                    LogUtil.e("NetstatCheck","[ProbeActionDispatcher][cancel] remove error");
                }
            }
        }
    }
}
