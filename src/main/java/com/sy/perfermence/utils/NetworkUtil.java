package com.sy.perfermence.utils;

import android.content.Context;

import xcrash.core.AppInfo;

public class NetworkUtil {
    /** "WIFI", "MOBILE", another type name, or "NONE". */
    public static String getNetworkType(Context context) {
        return AppInfo.getAppIdentifier(context);
    }
}
