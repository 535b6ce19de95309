package com.lorriria.av.utils;

import android.util.Log;

/**
 * Log lines of the av utils, under the caller's tag.
 */
public class QLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
