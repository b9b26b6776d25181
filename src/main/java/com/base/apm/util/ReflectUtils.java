package com.base.apm.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Reads the field of clazz from instance (null for a static field), even when it is private.
     */
    public static Object get(Class<?> clazz, String fieldName, Object instance) throws Exception {
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    /**
     * Finds the method on instance's class or a superclass and makes it accessible; null when there
     * is none.
     */
    public static Method reflectMethod(Object instance, String name, Class<?>... argTypes) {
        for (Class<?> clazz = instance.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Method method = clazz.getDeclaredMethod(name, argTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
            }
        }
        return null;
    }
}
