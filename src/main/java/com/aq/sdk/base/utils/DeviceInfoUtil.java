package com.aq.sdk.base.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfoUtil {
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Apps may not read the IMEI on current Android; empty. */
    public static String getImei(Context context) {
        return "";
    }
}
