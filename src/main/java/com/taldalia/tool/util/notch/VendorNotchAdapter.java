package com.taldalia.tool.util.notch;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

/**
 * Before Android 9 each vendor reports its notch in its own way. A subclass gives the notch size
 * {width, height} in px, or null when the device has none; the notch is centred on the top edge.
 */
abstract class VendorNotchAdapter extends DeviceAdapter {

    abstract int[] getNotchSize(Activity activity);

    private int[] size() {
        Activity activity = AdapterManager.getActivity();
        if (activity == null) {
            return null;
        }
        try {
            return getNotchSize(activity);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public List<Rect> getNotchRects() {
        int[] size = size();
        Point screen = DeviceUtility.getScreenSize();
        if (size == null || screen == null) {
            return Collections.emptyList();
        }
        int left = (screen.x - size[0]) / 2;
        return Collections.singletonList(new Rect(left, 0, left + size[0], size[1]));
    }

    @Override
    public int getNotchHeigth() {
        int[] size = size();
        return size == null ? 0 : size[1];
    }

    @Override
    public float getNotchHeightRatio() {
        Point screen = DeviceUtility.getScreenSize();
        if (screen == null || Math.max(screen.x, screen.y) <= 0) {
            return 0.0f;
        }
        return 1.0f * getNotchHeigth() / Math.max(screen.x, screen.y);
    }

    static int systemDimen(Activity activity, String name) {
        Resources res = activity.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    static String systemProperty(String key) throws Exception {
        Class<?> c = Class.forName("android.os.SystemProperties");
        return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
    }

    static int dp(Activity activity, float dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
