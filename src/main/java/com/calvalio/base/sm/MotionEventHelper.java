package com.calvalio.base.sm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps a rolling history of recent touch events on the worker thread and converts raw
 * MotionEvents for the capture tasks.
 */
public class MotionEventHelper {

    static int seq;
    static int subSeq;
    final static String TAG = "MotionEventManager";
    private static int EVENT_RETENTION_TIME = 1500;
    static int MOVE_EVENT_TIME_STEP = 400;

    private static Deque<CtMotionEvent> eventList = new LinkedList<>();
    private static Handler mHandler;
    static CtMotionEvent lastDownEvent;
    static boolean hasMorePointer = false;
    static boolean isMoving;

    public static void addEvent(MotionEvent event){
        if (mHandler == null || event == null){
            return;
        }

        // The copy outlives the caller's event and is recycled on the worker thread after
        // conversion.
        MotionEvent copy = MotionEvent.obtain(event);
        if (copy != null){
            Message message = Message.obtain(mHandler);
            message.obj = copy;
            // getActionMasked() strips the pointer-index bits, so a second finger's down reads as
            // ACTION_POINTER_DOWN and marks the gesture as multi-pointer.
            message.what = copy.getActionMasked();
            mHandler.sendMessage(message);
        }
    }

    static void init(Looper looper) {
        mHandler = new Handler(looper){

            @Override
            public void handleMessage(Message msg) {
                MotionEvent event = (MotionEvent) msg.obj;
                CtMotionEvent[] motionEvents = CtMotionEvent.from(event, msg.what);
                event.recycle();
                if (msg.what == MotionEvent.ACTION_POINTER_DOWN){
                    hasMorePointer = true;
                }
                if (motionEvents == null || motionEvents.length == 0){
                    return;
                }
                // A DOWN clears the multi-pointer flag. Any later batch with several pointers
                // rules the gesture out as a click.
                if (motionEvents[0].action == MotionEvent.ACTION_DOWN){
                    lastDownEvent = motionEvents[0];
                    hasMorePointer = false;
                }else{
                    if (motionEvents.length > 1){
                        hasMorePointer = true;
                    }
                }

                for (CtMotionEvent motionEvent : motionEvents) {
                    eventList.add(motionEvent);
                }

                GscDeviceEventManager.addMotionEvent(motionEvents);
            }
        };

        // A self-rescheduling sweep every EVENT_RETENTION_TIME ms.
        mHandler.postDelayed(removeExpireEvent, EVENT_RETENTION_TIME);

    }

    private static Runnable removeExpireEvent = new Runnable() {
        @Override
        public void run() {
            if (eventList.size() > 0){
                final Iterator<CtMotionEvent> iterator = eventList.iterator();
                // Events are appended in time order, so the sweep stops at the first newer one. At
                // 10000 ms, events at or before 8500 are dropped.
                final long part = TsHelper.getCurTs() - EVENT_RETENTION_TIME;
                while (iterator.hasNext()){
                    CtMotionEvent event = iterator.next();
                    if (event == null){
                        continue;
                    }
                    if (event.ts <= part){
                        iterator.remove();
                    }else{
                        break;
                    }
                }
            }
            mHandler.postDelayed(removeExpireEvent, EVENT_RETENTION_TIME);

        }
    };

    static long getLastEventTs() {
        if (eventList.size() == 0){
            Log.e(TAG, "event list is empty, may error, please check!");
            // 0 makes the throttle difference huge, so the move passes.
            return 0;
        }else{
            return eventList.getLast().ts;
        }
    }

    /**
     * A click needs a single pointer plus one of these: nothing recorded after the DOWN, an UP
     * within 150 ms, or an UP within 4.5 px of the DOWN position.
     */
    static boolean isClickEvent(MotionEvent event) {
        if (hasMorePointer) {
            return false;
        }

        boolean isClick = lastIsActionDown(eventList);

        if (isClick){
            return true;
        }

        if (lastDownEvent != null && TsHelper.getCurTs() - lastDownEvent.ts <= 150L){
            return true;
        }

        if (lastDownEvent != null){
            return getDistance(lastDownEvent, event.getX(), event.getY()) < 4.5;
        }

        return false;
    }

    static float getDistance(CtMotionEvent down, float m_cx, float m_cy) {
        return (float) Math.sqrt(Math.pow(down.x  - m_cx,2)  + Math.pow(down.y  - m_cy, 2));
    }

    static boolean lastIsActionDown(Deque<CtMotionEvent> tempDeque) {
        if (tempDeque.size() == 0){
            return false;

        }

        CtMotionEvent event = tempDeque.getLast();
        return event.action == MotionEvent.ACTION_DOWN;
    }


    static void removeLastDownEvent() {
        removeLastDownEvent(eventList);
        Map<String, CaptureEventTask> tasks = GscDeviceEventManager.getCaptureEventTasks();
        Collection<CaptureEventTask> values = tasks.values();
        for (CaptureEventTask task : values) {
            removeLastDownEvent(task.getMotionEvents());
        }
    }

    /**
     * Pops every event with the last DOWN's seq from the tail and stops at the first older one.
     * Needs lastDownEvent to be set.
     */
    static void removeLastDownEvent(Deque<CtMotionEvent> tempDeque) {
        while (true){
            CtMotionEvent peek = tempDeque.peekLast();
            if (peek != null && peek.seq == lastDownEvent.seq){
                tempDeque.pollLast();
            }else{
                break;
            }
        }
    }


    /**
     * Scans the whole history and keeps events at or after time, without relying on order.
     */
    static List<CtMotionEvent> getEventsAfterTime(long time){
        List<CtMotionEvent> list = new ArrayList<>();
        final Iterator<CtMotionEvent> iterator = eventList.iterator();
        while (iterator.hasNext()){
            CtMotionEvent event = iterator.next();
            if (event == null){
                continue;
            }
            if (event.ts >= time){
                list.add(event);
            }
        }

        return list;
    }
}
