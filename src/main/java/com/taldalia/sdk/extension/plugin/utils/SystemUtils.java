package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;

public class SystemUtils {
    private static SystemUtils instance;

    public static SystemUtils getInstance() {
        if (instance == null) {
            instance = new SystemUtils();
        }
        return instance;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
