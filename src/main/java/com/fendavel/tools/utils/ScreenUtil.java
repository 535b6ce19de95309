package com.fendavel.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    /** The screen's {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
