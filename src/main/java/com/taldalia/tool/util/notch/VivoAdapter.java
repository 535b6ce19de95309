package com.taldalia.tool.util.notch;

import android.app.Activity;

/** Funtouch OS: FtFeature.isFeatureSupport(0x20); the notch is 100 x 27 dp. */
public class VivoAdapter extends VendorNotchAdapter {
    @Override
    int[] getNotchSize(Activity activity) {
        try {
            Class<?> c = activity.getClassLoader().loadClass("android.util.FtFeature");
            if (!(Boolean) c.getMethod("isFeatureSupport", int.class).invoke(null, 0x20)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return new int[]{dp(activity, 100), dp(activity, 27)};
    }
}
