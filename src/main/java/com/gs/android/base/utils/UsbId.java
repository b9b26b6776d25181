package com.gs.android.base.utils;

public class UsbId {

    /**
     * The USB serial number the device reports to a host, or null when it is not exposed.
     */
    public static String getMyUsbId() {
        String serial = MiscHelper.readFirstLine("/sys/class/android_usb/android0/iSerial");
        return serial == null || serial.isEmpty() ? null : serial;
    }
}
