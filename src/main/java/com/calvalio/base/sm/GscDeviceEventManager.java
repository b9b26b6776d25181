package com.calvalio.base.sm;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.base.reflection.Reflection;
import com.base.trackingdata.Track;
import com.base.trackingdata.constants.LogLevel;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static entry point. It owns the worker thread, the active tasks keyed by trigger id, and the
 * fan-out of touch and sensor events to them.
 */
public class GscDeviceEventManager {

    public final static  String TAG = "GscDeviceEventManager";

    private static Map<String, CaptureEventTask> captureEventTasks = new ConcurrentHashMap<>();
    private static Gson mJson;
    static Application mApplication;
    /**
     * Event conversion, task start, expiry and sensor callbacks all run on this single thread.
     */
    private static HandlerThread mEventThread = new HandlerThread(TAG);
    static Handler mHandler = null;
    static ConfigProvider mProvider;
    static volatile int screenWidth;
    static volatile int screenHeight;

    private static boolean inited = false;
    public static void init(Application application){

        // Runs once, and later calls return at once. addCaptureEventTask does nothing until this
        // has run.
        if(inited){
            return;
        }else{
            inited = true;
        }
        mApplication = application;
        final GsonBuilder builder = new GsonBuilder();
        mJson = builder.create();
        mEventThread.start();
        mHandler = new Handler(mEventThread.getLooper());
        MotionEventHelper.init(mEventThread.getLooper());
        getScreenInfo(application);
        mApplication.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // 切换横竖屏幕  修改宽高
                int w = screenWidth;
                int h = screenHeight;
                boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
                boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
                if ((landscape && w < h) || (portrait && w > h)) {
                    screenWidth  = h;
                    screenHeight = w;
                }
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    private static void getScreenInfo(Application application) {
        Point point = new Point();
        WindowManager systemService = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Display display = systemService.getDefaultDisplay();
        //getRealSize
        display.getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        // On the listed models, size comes from the windowConfiguration bounds, read by reflection
        // after unseal. Any failure keeps the real-size values.
        if ("samsung".equalsIgnoreCase(android.os.Build.BRAND)) {
            String model = Build.MODEL;
            if (!TextUtils.isEmpty(model)) {
                boolean needHook = model.startsWith("SM-A10")
                        || model.startsWith("SM-A20")
                        || model.startsWith("SM-A30")
                        || model.startsWith("SM-A40")
                        || model.startsWith("SM-A50")
                        || model.startsWith("SM-A60")
                        || model.startsWith("SM-A70")
                        || model.startsWith("SM-A80")
                        || model.startsWith("SM-A90");
                if (needHook) {
                    try {
                        Reflection.unseal(application);
                        Configuration configuration = application.getResources().getConfiguration();
                        Field windowConfiguration = Configuration.class.getField("windowConfiguration");
                        windowConfiguration.setAccessible(true);
                        Object o = windowConfiguration.get(configuration);
                        Method getBounds = o.getClass().getMethod("getBounds");
                        getBounds.setAccessible(true);

                        Rect invoke = (Rect)getBounds.invoke(o);
                        screenWidth = invoke.width();
                        screenHeight = invoke.height();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

            }
        }
    }

    public static void setConfigProvider(ConfigProvider provider){
        mProvider = provider;
    }



    static Handler getHandler() {
        return mHandler;
    }

    static Map<String, CaptureEventTask> getCaptureEventTasks(){
        return captureEventTasks;
    }

    public static void hookCallback(Activity activity) {
        try {
            // Wraps the window callback only once, so repeated calls for one activity don't nest
            // wrappers.
            if (activity != null && activity.getWindow() != null && activity.getWindow().getCallback() != null) {
                if (!(activity.getWindow().getCallback() instanceof TrackWindowCallback)) {
                    activity.getWindow().setCallback(new TrackWindowCallback(activity, activity.getWindow().getCallback()));
                }
            }

        } catch (Throwable ignored) {

        }
    }


    public synchronized static void addCaptureEventTask(final String triggerId, final int timeout, final Map<String, String> extra){
        if(!inited){
            Log.d(TAG, "please call init method first!");
            return;
        }
        if (TextUtils.isEmpty(triggerId)){
            Log.d(TAG, "triggerId is empty!");
            return;
        }

        // Tasks are registered at once, under the class lock. A repeated trigger id is rejected
        // even before the first task has started.
        if (captureEventTasks.containsKey(triggerId)){
            Log.d(TAG, "task has already exist! " + triggerId);
            return;
        }

        final CaptureEventTask task = new CaptureEventTask(
                mHandler, getMaxMotionEventCount(), getMaxSensorEventCount()
        );
        captureEventTasks.put(triggerId, task);

        // Sensor registration and onStart run later on the worker thread, not in the caller's
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task != null){
                    SensorHelper.registerSensorListener(mApplication);
                    task.onStart(triggerId, timeout, extra);
                }
            }
        });

    }


    /**
     * Without a provider the defaults are 10 motion events, 10 sensor events and 1000 ms
     * backtrace. The counts are read once per task at creation.
     */
    static int getMaxMotionEventCount() {
        if (mProvider != null){
            return mProvider.getMaxMotionEventCount();
        }
        return 10;
    }

    static int getMaxSensorEventCount() {
        if (mProvider != null){
            return mProvider.getMaxSensorEventCount();
        }
        return 10;
    }


    static int getBacktraceTime() {
        if (mProvider != null){
            return mProvider.getBacktraceTime();
        }
        return 1000;
    }


    /**
     * The accelerometer listener is dropped once the last task is removed.
     */
    static void removeCaptureEventTask(CaptureEventTask task){
        if (task != null && !TextUtils.isEmpty(task.triggerId)){
            captureEventTasks.remove(task.triggerId);
            if (captureEventTasks.isEmpty()) {
                SensorHelper.unRegisterSensorListener(mApplication);
            }
        }
    }

    static void addAccSensorEvent(CtSensorEvent event){
        try {
            if (captureEventTasks.isEmpty()){
                return;
            }
            if (event == null){
                return;
            }
            // Every active task gets the same event object. Iterating the concurrent map tolerates
            // a task removing itself mid-loop.
            final Collection<CaptureEventTask> values = captureEventTasks.values();
            final Iterator<CaptureEventTask> iterator = values.iterator();
            while (iterator.hasNext()) {
                CaptureEventTask task = iterator.next();
                task.addSensorEvent(event);
            }
        }catch (Exception e){
        }
    }


    static void addMotionEvent(CtMotionEvent[] events){
        try {
            if (captureEventTasks.isEmpty()){
                return;
            }
            final Collection<CaptureEventTask> values = captureEventTasks.values();
            final Iterator<CaptureEventTask> iterator = values.iterator();
            while (iterator.hasNext()) {
                CaptureEventTask task = iterator.next();
                task.addMotionEvent(events);
            }
        }catch (Exception e){
        }
    }

    /**
     * Writes into the given map, which for a task is its own extra. A key set by one report stays
     * in that map for the task's next reports.
     */
    static void reportEvent(List<CtMotionEvent> toReport, List<CtSensorEvent> toReportSensor, Map<String, String> extras) {
        try {
            if (extras == null){
                extras = new HashMap<>();
            }
            if (toReport != null && !toReport.isEmpty()){
                String json = mJson.toJson(toReport);
                extras.put("screen_touch", json);
            }

            if (toReportSensor != null && !toReportSensor.isEmpty()){
                String json = mJson.toJson(toReportSensor);
                extras.put("accelerometerSensor", json);
            }

            String batteryInfo = BatteryHelper.getBatteryInfo();
            extras.put("battery_power", batteryInfo);

            Track.getInstance().reportCustomEvent(true, "screen_monitor", "screen_monitor", "screen_monitor", LogLevel.normal.getLevel(), extras);
        }catch (Exception e){

        }
    }

    /**
     * Supplies the buffer limits and the backtrace window in ms.
     */
    public interface ConfigProvider{
        int getMaxMotionEventCount();
        int getMaxSensorEventCount();

        int getBacktraceTime();
    }
}
