package com.taldalia.sdk.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device helpers.
 */
public class GUtils {
    /**
     * The Android id of the device, "" when it cannot be read.
     */
    public static String getDeviceID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
