package com.base.apm.trace.util;

import java.util.Locale;

public class Utils {

    /**
     * One frame a line.
     */
    public static String getStack(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        if (trace != null) {
            for (StackTraceElement element : trace) {
                sb.append(element.toString()).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * The share of wall time that the thread spent on the CPU, e.g. "50.0%".
     */
    public static String calculateCpuUsage(long threadMs, long ms) {
        if (ms <= 0) {
            return "0%";
        }
        return String.format(Locale.US, "%.1f%%", 100f * threadMs / ms);
    }
}
