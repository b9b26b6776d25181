package com.calvalio.base.sm;

import android.os.Handler;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One capture window for a trigger. It buffers touch and sensor events between startTime and
 * endTime, sends them in batches, and flushes everything once on expiry.
 */
public class CaptureEventTask {

    private long startTime;
    private long endTime;//ms
    private Handler mHandler;
    private Deque<CtMotionEvent> motionEventDeque = new LinkedList<>();
    private int maxMotionEventCount;
    private Deque<CtSensorEvent> sensorEventDeque = new LinkedList<>();
    private int maxSensorEventCount;
    private AtomicBoolean isRemoved = new AtomicBoolean(false);
    private Map<String, String> extra;
    public String triggerId;
    CaptureEventTask(Handler handler, int maxMotionEventCount, int maxSensorEventCount){
        mHandler = handler;
        this.maxMotionEventCount = maxMotionEventCount;
        this.maxSensorEventCount = maxSensorEventCount;
    }

    public void onStart(final String triggerId, final int timeout, Map<String, String> extra){

        try {
            long curTs = TsHelper.getCurTs();
            // The window opens getBacktraceTime() ms in the past, so touches already held by
            // MotionEventHelper are included. For example, curTs 10000 with the default 1000 gives
            // startTime 9000.
            startTime = curTs - GscDeviceEventManager.getBacktraceTime();
            endTime = curTs + timeout;
            this.triggerId = triggerId;
            // A null extra gets a fresh map. A caller's map is used as is, and the keys below are
            // written into it.
            if (extra == null){
                extra = new HashMap<>();
            }
            this.extra = extra;
            this.extra.put("taskId", UUID.randomUUID().toString());
            this.extra.put("trigger_id", triggerId);
            String ts = String.valueOf(curTs);
            // The timestamp gets a four-digit random suffix, then the trigger id with underscores
            // stripped: "1700" + "4821" and "a_b" give "17004821_ab".
            String extId = String.format("%s_%s", ts + getRandomUUID(), triggerId.replace("_", ""));
            this.extra.put("trigger_uuid", extId);
            List<CtMotionEvent> default_motionEvents = MotionEventHelper.getEventsAfterTime(startTime);
            motionEventDeque.addAll(default_motionEvents);
        }catch (Exception e){
        }

        // This sits outside the try, so the task always expires even if setup threw. The extra 500
        // ms lets events arriving right at endTime be added first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CaptureEventTask.this.onExpired();
            }
        }, timeout + 500);
    }


    /**
     * Returns a number in 1000..9998, so always four digits.
     */
    public String getRandomUUID(){
        String num = "0000";
        try {
            int a = new Random().nextInt(8999) + 1000;
            num = a + "";
        }catch (Exception e){
            //ignore
        }
        return num;
    }

    public void addMotionEvent(CtMotionEvent[] events){
        if (isRemoved.get()){
            return;
        }
        if (events == null){
            return;
        }
        // Only the first event's timestamp is checked, since all pointers of one batch share ts.
        CtMotionEvent event = events[0];
        if (event == null){
            return;
        }
        // An event past endTime ends the task instead of being buffered.
        boolean isOver = event.ts > endTime;
        if (isOver){
            onExpired();
            return;
        }

        for (final CtMotionEvent motionEvent : events) {
            motionEventDeque.add(motionEvent);
        }
        // A full buffer is held back while a gesture is just starting: after a DOWN, or during a
        // MOVE under 150 ms after the last DOWN.
        if (motionEventDeque.size() >= maxMotionEventCount){
            CtMotionEvent peek = motionEventDeque.peekLast();
            if (peek.action == MotionEvent.ACTION_DOWN){
                return;
            }
            if (peek.action == MotionEvent.ACTION_MOVE){
                long dt = peek.ts - MotionEventHelper.lastDownEvent.ts;
                if (dt < 150) {
                    return;
                }
            }
            report(false, false);
        }
    }


    public void addSensorEvent(CtSensorEvent event){
        if (isRemoved.get()){
            return;
        }
        sensorEventDeque.add(event);

        if (sensorEventDeque.size() >= maxSensorEventCount){
            // Takes only the leading run of clicks from the motion buffer (possibly none), but
            // sensor events up to the limit.
            report(false, true);
        }
    }


    /**
     * isAll drains both buffers entirely. Otherwise at most one limit's worth of each is taken
     * from the front.
     */
    synchronized void report(boolean isAll, boolean onlyActionUp){
        try {
            List<CtMotionEvent> toReport = null;
            List<CtSensorEvent> toReportSensor = null;
            if (isAll){
                if(!motionEventDeque.isEmpty()){
                    toReport = new ArrayList<>(motionEventDeque.size());
                    toReport.addAll(motionEventDeque);
                    motionEventDeque.clear();
                }

                if (!sensorEventDeque.isEmpty()){
                    toReportSensor = new ArrayList<>(sensorEventDeque.size());
                    toReportSensor.addAll(sensorEventDeque);
                    sensorEventDeque.clear();
                }
            }else{
                if (onlyActionUp){
                    toReport = new ArrayList<>();
                    // Stops at the first non-click, so clicks behind other events stay buffered.
                    while (true){
                        CtMotionEvent peek = motionEventDeque.peek();
                        // 4 = click
                        if (peek != null && peek.reportAction == 4){
                            toReport.add(motionEventDeque.poll());
                        }else{
                            break;
                        }
                    }
                }else{
                    int minCount = Math.min(motionEventDeque.size(), maxMotionEventCount);
                    if (minCount > 0){
                        toReport = new ArrayList<>(minCount);
                        for (int i = 0; i < minCount; i++) {
                            toReport.add(motionEventDeque.poll());
                        }
                    }
                }

                int minSensorCount = Math.min(sensorEventDeque.size(), maxSensorEventCount);
                if (minSensorCount > 0){
                    toReportSensor = new ArrayList<>(minSensorCount);
                    for (int i = 0; i < minSensorCount; i++) {
                        toReportSensor.add(sensorEventDeque.poll());
                    }
                }

            }

            // An empty list from the click loop is non-null and still passes this check.
            if (toReport == null && toReportSensor == null){
                return;
            }

            GscDeviceEventManager.reportEvent(toReport, toReportSensor, extra);
        }catch (Exception e){
        }

    }


    void onExpired() {
        // getAndSet lets expiry run once, whether started by the timer or by a late event.
        if (isRemoved.getAndSet(true)){
            return;
        }
        GscDeviceEventManager.removeCaptureEventTask(this);

        report(true, false);
    }

    /**
     * Returns the live deque, which MotionEventHelper trims in place.
     */
    Deque<CtMotionEvent> getMotionEvents() {
        return this.motionEventDeque;
    }
}
