/*
 * Hex MD5 signing of text plus key. A null text becomes "null" through String.valueOf, while a
 * null key adds nothing.
 */
package com.gs.android.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

    /**
     * Lower-case hex MD5 of the text followed by the key.
     */
    public static String sign(String text, String key) {
        return md5(String.valueOf(text) + (key == null ? "" : key));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, and %02x pads it, so 0x0a gives
                // "0a" and the 16-byte digest always becomes 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
