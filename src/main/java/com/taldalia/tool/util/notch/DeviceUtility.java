package com.taldalia.tool.util.notch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowInsets;

/**
 * Screen and navigation bar metrics of the activity held by AdapterManager.
 */
public class DeviceUtility {

    /**
     * 0 up, 1 right, 2 down, 3 left: the display rotation (Surface.ROTATION_*).
     */
    public static int getDirectionCode() {
        Activity activity = AdapterManager.getActivity();
        if (activity == null) {
            return 0;
        }
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public static int getOrientation() {
        Activity activity = AdapterManager.getActivity();
        if (activity == null) {
            return Configuration.ORIENTATION_UNDEFINED;
        }
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Full screen size in the current orientation, including system bars.
     */
    public static Point getScreenSize() {
        Activity activity = AdapterManager.getActivity();
        if (activity == null) {
            return null;
        }
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        return point;
    }

    public static Point getScreenDisplaySize() {
        return getScreenSize();
    }

    /**
     * False when the navigation bar is hidden (immersive mode) or the window has no insets for it.
     */
    public static boolean shouldTreatNavigationBarVisible() {
        Activity activity = AdapterManager.getActivity();
        if (activity == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return insets.isVisible(WindowInsets.Type.navigationBars());
        }
        return (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    /**
     * Gesture navigation (navigation_mode 2), or a vendor's full-screen gesture switch.
     */
    public static boolean isFullScreenGestureNavigation(Context context) {
        if (context == null) {
            return false;
        }
        if (Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0) == 2) {
            return true;
        }
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) == 1;
    }

    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    public static int getNavigationBarWidth() {
        return getSystemDimen("navigation_bar_width");
    }

    /**
     * The navigation bar insets as a Rect holding left, right and bottom (top is 0).
     */
    public static Rect getNavigationBarsInsetsLRBottom() {
        Rect rect = new Rect();
        Activity activity = AdapterManager.getActivity();
        if (activity == null) {
            return rect;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return rect;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.graphics.Insets nav = insets.getInsets(WindowInsets.Type.navigationBars());
            rect.set(nav.left, 0, nav.right, nav.bottom);
        } else {
            rect.set(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return rect;
    }

    /**
     * A navigation bar on the left or right side, as in landscape on phones.
     */
    public static boolean isSideNavigationActive() {
        if (getOrientation() != Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        Rect rect = getNavigationBarsInsetsLRBottom();
        return rect.bottom == 0 && (rect.left > 0 || rect.right > 0);
    }

    private static int getSystemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
