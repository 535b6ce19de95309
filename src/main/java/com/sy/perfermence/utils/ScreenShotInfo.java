package com.sy.perfermence.utils;

/**
 * The snapshot's view of ReportCache (same object).
 */
public class ScreenShotInfo extends ReportCache {
    private static final ScreenShotInfo INSTANCE = new ScreenShotInfo();
    public String stackName = "";

    public static ScreenShotInfo getInstance() {
        return INSTANCE;
    }
}
