/*
 * Wraps android.util.Log with one fixed tag, and the DEBUGModel switch turns all four methods on
 * or off together.
 */
package com.taldalia.sdk.log;

import android.util.Log;

public class TaldaLiaLog {

    public static boolean DEBUGModel = true;

    public static String TAG = "TaldaLiaSDK--";

    public static void d(String msg) {
        if (DEBUGModel) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Writes at warning level, not error level, with the prefix "[important]".
     */
    public static void e(String msg) {
        if (DEBUGModel) {
            Log.w(TAG, "[important] " + msg);
        }
    }

    public static void i(String msg) {
        if (DEBUGModel) {
            Log.i(TAG, msg);
        }
    }


    public static void w(String msg) {
        if (DEBUGModel) {
            Log.w(TAG, msg);
        }
    }
}
