package com.sy.perfermence.utils;

/**
 * Names of the screenshot and stack files waiting to be named in the next snapshot. One object,
 * also reached as ScreenShotInfo.
 */
public class ReportCache {
    public String imageName = "";
    public String jsonNames = "";

    public static ReportCache getInstance() {
        return ScreenShotInfo.getInstance();
    }
}
