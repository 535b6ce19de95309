package com.aq.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.aq.sdk.internal.AbSdkImpl;

import java.util.UUID;

public class DeviceUtil {
    /** A device id made once and kept. */
    public static String getUUID(Context context) {
        // The analytics platforms ask before any activity exists (application start): use the application.
        Context ctx = context != null ? context : AbSdkImpl.getInstance().getApplication();
        SharedPreferences sp = ctx.getSharedPreferences("ab_sdk_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }
}
