package com.taldalia.tool.util.notch;

import android.app.Activity;

/** Huawei EMUI: HwNotchSizeUtil. */
public class HuaweiAdapter extends VendorNotchAdapter {
    @Override
    int[] getNotchSize(Activity activity) {
        try {
            Class<?> c = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (!(Boolean) c.getMethod("hasNotchInScreen").invoke(null)) {
                return null;
            }
            return (int[]) c.getMethod("getNotchSize").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
