package com.sy.perfermence.utils;

import android.util.Log;

/**
 * The performance monitor's log; lines are written only while debug is on.
 */
public class Logger {
    public static boolean debug;

    public static void log(String tag, String method, String msg) {
        if (debug) Log.d("SYProfiler", tag + " " + method + ": " + msg);
    }
}
