package com.game.sdk.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * ClassName UniJsonUtils
 */
public class UniJsonUtils {

    /**
     * The map as a JSON object, e.g. {"roleId":"7"}. Never throws: a null map or one that cannot be
     * written gives "".
     */
    public static String mapToJsonSafe(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        try {
            return new JSONObject(map).toString();
        } catch (Exception e) {
            UniLogUtils.e("mapToJsonSafe failed: " + e);
            return "";
        }
    }
}
