package com.gs.android.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra facts the game hands to the SDK, such as whether it runs on an emulator ("is_emu").
 */
public class GameExtraInfo {

    private static final Map<String, String> extraInfo = new HashMap<>();

    public static synchronized void setGameExtraInfo(Map<String, String> map) {
        if (map != null) {
            extraInfo.putAll(map);
        }
    }

    /**
     * True when the game reported "is_emu" as "true" or "1".
     */
    public static synchronized boolean isEmu() {
        String value = extraInfo.get("is_emu");
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
