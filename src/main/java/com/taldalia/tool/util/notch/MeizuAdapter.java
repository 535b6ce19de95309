package com.taldalia.tool.util.notch;

import android.app.Activity;

/** Flyme: FlymeFeature.IS_FRINGE_DEVICE and the system fringe_height dimen. */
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
        int height = systemDimen(activity, "fringe_height");
        return new int[]{systemDimen(activity, "fringe_width"), height};
    }
}
