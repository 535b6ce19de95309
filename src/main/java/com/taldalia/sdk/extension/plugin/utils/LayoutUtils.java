package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Picks the test-project skin of the SDK layouts (taldalia_test_*) when the manifest meta-data
 * "taldalia_test_project" is true.
 */
public class LayoutUtils {
    private static LayoutUtils instance;

    public static LayoutUtils getInstance() {
        if (instance == null) {
            instance = new LayoutUtils();
        }
        return instance;
    }

    public boolean isTestProject(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean("taldalia_test_project", false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * "taldalia_privacy_portrait" becomes "taldalia_test_privacy_portrait" in a test project.
     */
    public String transLayoutName(Context context, String name) {
        if (isTestProject(context) && name.startsWith("taldalia_")) {
            return "taldalia_test_" + name.substring("taldalia_".length());
        }
        return name;
    }
}
