/*
 * Reads telephony identifiers, catching any error and returning an empty string in its place.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class MobileInfoUtil {


    /**
     * Returns an empty string on Android 10 (API 29) and above without querying. Otherwise it uses
     * getImei on API 26 and later and getDeviceId below that. A missing phone permission throws an
     * exception that is caught, leaving the empty default.
     */
    public static final String getIMEI(Context context) {
        String imei = "";

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return "";
            }
            imei = tm != null ? (Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId()) : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getSubscriberId can return null, so the result is normalised to an empty string.
        if (imsi == null) {
            imsi = "";
        }

        return imsi;
    }

}
