/*
 * Reads a named field by reflection, searching the object's own class and then each superclass,
 * and returns null if no class declares it or access fails.
 */
package com.cytenor.anterroom.communicate.activity;

import java.lang.reflect.Field;

public class ReflectionUtils {

    public static Object getFieldValue(Object obj, String fieldName) {
        for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
