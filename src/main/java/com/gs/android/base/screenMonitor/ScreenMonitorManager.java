/*
 * Sets up screen-capture monitoring through GscDeviceEventManager and queues capture tasks at
 * login. initScreenMonitor initializes the manager with the application. While the
 * "screen_monitor" feature flag is "1", it hooks the given activity and each activity created
 * afterwards. It also installs a config provider that reads its limits from feature flags on every
 * request. The trigger methods queue capture tasks by id and a duration in milliseconds. Every
 * entry point catches exceptions and prints them instead of failing the caller.
 */
package com.gs.android.base.screenMonitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.base.featureflag.FeatureFlagsAPI;
import com.gs.android.base.utils.LogUtils;
import com.calvalio.base.sm.GscDeviceEventManager;

import java.util.Map;

public class ScreenMonitorManager {


    /**
     * 初始化录屏
     * @param activity
     */
    public static void initScreenMonitor(Activity activity) {
        try {
            // A null or finishing activity returns before anything is initialized, so that call
            // registers no hooks or callbacks.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Application application = activity.getApplication();
            if (application == null) {
                return;
            }
            GscDeviceEventManager.init(application);
            // The current activity is hooked here directly because it already exists and the
            // lifecycle callback below only sees later creations. The flag defaults to "1", so
            // monitoring is on unless the flag says otherwise.
            if (FeatureFlagsAPI.getInstance().getFeatureFlagByKey("screen_monitor", "1").equals("1")) {
                LogUtils.d("ScreenMonitorManager", "onActivityCreated" + activity.getClass().getSimpleName());
                GscDeviceEventManager.hookCallback(activity);
            }
            // Every call to initScreenMonitor registers one more listener, so each new activity
            // passes through hookCallback once per registration.
            application.registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // The flag is read again for each created activity, so a change to it applies
                    // to activities created later.
                    if (FeatureFlagsAPI.getInstance().getFeatureFlagByKey("screen_monitor", "1").equals("1")) {
                        LogUtils.d("ScreenMonitorManager", "onActivityCreated" + activity.getClass().getSimpleName());
                        GscDeviceEventManager.hookCallback(activity);
                    }
                }
            });
            GscDeviceEventManager.setConfigProvider(new GscDeviceEventManager.ConfigProvider() {
                @Override
                public int getMaxMotionEventCount() {
                    // The value is parsed on each request; a non-numeric value such as "abc" falls
                    // back to 10, the same as the default.
                    String maxMotionEventCountStr = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("max_motion_event_count", "10");
                    try {
                        return Integer.parseInt(maxMotionEventCountStr);
                    } catch (Exception e) {
                        return 10;
                    }
                }

                @Override
                public int getMaxSensorEventCount() {
                    String maxSensorEventCountStr = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("max_sensor_event_count", "10");
                    try {
                        return Integer.parseInt(maxSensorEventCountStr);
                    } catch (Exception e) {
                        return 10;
                    }
                }

                @Override
                public int getBacktraceTime() {
                    // 回溯时长（单位ms）
                    String screenMonitorPreDurationStr = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("screen_monitor_pre_duration", "1000");
                    // A missing flag gives 1000, and an unparsable one also gives 1000.
                    try {
                        return Integer.parseInt(screenMonitorPreDurationStr);
                    } catch (Exception e) {
                        return 1000;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 录屏触发
     * @param triggerId
     * @param duration
     * @param tags
     */
    public static void triggerScreenMonitor(String triggerId, int duration, Map<String, String> tags) {
        try {
            LogUtils.d("ScreenMonitorManager", "triggerScreenMonitor triggerId:" + triggerId + " duration:" + duration);
            // The duration is passed through unchanged, and tags may be null, as both login
            // triggers pass.
            GscDeviceEventManager.addCaptureEventTask(triggerId, duration, tags);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loginTrigger() {
        try {
            // The flag is in seconds and is converted to milliseconds; for example, "90" becomes
            // 90000. An unparsable value falls back to the same 90 seconds.
            String loginSmDurationStr = FeatureFlagsAPI.getInstance().getFeatureFlagByKey("login_sm_duration", "90");
            try {
                int loginSmDuration = Integer.parseInt(loginSmDurationStr);
                ScreenMonitorManager.triggerScreenMonitor("2_00", loginSmDuration * 1000, null);
            } catch (Throwable e) {
                ScreenMonitorManager.triggerScreenMonitor("2_00", 90 * 1000, null);
                e.printStackTrace();
            }
            LogUtils.d("ScreenMonitorManager","loginTrigger");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void quickLoginTrigger() {
        try {
            // Uses a fixed 90-second window with id "t_11" and does not read the login_sm_duration
            // flag.
            ScreenMonitorManager.triggerScreenMonitor("t_11", 90 * 1000, null);
            LogUtils.d("ScreenMonitorManager","loginTrigger");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
