package com.taldalia.sdk.utils;

/**
 * Array helpers of the plugins.
 */
public class Arrays {
    public static boolean contain(String[] arr, String s) {
        if (arr == null) {
            return false;
        }
        for (String item : arr) {
            if (item.equals(s)) {
                return true;
            }
        }
        return false;
    }
}
