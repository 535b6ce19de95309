package com.taldalia.tool.util.notch;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Collections;
import java.util.List;

/**
 * Android 9 and later: the notch comes from the window's DisplayCutout.
 */
public class AndroidPAdapter extends DeviceAdapter {

    private DisplayCutout getCutout() {
        Activity activity = AdapterManager.getActivity();
        if (activity == null) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    @Override
    public List<Rect> getNotchRects() {
        DisplayCutout cutout = getCutout();
        if (cutout == null) {
            return Collections.emptyList();
        }
        return cutout.getBoundingRects();
    }

    @Override
    public int getNotchHeigth() {
        DisplayCutout cutout = getCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(cutout.getSafeInsetTop(), Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }

    /**
     * Notch height over the longer screen side (the side the notch sits across in either
     * orientation).
     */
    @Override
    public float getNotchHeightRatio() {
        Point size = DeviceUtility.getScreenDisplaySize();
        if (size == null || Math.max(size.x, size.y) <= 0) {
            return 0.0f;
        }
        return 1.0f * getNotchHeigth() / Math.max(size.x, size.y);
    }
}
