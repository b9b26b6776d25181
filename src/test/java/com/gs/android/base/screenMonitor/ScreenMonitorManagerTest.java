/*
 * Checks that a triggered screen-monitor window records touches and accelerometer samples and
 * reports them as a "screen_monitor" tracking event. The test turns the feature on through the
 * backend's flags, initialises tracking and flags, and adds an accelerometer to Robolectric's
 * sensor manager. It then attaches the monitor to an activity and triggers a 1500 ms window. One
 * tap and one sensor sample are fed in, the main looper is moved past the window, and the test
 * waits for the event whose extra JSON holds its trigger id.
 */
package com.gs.android.base.screenMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.base.featureflag.FeatureFlagsAPI;
import com.gs.android.base.config.GameModel;
import com.gs.android.base.featureflags.FeatureFlagsManager;
import com.gs.android.base.net.Host;
import com.gs.android.base.trackdata.TrackDataApi;
import com.quavenor.backend.Backend;
import com.quavenor.backend.LibsApi;
import com.quavenor.backend.TrackApi;
import com.quavenor.testing.Wait;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorManagerTest {

    /**
     * Scans every event the backend received and returns the first screen_monitor event whose
     * extra JSON has this trigger_id, or null if there is none. Parsing the extra may throw, hence
     * the throws clause.
     */
    private static Map<String, String> screenMonitorEvent(String triggerId) throws Exception {
        for (Map<String, String> event : TrackApi.reportedEvents()) {
            if ("screen_monitor".equals(event.get("event_id"))
                    && triggerId.equals(new JSONObject(event.get("extra")).optString("trigger_id"))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void touchesAndSensorSamplesOfATriggeredWindowReachTheTrackingHost() throws Exception {
        Backend.start();
        // The monitor flag is turned on and screen_monitor_pre_duration is set to 0 before the
        // flags are fetched.
        LibsApi.setFeatureFlag("screen_monitor", "1");
        LibsApi.setFeatureFlag("screen_monitor_pre_duration", "0");
        Application app = RuntimeEnvironment.getApplication();
        GameModel.setApplicationContext(app);
        GameModel.setAppId("1001");
        Host.init(app);
        TrackDataApi.initTrack(app);
        FeatureFlagsManager.getInstance().init();
        // Flags load asynchronously. The test waits for them so the trigger below runs only after
        // the flag values are loaded.
        Wait.until(() -> FeatureFlagsAPI.getInstance().getAllFeature() != null, 5000);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Robolectric's sensor manager has no sensors until one is added, so without this line
        // there would be no accelerometer for the monitor.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        // as the SDK's init does with the game's activity
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenMonitorManager.initScreenMonitor(activity);
        Map<String, String> tags = new HashMap<>();
        tags.put("scene", "login");
        // The nanoTime suffix keeps the id unique, so screenMonitorEvent matches only this run's
        // event.
        String triggerId = "2_" + System.nanoTime();
        ScreenMonitorManager.triggerScreenMonitor(triggerId, 1500, tags);
        // A registered sensor listener shows that the window has started capturing.
        Wait.until(() -> !shadowSensors.getListeners().isEmpty(), 5000);

        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // A tap at (120, 340): down, then up 60 ms later. The first recorded touch is checked for
        // e 4 and these coordinates.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 120, 340, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 120, 340, 0));
        SensorEvent sample = SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0.125f, 9.81f, -1f})
                .setTimestamp(2_000_000_000L)
                .build();
        // The x value 0.125 is expected back as 0.13 within 0.001, so the report keeps two
        // decimals, while y 9.81 stays unchanged.
        shadowSensors.sendSensorEventToListeners(sample);
        // the window closes after its duration on the capture thread's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        // screenMonitorEvent declares a checked exception, which is rethrown as an AssertionError
        // inside the polled condition.
        Wait.until(() -> {
            try {
                return screenMonitorEvent(triggerId) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000);
        JSONObject extra = new JSONObject(screenMonitorEvent(triggerId).get("extra"));
        assertEquals("login", extra.getString("scene"));
        JSONObject touch = new JSONArray(extra.getString("screen_touch")).getJSONObject(0);
        assertEquals(4, touch.getInt("e"));
        assertEquals(120, touch.getInt("x"));
        assertEquals(340, touch.getInt("y"));
        // Touch and accelerometer samples each arrive as a JSON array stored as a string inside
        // extra.
        JSONObject accelerometer = new JSONArray(extra.getString("accelerometerSensor")).getJSONObject(0);
        assertEquals(0.13, accelerometer.getDouble("x"), 0.001);
        assertEquals(9.81, accelerometer.getDouble("y"), 0.001);
        // The report also carries a battery_power field next to the trigger's tags.
        assertTrue(extra.has("battery_power"));
    }
}
