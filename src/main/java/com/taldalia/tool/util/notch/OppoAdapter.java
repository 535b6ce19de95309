package com.taldalia.tool.util.notch;

import android.app.Activity;

/** ColorOS: feature com.oppo.feature.screen.heteromorphism; the notch is 324 x 80 px. */
public class OppoAdapter extends VendorNotchAdapter {
    @Override
    int[] getNotchSize(Activity activity) {
        if (!activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            return null;
        }
        return new int[]{324, 80};
    }
}
