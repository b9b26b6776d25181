package com.calvalio.base.sm;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class SensorHelper {

    /**
     * Keeps at most one listener at a time. Register and unregister both run on the worker thread.
     */
    private static volatile AtomicBoolean hasRegistered = new AtomicBoolean(false);
    private static SensorEventListener sensorEventListener;
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance();

    static {
        numberFormat.setMaximumFractionDigits(2);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
    }
    static void registerSensorListener(Application context) {
        if (hasRegistered.get()){
            return;
        }
        hasRegistered.set(true);
        SensorManager sm = (SensorManager)context.getSystemService(Application.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorEventListener = new SensorEventListener() {
            private long timestamp = 0;
            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // Sensor timestamps are in nanoseconds, and 1000*1000000 ns is one second, so at
                // most one reading per second passes. The first always passes because timestamp
                // starts at 0.
                if ((sensorEvent.timestamp - timestamp) >= (1000*1000000L)){
                    // Only three-axis readings are used.
                    if(sensorEvent==null || sensorEvent.values == null || sensorEvent.values.length != 3){
                        return;
                    }
                    timestamp = sensorEvent.timestamp;
                    CtSensorEvent event = CtSensorEvent.from(sensorEvent);
                    GscDeviceEventManager.addAccSensorEvent(event);
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {

            }
        };
        // Readings are delivered on the worker thread's handler, the same thread that handles
        // touch.
        boolean result = sm.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_NORMAL, GscDeviceEventManager.getHandler());
        Log.e("SensorHelper", "result=" + result);
    }

    static void unRegisterSensorListener(Application context) {
        if (hasRegistered.get()){
            hasRegistered.set(false);
        }else {
            return;
        }

        if (sensorEventListener != null){

            SensorManager sm = (SensorManager)context.getSystemService(Application.SENSOR_SERVICE);
            Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            sm.unregisterListener(sensorEventListener, sensor);
            sensorEventListener = null;
        }
    }
}
