package com.taldalia.tool.util.notch;

import android.app.Activity;

/**
 * No vendor notch API before Android 9: a device whose framework declares a built-in cutout has a
 * notch as tall as the status bar.
 */
public class OnePlusAdapter extends VendorNotchAdapter {
    @Override
    int[] getNotchSize(Activity activity) {
        int id = activity.getResources().getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        if (id <= 0 || activity.getResources().getString(id).isEmpty()) {
            return null;
        }
        return new int[]{activity.getResources().getDisplayMetrics().widthPixels / 3, systemDimen(activity, "status_bar_height")};
    }
}
