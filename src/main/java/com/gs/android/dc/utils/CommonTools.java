package com.gs.android.dc.utils;

import android.text.TextUtils;

import com.gs.android.dc.domain.interfaces.RequestParamsField;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Reflective helpers over the dc models, which share field names.
 */
public class CommonTools {
    private static final CommonTools instance = new CommonTools();

    public static CommonTools getInstance() {
        return instance;
    }

    /**
     * Returns "" when every String field of the object holds text, else a message naming the
     * first empty one.
     */
    public String checkIntegrity(Object object) {
        if (object == null) {
            return "params is null";
        }
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (TextUtils.isEmpty((String) field.get(object))) {
                    return field.getName() + " is empty";
                }
            }
        } catch (IllegalAccessException e) {
            return e.getMessage();
        }
        return "";
    }

    /**
     * Copies each field of src into the field of dst with the same name and type. Fields that dst
     * lacks are skipped.
     */
    public void copyParentObject(Object dst, Object src) {
        if (dst == null || src == null) {
            return;
        }
        for (Field srcField : src.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(srcField.getModifiers())) {
                continue;
            }
            try {
                Field dstField = dst.getClass().getDeclaredField(srcField.getName());
                if (Modifier.isStatic(dstField.getModifiers()) || dstField.getType() != srcField.getType()) {
                    continue;
                }
                srcField.setAccessible(true);
                dstField.setAccessible(true);
                dstField.set(dst, srcField.get(src));
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
    }

    /**
     * The fields marked with RequestParamsField as text, under their own names. Null fields are
     * left out.
     */
    public Map<String, String> params2BodyMap(Object model) {
        Map<String, String> map = new HashMap<>();
        if (model == null) {
            return map;
        }
        for (Field field : model.getClass().getDeclaredFields()) {
            if (!field.isAnnotationPresent(RequestParamsField.class)) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(model);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return map;
    }
}
