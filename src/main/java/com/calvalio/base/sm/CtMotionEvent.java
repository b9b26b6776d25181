package com.calvalio.base.sm;

import android.view.MotionEvent;

import com.google.gson.annotations.SerializedName;

/**
 * One pointer of one touch sample, serialized to JSON. Transient fields are not sent.
 */
public class CtMotionEvent {

    public @SerializedName("tid") int pointId;
    /**
     * action is the raw MotionEvent action used locally. reportAction is the code that is sent.
     */
    public transient int action;
    public @SerializedName("e") int reportAction;//事件编码 1-down 2-move 3-up,4-click
    public int x;
    public int y;
    public @SerializedName("tm") int tsShort;//时间戳 保留最后8位
    public transient long ts;//事件完整时间戳
    public int seq;//事件序列号
    public int subSeq;//事件序列号
    public String hw;//宽高表示手机分辨率
    public String inputSource;//设备source
    public String deviceName;
    public String toolType;
    public long interval;


    /**
     * Only DOWN, UP and MOVE give events. Any other action, or an exception, returns null.
     */
    public static CtMotionEvent[] from(MotionEvent event, int action){
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                try {
                    return onActionDown(event);
                }catch (Exception e){
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    return onActionUp(event);
                }catch (Exception e){
                }
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    return onActionMove(event);
                }catch (Exception e){
                }
                break;

        }
        return null;
    }

    private static CtMotionEvent[] onActionDown(MotionEvent event) {
        // Each DOWN starts a new gesture: seq grows, subSeq restarts, and the move throttle
        // resets.
        MotionEventHelper.seq++;
        MotionEventHelper.subSeq = 0;

        MotionEventHelper.isMoving = false;

        return getEvents(event, MotionEvent.ACTION_DOWN);
    }


    private static CtMotionEvent[] onActionUp(MotionEvent event) {
        // A click is sent as the stored DOWN event rewritten with code 4 and the press duration.
        // The gesture's earlier events are removed from the buffers, so the click replaces them.
        if (MotionEventHelper.isClickEvent(event)){

            CtMotionEvent downEvent = MotionEventHelper.lastDownEvent;
            // -1 keeps this event from matching the DOWN or MOVE checks in CaptureEventTask.
            downEvent.action = -1;
            downEvent.reportAction = 4;
            downEvent.interval = event.getEventTime() - event.getDownTime();
            CtMotionEvent[] events = new CtMotionEvent[1];
            events[0] = downEvent;
            MotionEventHelper.removeLastDownEvent();
            return events;
        }

        return getEvents(event, MotionEvent.ACTION_UP);
    }

    private static CtMotionEvent[] onActionMove(MotionEvent event) {
        // The first MOVE after a DOWN always passes. Later moves are dropped until
        // MOVE_EVENT_TIME_STEP ms after the last kept event; with 400, a move 250 ms after the
        // previous one is skipped.
        if (!MotionEventHelper.isMoving){
            MotionEventHelper.isMoving = true;
        }else{
            long curTime = TsHelper.getCurTs();
            final long last = MotionEventHelper.getLastEventTs();
            final long diff = curTime - last;
            if (diff < MotionEventHelper.MOVE_EVENT_TIME_STEP){
                return null;
            }
        }



        return getEvents(event, MotionEvent.ACTION_MOVE);
    }

    private static CtMotionEvent[] getEvents(MotionEvent event, int action) {
        // subSeq is bumped before the try, so a failed conversion still uses up a number.
        MotionEventHelper.subSeq++;
        try {
            int pointerCount = event.getPointerCount();
            CtMotionEvent[] events = new CtMotionEvent[pointerCount];
            long ts = TsHelper.getCurTs();
            // Keeps the last eight decimal digits of the ms timestamp so it fits an int, e.g.
            // 1234567890123 gives 67890123.
            int tsShort = (int) (ts % 100000000L);


            Integer height = GscDeviceEventManager.screenHeight;
            Integer width = GscDeviceEventManager.screenWidth;
            // Height comes first, e.g. "2400_1080".
            String hw = String.format("%d_%d",height ,width );

            for (int i = 0; i < pointerCount; i++) {
                events[i] = new CtMotionEvent();
                events[i].pointId = event.getPointerId(i);
                events[i].action = action;
                events[i].reportAction = getReportAction(action);
                events[i].x = (int) event.getX(i);
                events[i].y = (int) event.getY(i);
                events[i].tsShort = tsShort;
                events[i].ts = ts;
                events[i].seq = MotionEventHelper.seq;
                events[i].subSeq = MotionEventHelper.subSeq;
                events[i].hw = hw;
                // Device details are set only on DOWN and UP and stay null on MOVE.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    events[i].inputSource = TouchEventUtil.getSource(event);
                    events[i].deviceName = TouchEventUtil.getDeviceName(event);
                    events[i].toolType = TouchEventUtil.getToolType(event);
                }
            }

            return events;
        }catch (Throwable e){
            //ignore
        }
        return null;
    }

    @Override
    public String toString() {
        return "CtMotionEvent{" +
                "pointId=" + pointId +
                ", action=" + action +
                ", reportAction=" + reportAction +
                ", x=" + x +
                ", y=" + y +
                ", tsShort=" + tsShort +
                ", ts=" + ts +
                ", seq=" + seq +
                ", subSeq=" + subSeq +
                ", hw='" + hw + '\'' +
                '}';
    }

    // maps MotionEvent actions to report codes: 1-down 2-move 3-up 0-unknown
    private static int getReportAction(int action) {
        switch (action){
            case MotionEvent.ACTION_DOWN:
                return 1;
            case MotionEvent.ACTION_MOVE:
                return 2;
            case MotionEvent.ACTION_UP:
                return 3;
        }
        return 0;

    }
}
