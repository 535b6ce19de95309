package com.taldalia.tool.util.notch;

import android.app.Activity;

/** Flyme: FlymeFeature.IS_FRINGE_DEVICE and the system fringe_width / fringe_height dimens. */
public class MeizuAdapter extends VendorNotchAdapter {
    @Override
    int[] getNotchSize(Activity activity) {
        try {
            Class<?> c = Class.forName("flyme.config.FlymeFeature");
            if (!c.getDeclaredField("IS_FRINGE_DEVICE").getBoolean(null)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return new int[]{systemDimen(activity, "fringe_width"), systemDimen(activity, "fringe_height")};
    }
}
