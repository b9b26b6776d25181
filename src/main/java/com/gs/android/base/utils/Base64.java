package com.gs.android.base.utils;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 text without line breaks.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Returns "" when the text is empty or not Base64.
     */
    public static String decodeToString(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
