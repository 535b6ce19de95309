package com.fendavel.tools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and app data for the device fingerprint. Model, brand and MAC come from the tool part's
 * com.taldalia.tool.util.SyStemDataUtils; the rest is read here.
 */
public class SyStemDataUtils {
    private static final SyStemDataUtils instance = new SyStemDataUtils();

    private SyStemDataUtils() {
    }

    public static SyStemDataUtils getInstance() {
        return instance;
    }

    public static String getSystemModel() {
        return com.taldalia.tool.util.SyStemDataUtils.getSystemModel();
    }

    public static String getDeviceBrand() {
        return com.taldalia.tool.util.SyStemDataUtils.getDeviceBrand();
    }

    /** The IMEI when the phone permission allows it, else "". */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The time in seconds. */
    public static long getCurrentTime(Context context) {
        return System.currentTimeMillis() / 1000;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getAppName(Context context) {
        try {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The device string that the device-id server gave, "" before it has answered. */
    public String getDevStr(Context context) {
        return (String) SharedPreferencesUtils.getParam(context, "dev_str", "");
    }

    public String getMac(Context context) {
        return com.taldalia.tool.util.SyStemDataUtils.getInstance().getMac(context);
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }
}
