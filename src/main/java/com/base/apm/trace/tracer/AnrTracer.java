/*
 * Watches main-thread message dispatch for stalls. On each dispatch start it posts a delayed ANR
 * task (5 s) and, if enabled, a lag task (2 s) to a background looper, then removes both when
 * dispatch ends, so a report is built only when a message is still running at a deadline. Each
 * report carries the main thread's stack, the visible scene, recent message history and up to 20
 * pending queue messages; ANR reports add memory figures. The constructor also puts an idle
 * handler first in the main queue that wraps the other idle handlers in proxies. onAlive must run
 * before dispatchBegin, because the handlers are created there.
 */
package com.base.apm.trace.tracer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.trace.TracePlugin;
import com.base.apm.trace.config.TraceConfig;
import com.base.apm.trace.core.AppMethodBeat;
import com.base.apm.trace.core.UIThreadMonitor;
import com.base.apm.trace.util.Utils;
import com.base.apm.util.DeviceUtil;
import com.base.apm.util.ReflectUtils;
import com.base.apm.util.SkynetHandlerThread;
import com.base.apm.util.SkynetLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 监听ANR
 */
public class AnrTracer extends Tracer {
    private static final String TAG = "Skynet.AnrTracer";
    private final TraceConfig traceConfig;
    /**
     * Single reusable runnables: every dispatch reposts the same instance, so removeCallbacks in
     * dispatchEnd cancels whatever is still pending for it.
     */
    private volatile AnrHandleTask anrTask;
    private volatile LagHandleTask lagTask;
    private boolean isAnrTraceEnable;
    private boolean isEvilMsgTraceEnable;
    private Handler anrHandler;
    private Handler lagHandler;
    /**
     * Log text of the message now being dispatched, kept from dispatchBegin so dispatchEnd can
     * file it into the history.
     */
    private String curMsgInfo;
    private MessageQueue messageQueue;

