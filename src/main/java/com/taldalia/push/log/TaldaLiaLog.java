package com.taldalia.push.log;

import android.util.Log;

public class TaldaLiaLog {
    private static final String TAG = "TaldaLiaPush--";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.w(TAG, "[important]" + msg);
    }
}
