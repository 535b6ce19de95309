package com.aq.sdk.data.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Process check and the per-platform "install event sent" flags.
 */
public class EventUtils {
    private static final String SP_NAME = "aq_data_event";
    private static final String KEY_INSTALL_ONCE = "install_once_";

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static boolean getUploadInstallOnceStatus(Context context, String platform) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_INSTALL_ONCE + platform, false);
    }

    public static void setUploadInstallOnceStatus(Context context, String platform) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_INSTALL_ONCE + platform, true).apply();
    }
}