    public AnrTracer(TraceConfig traceConfig) {
        this.traceConfig = traceConfig;
        isAnrTraceEnable = traceConfig.isAnrTraceEnable();
        isEvilMsgTraceEnable = traceConfig.isEvilMsgEnable();
        if (isAnrTraceEnable) {
            anrTask = new AnrHandleTask();
        }
        if (isEvilMsgTraceEnable) {
            lagTask = new LagHandleTask();
        }
        // Cached main queue, read by reflection in the idle hook and in getPendingMessages.
        messageQueue = Looper.getMainLooper().getQueue();
        try {
            // The queue copies mIdleHandlers into mPendingIdleHandlers before running them, so
            // being at index 0 lets this handler swap the later array entries before they run.
            ArrayList<MessageQueue.IdleHandler> mIdleHandlers = (ArrayList<MessageQueue.IdleHandler>) ReflectUtils.get(MessageQueue.class, "mIdleHandlers", messageQueue);
            mIdleHandlers.add(0, new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    try {
                        MessageQueue.IdleHandler[] idleHandlers = (MessageQueue.IdleHandler[]) ReflectUtils.get(MessageQueue.class, "mPendingIdleHandlers", messageQueue);
                        // Index 0 is this handler itself, so wrapping starts at 1; with no other
                        // idle handlers nothing is wrapped.
                        if (idleHandlers.length > 1) {
                            for (int i = 1; i < idleHandlers.length; i++) {
                                idleHandlers[i] = (MessageQueue.IdleHandler) Proxy.newProxyInstance(
                                        getClass().getClassLoader(),
                                        new Class[]{MessageQueue.IdleHandler.class},
                                        new IdleHandlerInvocationHandler(idleHandlers[i])
                                );
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true keeps this handler registered, so the wrapping repeats on
                    // every idle pass over the freshly copied array.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAlive() {
        super.onAlive();
        if (isAnrTraceEnable) {
            UIThreadMonitor.getMonitor().addObserver(this);
            // Both handlers run on the shared Skynet thread, so timeouts fire off the main thread
            // and can sample its stack while it is blocked.
            anrHandler = new Handler(SkynetHandlerThread.getDefaultHandler().getLooper());
            if (isEvilMsgTraceEnable) {
                lagHandler = new Handler(SkynetHandlerThread.getDefaultHandler().getLooper());
            }
        }
    }

    @Override
    public void onDead() {
        super.onDead();
        if (isAnrTraceEnable) {
            UIThreadMonitor.getMonitor().removeObserver(this);
            // A null token removes every pending task posted through this handler.
            anrHandler.removeCallbacksAndMessages(null);
            if (isEvilMsgTraceEnable) {
                lagHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void dispatchBegin(String log, long beginNs, long cpuBeginMs, long token) {
        super.dispatchBegin(log, beginNs, cpuBeginMs, token);
        curMsgInfo = log;
        anrTask.token = token;
        // 已消耗时间
        long cost = (System.nanoTime() - token) / 1000000L;
        // 发出5秒延时ANR监测任务
        anrHandler.postDelayed(anrTask, 5000 - cost);

        // 发出2秒延时dump主线程堆栈信息任务
        if (isEvilMsgTraceEnable) {
            // Same offset as the ANR task: with 300 ms already spent, the lag task fires after
            // 1700 ms.
            lagHandler.postDelayed(lagTask, 2000 - cost);
        }
    }

    @Override
    public void dispatchEnd(long beginNs, long cpuBeginMs, long endNs, long cpuEndMs, long token, boolean isBelongFrame) {
        super.dispatchEnd(beginNs, cpuBeginMs, endNs, cpuEndMs, token, isBelongFrame);
        // Wall time is converted from ns to ms; the CPU values are already in ms.
        long cost = (endNs - beginNs) / 1000000L;
        if (traceConfig.isDevEnv()) {
            long cpuCost = (cpuEndMs - cpuBeginMs);
            SkynetLog.v(TAG, "[dispatchEnd] token:%s cost:%sms cpu:%sms usage:%s",
                    token, cost, cpuCost, Utils.calculateCpuUsage(cpuCost, cost));
        }
        // Cancelling here means a message that finishes before its deadline never produces a
        // report.
        if (anrTask != null) {
            anrHandler.removeCallbacks(anrTask);
        }

        if (lagTask != null && isEvilMsgTraceEnable) {
            lagHandler.removeCallbacks(lagTask);
        }
        // Stores the message text captured at dispatchBegin together with its wall and CPU cost,
        // feeding the historyMessage field of later reports.
        AggregationMessage.getInstance().recordMessageInfo(curMsgInfo, cost, cpuEndMs - cpuBeginMs);
    }

    class LagHandleTask implements Runnable {

        @Override
        public void run() {
            // Foreground state is sampled before the stack and the plugin lookup.
            boolean isForegroundMainThread = isForeground();
            TracePlugin tracePlugin = Skynet.with().getPluginByClass(TracePlugin.class);
            if (null == tracePlugin) {
                return;
            }
            // Read from the background thread while the main thread is still inside the slow
            // message, so it shows where that message is at the 2 s mark.
            StackTraceElement[] stackTraceElements = Looper.getMainLooper().getThread().getStackTrace();
            Issue issue = new Issue();
            issue.setTag("Trace_EvilMethod");
            // Type 9 with the Trace_EvilMethod tag separates lag reports from ANR reports, which
            // use type 8.
            issue.setType(9);
            HashMap<String, String> extensions = new HashMap<>();
            extensions.put("isProcessForeground", String.valueOf(isForegroundMainThread));
            extensions.put("scene", AppMethodBeat.getVisibleScene());
            extensions.put("threadStack", Utils.getStack(stackTraceElements));
            extensions.put("historyMessage", AggregationMessage.getInstance().getHistoryMessages());
            extensions.put("pendingMessage", getPendingMessages());
            issue.setExtensions(extensions);

            tracePlugin.onDetectIssue(issue);

        }
    }

    class AnrHandleTask implements Runnable {
        AppMethodBeat.IndexRecord beginRecord;
        /**
         * Start timestamp of the dispatch being watched; dispatchBegin overwrites it each time.
         */
        long token;

        public AppMethodBeat.IndexRecord getBeginRecord() {
            return beginRecord;
        }

        AnrHandleTask() {
        }

        AnrHandleTask(AppMethodBeat.IndexRecord record, long token) {
            this.beginRecord = record;
            this.token = token;
        }

        @Override
        public void run() {

            // Memory and stack are captured at the 5 s deadline, before the plugin lookup that may
            // end the task early.
            long[] memoryInfo = dumpMemory();
            StackTraceElement[] stackTraceElements = Looper.getMainLooper().getThread().getStackTrace();

            // 队列耗时
            UIThreadMonitor monitor = UIThreadMonitor.getMonitor();
            monitor.getQueueCost(0, token);
            monitor.getQueueCost(1, token);
            monitor.getQueueCost(2, token);

            TracePlugin tracePlugin = Skynet.with().getPluginByClass(TracePlugin.class);
            if (null == tracePlugin) {
                return;
            }
            Issue issue = new Issue();
            issue.setType(8);
            Map<String, String> extensions = new HashMap<>();
            extensions.put("isProcessForeground", String.valueOf(isForeground()));
            // Indexes follow dumpMemory's order: dalvik heap, native heap, VM size.
            extensions.put("dalvik_heap", String.valueOf(memoryInfo[0]));
            extensions.put("native_heap", String.valueOf(memoryInfo[1]));
            extensions.put("vm_size", String.valueOf(memoryInfo[2]));
            extensions.put("scene", AppMethodBeat.getVisibleScene());
            extensions.put("threadStack", Utils.getStack(stackTraceElements));
            extensions.put("historyMessage", AggregationMessage.getInstance().getHistoryMessages());
            extensions.put("pendingMessage", getPendingMessages());
            issue.setExtensions(extensions);
            tracePlugin.onDetectIssue(issue);

        }
    }


    /**
     * Follows Message's private next link; returns null at the list end or when reflection fails,
     * and either case ends the walk in getPendingMessages.
     */
    private Message getNextMessage(Message message) {
        if (message != null) {
            try {
                return (Message) ReflectUtils.get(Message.class, "next", message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 待处理消息
    public String getPendingMessages() {
        MessageQueue queue = messageQueue;
        Message curMessage = null;
        if (queue != null) {
            try {
                // mMessages is the head of the queue's linked list of messages not yet dispatched.
                curMessage = (Message) ReflectUtils.get(MessageQueue.class, "mMessages", queue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (curMessage != null) {
            StringBuffer stringBuffer = new StringBuffer();
            int index = 0;

            // The cap keeps reports bounded: with 50 queued messages only the first 20 are listed,
            // one per line.
            while (curMessage != null && index < 20) {
                stringBuffer.append(curMessage.toString());
                stringBuffer.append("\n");
                curMessage = getNextMessage(curMessage);
                index++;
            }
            if (Skynet.IsDebug) {
                SkynetLog.w(TAG, stringBuffer.toString());
            }
            return stringBuffer.toString();

        } else {
            // Returns null when the queue is empty or its head could not be read, so
            // pendingMessage is then stored as null.
            return null;
        }
    }

    /**
     * The fixed order here is what AnrHandleTask relies on when it reads the array by index.
     */
    private long[] dumpMemory() {
        return new long[]{DeviceUtil.getDalvikHeap(), DeviceUtil.getNativeHeap(), DeviceUtil.getVmSize()};
    }


}
