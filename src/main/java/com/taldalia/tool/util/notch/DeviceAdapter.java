/*
 * Answers display-cutout and navigation-bar questions for the current device through an adapter
 * chosen by API level and manufacturer. Create picks the adapter; the notch methods here return
 * empty, false or zero defaults that subclasses may override, while the navigation-bar methods
 * read orientation, insets and sizes through DeviceUtility and the activity from AdapterManager.
 * getBottomHomeBarHeightRatio is built on getBottomHomeBarHeight, and getNotchAreaRatio on
 * getNotchRects, so overriding the lower method also changes the derived result.
 */
package com.taldalia.tool.util.notch;

import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowInsets;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.taldalia.tool.TaldaLiaTools;
import com.taldalia.tool.bean.RectangleInfo;
import com.taldalia.tool.util.DeviceModelUtil;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class DeviceAdapter {

    @Nullable
    public static DeviceAdapter Create() {
        TaldaLiaTools.getInstance();
        Log.i("TaldaLiaTools", "当前版本号: " + Build.VERSION.SDK_INT + ", 机型厂商：" + Build.MANUFACTURER.toUpperCase());
        // On API 28 and newer the manufacturer is ignored and every device gets AndroidPAdapter.
        if (AdapterManager.isAndroidP()) {
            return new AndroidPAdapter();
        }else {
            // Locale.ROOT keeps the upper-casing independent of the user's locale so the literal
            // case labels match; a manufacturer not listed falls through to null, so callers must
            // handle a missing adapter.
            switch (Build.MANUFACTURER.toUpperCase(Locale.ROOT)) {
                case "ONEPLUS":
                    return new OnePlusAdapter();
                case "MEIZU":
                    return new MeizuAdapter();
                case "HUAWEI":
                    return new HuaweiAdapter();
                case "LENOVO":
                    return new LenovoAdapter();
                case "NUBIA":
                    return new NubiaAdapter();
                case "OPPO":
                    return new OppoAdapter();
                case "VIVO":
                    return new VivoAdapter();
                case "SAMSUNG":
                    return new SamsungAdapter();
                case "XIAOMI":
                    return new XiaomiAdapter();
            }
            return null;
        }
    }


    /**
     * 是否隐藏刘海屏
     */
    public boolean isHideNotch() {
        return false;
    }

    /**
     * 应用支持刘海屏功能
     */
    public boolean isSupportNotch() {
        return false;
    }


    /**
     * 检查是否是侧边导航条模式
     */
    public boolean isSideNavigationActive() {
        return DeviceUtility.isSideNavigationActive();
    }

    /**
     * Portrait and any other orientation report 0; in landscape the wider of the left and right
     * navigation insets wins, e.g. left 0 and right 126 gives 126, and only when both are 0 does
     * it fall back to the navigation bar width.
     */
    public int getSideNavigationThickness() {
        int orientation = DeviceUtility.getOrientation();
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return 0;
        }

        Rect left_right_bottom = DeviceUtility.getNavigationBarsInsetsLRBottom();
        int thickness = Math.max(left_right_bottom.left, left_right_bottom.right);
        if (thickness > 0) {
            return thickness;
        }

        return DeviceUtility.getNavigationBarWidth();
    }

    /**
     * 返回屏幕分辨率
     */
    public Point getCurrentResolution() {
        // A missing screen size is turned into (0, 0) so callers never receive null.
        Point resolution = DeviceUtility.getScreenSize();
        if (resolution != null) {
            return resolution;
        }

        return new Point(0, 0);
    }

    /**
     * 获取刘海屏矩形数据
     */
    public List<Rect> getNotchRects() {
        return Collections.EMPTY_LIST;
    }

    /**
     * 刘海屏占“屏幕宽度”的比例
     */
    @FloatRange(from = 0.0f, to = 1.0f)
    public Double getNotchRatio() {
        return 0d;
    }

    /**
     * 返回刘海屏的高度占比
     */
    @FloatRange(from = 0.0f, to = 1.0f)
    public float getNotchHeightRatio() {
        return 0.0f;
    }

    /**
     * 底部安全区域
     */
    public int getBottomDangerHeigth() {
        return 0;
    }

    /**
     * 刘海屏距离屏幕顶部，获取到的高度
     */
    public int getNotchHeigth() {
        return 0;
    }

    public int getNotchWidth() {
        return 0;
    }


    /**
     * 获取底部虚拟导航条或虚拟手势高度
     */
    public int getBottomHomeBarHeight() {

        // Orientation is read before the visibility checks so the inset branches below can compare
        // against it.
        int orientation = DeviceUtility.getOrientation();
        if (!DeviceUtility.shouldTreatNavigationBarVisible()) {
            return 0;
        }

        boolean fullScreenGestureNav = DeviceUtility.isFullScreenGestureNavigation(TaldaLiaTools.getInstance().getContext());
        if (fullScreenGestureNav) {
            // 全屏手势模式，底部空间为0
            return 0;
        }

        // Both stay 0 if the insets are unavailable or anything below throws, which leads to the
        // fallbacks at the end.
        int bottomThickness = 0;
        int sideHTickness = 0;
        try {
            WindowInsets insets = AdapterManager.getActivity().getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                // API 30 and newer read navigation-bar insets only; older levels read system
                // window insets, which can include more than the navigation bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    android.graphics.Insets systemInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                    bottomThickness = systemInsets.bottom;
                    // The side inset is only consulted in landscape when no bottom inset exists,
                    // i.e. when the bar sits on a side.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE && bottomThickness == 0) {
                        sideHTickness = Math.max(systemInsets.left, systemInsets.right);
                    }
                    Log.i("TaldaLiaTools", "getBottomHomeBarHeight: 底部：" + bottomThickness + ",左侧：" + systemInsets.left + ", 右侧：" + systemInsets.right);

                } else {
                    bottomThickness = insets.getSystemWindowInsetBottom();
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE && bottomThickness == 0) {
                        sideHTickness = Math.max(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetRight());
                    }
                    Log.i("TaldaLiaTools", "getBottomHomeBarHeight: 底部：" + bottomThickness + ",左侧：" + insets.getSystemWindowInsetLeft() + ", 右侧：" + insets.getSystemWindowInsetRight());
                }
            }
        } catch (Throwable androidPHomeBarHeightError) {
        }


        // Landscape never falls back to the navigation bar height resource; with no bottom or side
        // inset it reports 0.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (bottomThickness > 0) {
                // 横屏的bottom底部高度是正确的
                return bottomThickness;
            } else if (sideHTickness > 0) {
                return sideHTickness;
            }

            return 0;
        }

        if (bottomThickness > 0) {
            return bottomThickness;
        }

        // Portrait with a zero bottom inset, including after a swallowed error, falls back to the
        // navigation bar height.
        return DeviceUtility.getNavigationBarHeight();
    }

    /**
     * 底部虚拟导航条 或 虚拟手势高度，占屏幕分辨率高度的比例
     */
    public float getBottomHomeBarHeightRatio() {
        int homeBarHeight = getBottomHomeBarHeight();
        if (homeBarHeight <= 0) {
            return 0;
        }
        Point screenDisplaySize = DeviceUtility.getScreenDisplaySize();
        if (screenDisplaySize == null) {
            return 0;
        }

        int screenHeight = 0;
        // The bar is measured against the screen edge it lies along: the longer side in portrait,
        // the shorter side otherwise, e.g. a 132 px bar on a 1080x2400 portrait display gives 132
        // / 2400 = 0.055.
        int orientation = DeviceUtility.getOrientation();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 假设是竖屏
            screenHeight = Math.max(screenDisplaySize.x, screenDisplaySize.y);
        } else {
            // 假设是横屏
            screenHeight = Math.min(screenDisplaySize.x, screenDisplaySize.y);
        }

        if (screenHeight <= 0) {
            return 0;
        }

        // Clamped to 0..1 to match the ratio range the other methods declare.
        float ratio = 1.0f * homeBarHeight / screenHeight;
        if (ratio < 0) {
            ratio = 0;
        }

        if (ratio > 1) {
            ratio = 1;
        }

        return ratio;
    }

    /**
     * 获取刘海屏区域的比例大小，rect区域与整个屏幕的比率信息。
     */
    public RectangleInfo getNotchAreaRatio() {
        // Null, not an empty object, is returned when there is no notch; only the first rectangle
        // is used.
        List<Rect> notchRects = getNotchRects();
        if (notchRects == null || notchRects.isEmpty()) {
            return null;
        }

        RectangleInfo notchRect = RectangleInfo.fromRect(notchRects.get(0));

        // Width and height come from the activity's current display metrics, so they swap with
        // orientation.
        DisplayMetrics dm = AdapterManager.getActivity().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        //水滴屏，x本身在屏幕正中间，向左扩展为完整宽度
        if (1.0f * notchRect.getX() / width == 0.5) {
            float x = notchRect.getX();
            float value = notchRect.getWidth();
            notchRect.setWidth(2 * notchRect.getWidth());
            notchRect.setX(x - value);
        }
        //刘海右边缘位于屏幕正中间，向右扩展为完整宽度
        else if (1.0f * (notchRect.getX() + notchRect.getWidth()) / width == 0.5) {
            // x stays unchanged, e.g. x 480 with width 60 ends at 540 and becomes 480..600 once
            // the width is doubled.
            notchRect.setWidth(2 * notchRect.getWidth());

        }
        else if (DeviceModelUtil.isHuaweiMate50E()) {
            //华为Mate50E 特例处理，刘海居中
            if (TaldaLiaTools.getInstance().getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                //横屏
                notchRect.setY(1.0f * height / 2 - notchRect.getHeight() / 2);
            }else{
                // In portrait the rect is centred horizontally, e.g. width 1080 and rect width 100
                // gives x 490.
                notchRect.setX(1.0f * width / 2 - notchRect.getWidth() / 2);
            }

        }

        // X and width are divided by the screen width, Y and height by the screen height, using
        // the adjusted pixel values.
        float Xratio = 1.0f * notchRect.getX() / width;
        float Wratio = 1.0f * notchRect.getWidth() / width;
        float Yratio = 1.0f * notchRect.getY() / height;
        float Hratio = 1.0f * notchRect.getHeight() / height;

        // The same object is overwritten with the fractions, so the returned RectangleInfo holds
        // ratios, not pixels.
        notchRect.setX(Xratio);
        notchRect.setWidth(Wratio);
        notchRect.setY(Yratio);
        notchRect.setHeight(Hratio);
        return notchRect;
    }
}
