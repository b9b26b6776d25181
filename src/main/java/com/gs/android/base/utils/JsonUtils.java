/*
 * Thin wrapper over the JsonClient singleton that converts objects, lists and maps to and from
 * JSON. Every method catches any Throwable, prints it and returns null, so callers must treat null
 * as failure.
 */
package com.gs.android.base.utils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    public static String toJson(Object object) {
        try {
            return JsonClient.Companion.getInstance().toJson(object);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static <T> T fromJson(String content, Class<T> classOfT) {
        try {
            return JsonClient.Companion.getInstance().fromJson(content, classOfT);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Type erasure hides the element type of List<T>, so a ParameterizedTypeImpl describing
     * List<classOfT> is handed to the parser to make it build elements of classOfT.
     */
    public static <T> List<T> jsonToList(String content, Class<T> classOfT) {
        try {
            ParameterizedType listType = new ParameterizedTypeImpl<>(classOfT);
            return JsonClient.Companion.getInstance().fromJson(content, listType);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null both for a null element and on a parse failure.
     */
    public static <T> Map<String, T> jsonToMaps(JsonElement jsonElement) {
        if (jsonElement == null) {
            return null;
        }
        try {
            return JsonClient.Companion.getInstance().fromJson(jsonElement, new TypeToken<Map<String, T>>() {
            }.getType());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static Map<String, String> jsonToStringMaps(JsonElement jsonElement) {
        if (jsonElement == null) {
            return null;
        }
        try {
            return JsonClient.Companion.getInstance().fromJson(jsonElement, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Minimal runtime description of List<T>: raw type List, a single type argument clazz and no
     * owner type; only jsonToList uses it.
     */
    private static class ParameterizedTypeImpl<T> implements ParameterizedType {
        Class<T> clazz;

        public ParameterizedTypeImpl(final Class<T> clazz) {
            this.clazz = clazz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return List.class;
        }

    }
}
