/*
 * Keeps a bounded history of main-looper message costs and reports activity launches and service
 * creations that run too long. addMessage takes each message's cost as the time elapsed since its
 * scheduled time and sorts it as an activity launch, a service creation or an ordinary message.
 * Ordinary messages under 300 ms are summed into curMessageBox until the running total passes 300
 * ms; slow messages and launch messages get single-message boxes, and every box ends up in
 * messageBoxList. recordMessageInfo and recordIdleHandlerInfo do the same from log strings, using
 * their memfree argument as the cost. Launches past their timeout post an Issue with the history
 * text to TracePlugin on SkynetHandlerThread's default handler.
 */
package com.base.apm.trace.tracer;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.base.apm.AppActiveSkynetDelegate;
import com.base.apm.Skynet;
import com.base.apm.report.Issue;
import com.base.apm.trace.TracePlugin;
import com.base.apm.util.DeviceUtil;
import com.base.apm.util.ReflectUtils;
import com.base.apm.util.SkynetHandlerThread;
import com.base.apm.util.SkynetLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AggregationMessage {

    private static final String TAG = "Skynet.AggregationMessage";

    public static final int AGGREGATION_MSG_NUM_THRESHOLD = 100;

    /**
     * Notice if the cost > this threshold(mS) , it is necessary to save the whole message info
     */
    public static final int TOTAL_COST_THRESHOLD = 300;

    /**
     * if cost exceeds this threshold, it means there may be something wrong.
     */
    public static final int ILLEGAL_MSG_COST = 1000 * 600;

    /**
     * Oldest entry first. Every method that adds an entry trims the list: once it holds more
     * than 100 entries, the oldest is dropped.
     */
    private List<MessageBox> messageBoxList = new ArrayList<>();

    /**
     * Box that currently aggregates consecutive ordinary messages.
     */
    private MessageBox curMessageBox;

    private static AggregationMessage INSTANCE;


    /**
     * In milliseconds (5 s); dealLaunchActivity reports only when the cost is at least this value.
     */
    private final static int LAUNCH_ACTIVITY_TIMEOUT = 5 * 1000;

    /**
     * In milliseconds (20 s); dealCreateService reports only when the cost is at least this value.
     */
    private final static int LAUNCH_SERVICE_TIMEOUT = 20 * 1000;

    private AggregationMessage() {

    }

    /**
     * The instance is created on the first call and returned on every later call.
     */
    public static AggregationMessage getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AggregationMessage();
        }
        return INSTANCE;
    }

    /**
     * Records the cost of an idle handler as an ordinary message.
     */
    public void recordIdleHandlerInfo(String log, long memfree) {
        // Idle handlers skip the system-component check and go straight to the ordinary path, with
        // a cpu value of 0 and memfree carrying the cost.
        recordCommonMessageInfo(log, memfree, 0);
    }

    public void addMessage(Message msg, long cpu) {
        // Uptime since the scheduled time, so queue delay counts too: a message due at 1000 and
        // checked at 1350 gives 350.
        long when = SystemClock.uptimeMillis() - msg.getWhen();

        // The full message text is logged only in debug builds and only when the cost is over 100
        // ms.
        if (when > 100 && Skynet.IsDebug) {
            SkynetLog.d(TAG, "message cost is " + when + msg.toString());
        } else {
            SkynetLog.d(TAG, "message cost is " + when);
        }

        // Costs of zero or less, and costs of ten minutes or more, are dropped without touching
        // the history or the timeout checks.
        if (when > 0 && when < ILLEGAL_MSG_COST) {
            // A message already found to be an activity launch is never tested as a service
            // creation.
            boolean launchActivity = isLaunchActivityMsg(msg);
            boolean launchService = false;
            if (!launchActivity) {
                launchService = isLaunchServiceMsg(msg);
            }
            if (curMessageBox == null) {
                curMessageBox = new MessageBox();
            }
            // The open box is closed first, so the launch message sits after the messages that ran
            // before it in the history.
            if (launchActivity || launchService) {
                //save cur message box
                recordCurMessageBox();
                //record activity or service msg
                recordSystemComponentMsg(msg, when);
            } else {
                // One slow message, for example 350 ms, closes the open box and is stored alone
                // with its own text.
                if (when > TOTAL_COST_THRESHOLD) {
                    recordCurMessageBox();
                    recordTimeoutMsg(msg, when);
                } else {
                    // With 250 ms in the box, an 80 ms message raises the total to 330 and closes
                    // the box. A 30 ms message would leave it open at 280.
                    if ((when + curMessageBox.totalCost) > TOTAL_COST_THRESHOLD) {
                        curMessageBox.totalCost += when;
                        curMessageBox.msgNum++;
                        recordCurMessageBox();
                    } else {
                        curMessageBox.totalCost += when;
                        curMessageBox.msgNum++;
                    }
                }
            }

            //whether launch activity or create service timeout
            if (launchActivity) {
                // The timeout checks run after the history update, so the reported history already
                // includes this message.
                dealLaunchActivity(when);
            } else if (launchService) {
                dealCreateService(when);
            }
        }
    }

    /**
     * Log-string counterpart of addMessage; memfree is used as the message cost throughout.
     */
    public void recordMessageInfo(String log, long memfree, long cpu) {
        if (curMessageBox == null) {
            curMessageBox = new MessageBox();
        }

        // System-component logs close the open box and are stored alone, like launch messages in
        // addMessage.
        if (judgeSystemComponent(log)) {
            //record current message box
            recordCurMessageBox();
            //record message info
            recordSystemComponentMsg(log, memfree);
        } else {
            recordCommonMessageInfo(log, memfree, cpu);
        }
    }

    /**
     * Uses the same 300 ms rules as the ordinary branch of addMessage. For example, a box holding
     * 200 plus a log cost of 150 gives 350, so the box is stored.
     */
    private void recordCommonMessageInfo(String log, long memfree, long cpu) {
        if (curMessageBox == null) {
            curMessageBox = new MessageBox();
        }

        if (memfree > TOTAL_COST_THRESHOLD) {
            recordCurMessageBox();
            recordTimeoutMsg(log, memfree);
        } else {
            if ((memfree + curMessageBox.totalCost) > TOTAL_COST_THRESHOLD) {
                curMessageBox.totalCost += memfree;
                curMessageBox.msgNum++;
                recordCurMessageBox();
            } else {
                curMessageBox.totalCost += memfree;
                curMessageBox.msgNum++;
            }
        }
    }



    /**
     * A log counts as a system component when it ends with one of the codes 100, 159 or 114, which
     * are the what values tested by the Message-based checks. It must also contain
     * "android.app.ActivityThread$H" starting at offset 30. Logs shorter than that fail startsWith
     * and return false.
     */
    private boolean judgeSystemComponent(String log) {
        boolean isSystem = false;

        if (!TextUtils.isEmpty(log)) {
            if (log.endsWith("100")
                    || log.endsWith("159")
                    || log.endsWith("114")) {

                if (log.startsWith("android.app.ActivityThread" + "$H", 30)) {
                    isSystem = true;
                }
            }
        }

        return isSystem;
    }


    /**
     * Only boxes holding at least one message are kept. curMessageBox is always cleared, so the
     * next ordinary message starts a fresh box.
     */
    private void recordCurMessageBox() {
        if (curMessageBox != null && curMessageBox.msgNum > 0) {
            messageBoxList.add(curMessageBox);
            // Adding the 101st entry removes index 0, the oldest, so the list never holds more
            // than 100 boxes.
            if (messageBoxList.size() > 100) {
                messageBoxList.remove(0);
            }

        }
        curMessageBox = null;
    }

    /**
     * The box stores the message's own toString as its info, with msgNum fixed at 1.
     */
    private void recordSystemComponentMsg(Message msg, long cost) {
        MessageBox mb = new MessageBox();
        mb.totalCost = cost;
        mb.msgNum = 1;
        mb.setInfo(msg.toString());
        messageBoxList.add(mb);
        if (messageBoxList.size() > 100) {
            messageBoxList.remove(0);
        }
    }

    /**
     * The cost comes from memfree, and the whole log line is kept as the info.
     */
    private void recordSystemComponentMsg(String log, long memfree) {
        MessageBox mb = new MessageBox();
        mb.totalCost = memfree;
        mb.msgNum = 1;
        mb.setInfo(log);
        messageBoxList.add(mb);
        if (messageBoxList.size() > 100) {
            messageBoxList.remove(0);
        }
    }

    /**
     * Stores one slow message alone, so its text survives in the history instead of being folded
     * into a sum.
     */
    private void recordTimeoutMsg(Message msg, long cost) {
        MessageBox mb = new MessageBox();
        mb.totalCost = cost;
        mb.msgNum = 1;
        mb.setInfo(msg.toString());
        messageBoxList.add(mb);
        if (messageBoxList.size() > 100) {
            messageBoxList.remove(0);
        }
    }

    private void recordTimeoutMsg(String log, long cost) {
        MessageBox mb = new MessageBox();
        mb.totalCost = cost;
        mb.msgNum = 1;
        mb.setInfo(log);
        messageBoxList.add(mb);
        if (messageBoxList.size() > 100) {
            messageBoxList.remove(0);
        }
    }

    /**
     * Runs only the launch timeout checks, measuring cost as addMessage does, and leaves the
     * history and curMessageBox unchanged.
     */
    public void judgeAnr(Message msg) {
        boolean launchActivity = isLaunchActivityMsg(msg);
        boolean launchService = false;
        if (!launchActivity) {
            launchService = isLaunchServiceMsg(msg);
        }
        long cost = SystemClock.uptimeMillis() - msg.getWhen();
        if(launchActivity){
            dealLaunchActivity(cost);
        } else if (launchService) {
            dealCreateService(cost);
        }
    }

    /**
     * Message what 159 counts as a launch only when its ClientTransaction's first callback, read
     * by reflection, is a LaunchActivityItem. Message what 100 counts whenever the target is
     * ActivityThread$H. Reflection failures are printed and leave the result false.
     */
    private boolean isLaunchActivityMsg(Message msg) {
        boolean launchActivity = false;
        Handler target = msg.getTarget();
        if (target == null) return launchActivity;
        if (target.getClass().getName().equals("android.app.ActivityThread$H")) {
            if (msg.what == 159) {
                if (msg.obj != null
                        && msg.obj.getClass().getName().equals("android.app.servertransaction.ClientTransaction")) {
                    Method method = ReflectUtils.reflectMethod(msg.obj, "getCallbacks");
                    try {
                        List result = (List) method.invoke(msg.obj);
                        if (result != null && result.size() > 0
                                && result.get(0).getClass().getName().equals("android.app.servertransaction.LaunchActivityItem")) {
                            launchActivity = true;
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 100) {
                launchActivity = true;
            }
        }
        return launchActivity;
    }

    /**
     * True only for what 114 sent to ActivityThread$H. A null target gives false.
     */
    private boolean isLaunchServiceMsg(Message msg) {
        boolean launchService = false;

        if (msg.what == 114) {
            if (msg.getTarget() != null && msg.getTarget().getClass().getName().equals("android.app.ActivityThread$H")) {
                launchService = true;
            }
        }

        return launchService;
    }

    /**
     * Foreground state, memory and history are captured on the calling thread before posting, so
     * the report reflects the moment of detection and not later updates.
     */
    private void dealCreateService(long cost) {
        if (cost < LAUNCH_SERVICE_TIMEOUT) return;
        final boolean isForeground = AppActiveSkynetDelegate.INSTANCE.isAppForeground();
        final long[] memoryInfo = dumpMemory();
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("launch service timeout, cost=");
        stringBuffer.append(cost);
        stringBuffer.append("ms");
        stringBuffer.append("\n");
        stringBuffer.append(getHistoryMessages());
        SkynetLog.w(TAG, stringBuffer.toString());
        // The plugin lookup and the issue delivery run on the handler thread. If TracePlugin is
        // not found, the issue is dropped.
        SkynetHandlerThread.getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                TracePlugin plugin = Skynet.with().getPluginByClass(TracePlugin.class);
                if (plugin == null) return;
                Issue issue = new Issue();
                // Type 3 marks a service timeout, and the same value is repeated under anr_type.
                issue.setType(3);
                Map<String, String> results = new HashMap<>();
                results.put("anr_type", String.valueOf(3));
                results.put("historyMessage", stringBuffer.toString());
                results.put("isProcessForeground", String.valueOf(isForeground));
                results.put("dalvik_heap", String.valueOf(memoryInfo[0]));
                results.put("native_heap", String.valueOf(memoryInfo[1]));
                results.put("vm_size", String.valueOf(memoryInfo[2]));
                issue.setExtensions(results);
                plugin.onDetectIssue(issue);
            }
        });
    }

    /**
     * Same flow as dealCreateService, but it reports type 2 and, on the handler thread, also logs
     * each process that ActivityManager lists in an error state.
     */
    private void dealLaunchActivity(long cost) {
        if (cost < LAUNCH_ACTIVITY_TIMEOUT) return;
        final boolean isForeground = AppActiveSkynetDelegate.INSTANCE.isAppForeground();
        final long[] memoryInfo = dumpMemory();
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("launch activity timeout, cost=");
        stringBuffer.append(cost);
        stringBuffer.append("ms");
        stringBuffer.append("\n");
        stringBuffer.append(getHistoryMessages());
        SkynetLog.w(TAG, stringBuffer.toString());
        SkynetHandlerThread.getDefaultHandler().post(new Runnable() {
            @Override
            public void run() {
                TracePlugin plugin = Skynet.with().getPluginByClass(TracePlugin.class);
                if (plugin == null) return;
                List<ActivityManager.ProcessErrorStateInfo> procs = ((ActivityManager) plugin.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).getProcessesInErrorState();
                // getProcessesInErrorState returns null when no process is in an error state, so
                // nothing is logged then.
                if (procs != null) {
                    final StringBuffer sb = new StringBuffer();
                    for (ActivityManager.ProcessErrorStateInfo proc : procs) {
                        // The buffer is cleared for each process, so each log call holds exactly
                        // one process's fields.
                        sb.delete(0, sb.length());
                        sb.append("processName="+proc.processName);
                        sb.append("\n");
                        sb.append("condition="+proc.condition);
                        sb.append("\n");
                        sb.append("tag="+proc.tag);
                        sb.append("\n");
                        sb.append("shortMsg="+proc.shortMsg);
                        sb.append("\n");
                        sb.append("longMsg="+proc.longMsg);
                        sb.append("\n");
                        sb.append("stackTrace="+proc.stackTrace);
                        sb.append("\n");
                        SkynetLog.e(TAG, sb.toString());
                    }
                }

                Issue issue = new Issue();
                issue.setType(2);
                Map<String, String> results = new HashMap<>();
                results.put("anr_type", String.valueOf(2));
                results.put("historyMessage", stringBuffer.toString());
                results.put("isProcessForeground", String.valueOf(isForeground));
                results.put("dalvik_heap", String.valueOf(memoryInfo[0]));
                results.put("native_heap", String.valueOf(memoryInfo[1]));
                results.put("vm_size", String.valueOf(memoryInfo[2]));
                issue.setExtensions(results);
                plugin.onDetectIssue(issue);
            }
        });
    }

    private long[] dumpMemory() {
        // The order matters: indices 0, 1 and 2 are read as dalvik_heap, native_heap and vm_size
        // by both reporting methods.
        return new long[]{DeviceUtil.getDalvikHeap(), DeviceUtil.getNativeHeap(), DeviceUtil.getVmSize()};
    }

    public String getHistoryMessages() {
        StringBuffer sb = new StringBuffer();
        sb.append("history message list:");
        sb.append("\n");
        // Walks backwards, so the newest box is printed first and the oldest last.
        for (int i = messageBoxList.size() - 1; i >= 0; i--) {
            sb.append(messageBoxList.get(i).toString());
            sb.append(("\n "));
        }

        // The assembled history is also logged as a warning, but only in debug builds.
        if (Skynet.IsDebug) {
            SkynetLog.w(TAG, sb.toString());
        }
        return sb.toString();
    }

}
