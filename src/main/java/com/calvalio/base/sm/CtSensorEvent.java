/*
 * from() fills every field of the record from a SensorEvent's first three values and the capture
 * clock.
 */
package com.calvalio.base.sm;

import android.hardware.SensorEvent;

import com.google.gson.annotations.SerializedName;

/**
 * One accelerometer reading, serialized to JSON with values rounded to two decimals.
 */
public class CtSensorEvent {

    public float x;
    public float y;
    public float z;
    /**
     * The full ts is transient, so only this shortened value reaches the JSON.
     */
    public @SerializedName("tm") int tsShort;
    public transient long ts;

    static CtSensorEvent from(SensorEvent sensorEvent) {
        CtSensorEvent event = new CtSensorEvent();
        event.x = round(sensorEvent.values[0]);
        event.y = round(sensorEvent.values[1]);
        event.z = round(sensorEvent.values[2]);
        event.ts = TsHelper.getCurTs();
        // Keeps ts modulo 100,000,000, which fits in an int. Example: 1234567890123 gives
        // 67890123.
        event.tsShort = (int) (event.ts % 100000000L);
        return event;
    }

    private static float round(float value) {
        // Example: 9.806 becomes 980.6, rounds to 981, then 9.81.
        return Math.round(value * 100) / 100f;
    }
}
