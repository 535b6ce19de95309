package com.sy.perfermence.utils;

import android.content.Context;

import xcrash.core.DeviceInfo;

public class ScreenUtil {
    public static ScreenUtil instance;

    /** width "X" height in pixels. */
    public String getScreenResolution(Context context) {
        return DeviceInfo.getScreenSize(context);
    }
}
