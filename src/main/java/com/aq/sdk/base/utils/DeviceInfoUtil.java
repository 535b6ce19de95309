package com.aq.sdk.base.utils;

import android.content.Context;
import android.provider.Settings;

import com.aq.sdk.internal.AbSdkImpl;

public class DeviceInfoUtil {
    public static String getAndroidId(Context context) {
        Context ctx = context != null ? context : AbSdkImpl.getInstance().getApplication();
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Apps may not read the IMEI on current Android; empty. */
    public static String getImei(Context context) {
        return "";
    }
}
