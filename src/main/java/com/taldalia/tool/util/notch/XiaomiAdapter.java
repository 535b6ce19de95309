package com.taldalia.tool.util.notch;

import android.app.Activity;

/** MIUI: ro.miui.notch and the system notch_width / notch_height dimens. */
public class XiaomiAdapter extends VendorNotchAdapter {
    @Override
    int[] getNotchSize(Activity activity) {
        try {
            if (!"1".equals(systemProperty("ro.miui.notch"))) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return new int[]{systemDimen(activity, "notch_width"), systemDimen(activity, "notch_height")};
    }
}
