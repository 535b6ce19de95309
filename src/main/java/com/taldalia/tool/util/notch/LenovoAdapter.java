package com.taldalia.tool.util.notch;

import android.app.Activity;

/** Lenovo: system bool config_screen_has_notch and dimens notch_w / notch_h. */
public class LenovoAdapter extends VendorNotchAdapter {
    @Override
    int[] getNotchSize(Activity activity) {
        int id = activity.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
        if (id <= 0 || !activity.getResources().getBoolean(id)) {
            return null;
        }
        return new int[]{systemDimen(activity, "notch_w"), systemDimen(activity, "notch_h")};
    }
}
