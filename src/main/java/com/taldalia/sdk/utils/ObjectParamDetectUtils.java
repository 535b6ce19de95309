package com.taldalia.sdk.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the fields of an object that hold no value.
 */
public class ObjectParamDetectUtils {
    /**
     * Names of the declared fields that are null.
     */
    public static List<String> detectObjectParam(Object obj) {
        List<String> empty = new ArrayList<>();
        for (Field field : obj.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                if (field.get(obj) == null) {
                    empty.add(field.getName());
                }
            } catch (IllegalAccessException e) {
                empty.add(field.getName());
            }
        }
        return empty;
    }
}
