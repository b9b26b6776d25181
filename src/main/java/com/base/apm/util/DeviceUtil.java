/*
 * Reads memory figures of the current process in kilobytes: used Java heap, allocated native heap,
 * and virtual size from the proc status file.
 */
package com.base.apm.util;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory figures of this process, in KB.
 */
public class DeviceUtil {

    public static long getDalvikHeap() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free, e.g. 64 MB total with 16 MB free gives 49152.
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024;
    }

    public static long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize() / 1024;
    }

    /**
     * VmSize from /proc/self/status, or -1 when it cannot be read.
     */
    public static long getVmSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    // Strips every non-digit, so "VmSize:  123456 kB" gives 123456. A file without
                    // that line falls through to -1.
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (Exception e) {
            SkynetLog.e("Skynet.DeviceUtil", "read VmSize failed: " + e);
        }
        return -1;
    }
}
