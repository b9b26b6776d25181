package com.gs.android.base.utils;

public class MmcId {

    /**
     * The CID of the built-in eMMC, or null when the device does not expose it.
     */
    public static String getMyMmcId() {
        return MiscHelper.readFirstLine("/sys/block/mmcblk0/device/cid");
    }
}
