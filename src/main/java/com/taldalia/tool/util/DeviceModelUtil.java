package com.taldalia.tool.util;

import android.os.Build;

public class DeviceModelUtil {

    /**
     * Huawei Mate 50E (models CET-AL60 / CET-AL00), whose cutout rect is reported off-centre.
     */
    public static boolean isHuaweiMate50E() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && model.startsWith("CET-AL");
    }
}
