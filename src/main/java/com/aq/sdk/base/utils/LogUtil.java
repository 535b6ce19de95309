package com.aq.sdk.base.utils;

import android.util.Log;

public class LogUtil {
    private static final String PREFIX = "AbSdk_";

    public static void iT(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
