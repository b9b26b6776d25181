package com.gs.android.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization to and from Base64 text.
 */
public class SerializeUtils {

    /**
     * Returns null when the object cannot be serialized.
     */
    public static String serialize(Object object) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
             ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
            out.flush();
            return android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("SerializeUtils", e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for empty or unreadable text.
     */
    public static Object deSerialization(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                android.util.Base64.decode(text, android.util.Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e("SerializeUtils", e.getMessage());
            return null;
        }
    }
}
