package com.taldalia.crash.utils;

/**
 * The device's system version and model, for crash reports.
 */
public class SystemUtil {
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }
}
