// Stand-in for SafeDK's Logger (added by AppLovin's SafeDK build step; no plain jar): writes the
// line to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
