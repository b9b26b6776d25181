/*
 * Reads a system property by reflection on android.os.SystemProperties, and reads the first line
 * of a file. Any error becomes "" or null instead of an exception.
 */
package com.gs.android.base.utils;

import java.lang.reflect.Method;

public class MiscHelper {

    /**
     * A system property's value, or "" when it is unset or cannot be read.
     */
    public static String getprop(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            // The target is null because get is static.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString().trim();
        } catch (Throwable e) {
            return "";
        }
    }

    static String readFirstLine(String path) {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(path))) {
            String line = reader.readLine();
            // An empty file gives null, the same as a read error; a line that is read is trimmed.
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
