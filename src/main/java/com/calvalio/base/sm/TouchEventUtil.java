/*
 * Turns a MotionEvent's source bits, input device and first pointer's tool type into short
 * strings; each helper reads only the event passed in.
 */
package com.calvalio.base.sm;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Describes the device that a touch came from.
 */
class TouchEventUtil {

    /** The event's input source bits, in hex. */
    static String getSource(MotionEvent event) {
        // Example: a source of 0x1002 comes back as "1002", with no prefix.
        return Integer.toHexString(event.getSource());
    }

    static String getDeviceName(MotionEvent event) {
        InputDevice device = InputDevice.getDevice(event.getDeviceId());
        // getDevice returns null for an unknown device id; an empty name is returned then.
        return device == null ? "" : device.getName();
    }

    static String getToolType(MotionEvent event) {
        // Only pointer 0 is examined, so a multi-touch event reports the first pointer's tool;
        // TOOL_TYPE_UNKNOWN and any other value give unknown.
        switch (event.getToolType(0)) {
            case MotionEvent.TOOL_TYPE_FINGER:
                return "finger";
            case MotionEvent.TOOL_TYPE_STYLUS:
                return "stylus";
            case MotionEvent.TOOL_TYPE_MOUSE:
                return "mouse";
            case MotionEvent.TOOL_TYPE_ERASER:
                return "eraser";
            default:
                return "unknown";
        }
    }
}
