package com.taldalia.sdk;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers of the SDK core.
 */
public class SDKTools {
    /**
     * Toast shown by the placeholder plugins, so a developer sees which call arrived.
     */
    public static void showDevelopToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The channel setting named code, or defaultValue when the channel config does not hold it.
     */
    public static String getConfig(Context context, String code, int defaultValue) {
        String value = TaldaLiaSDK.getInstance().getChannelInfo().getString(code);
        return value == null ? String.valueOf(defaultValue) : value;
    }
}
