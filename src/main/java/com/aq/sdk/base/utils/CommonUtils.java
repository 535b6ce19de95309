package com.aq.sdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Locale;

public class CommonUtils {
    /** A switch setting: 1 = on. */
    public static boolean getOpen(int value) {
        return value == 1;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastNetError(Context context) {
        showToast(context, "网络异常，请检查网络");
    }

    public static void centerToast(Context context, String msg) {
        if (context != null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /** A server tip with its code, e.g. "帐号不存在(1002)". */
    public static String formatTips(int code, String tips) {
        return (tips == null ? "" : tips) + "(" + code + ")";
    }

    /** Cents to a price with two decimals: 648 -> "6.48". */
    public static String intTo2Point(int cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }
}
