/*
 * Holds shared static settings for crash reporting (upload address, log tag and a release flag);
 * until load runs, the built-in upload address stays in effect.
 */
package com.taldalia.crash.utils;

public class BaseCode {
    /** The crash server; the setting CRASH_UPLOAD_URL of the channel config replaces it (see load). */
    public static String ACTION_UPLOAD_EXECTION = "https://api-monitor.example/index.php/monitor/client";
    public static final String CRASH_TAG = "Crash_Log_1.0.2";

    public static boolean isRelease = true;

    public static void load(android.content.Context context) {
        java.util.Properties properties = new java.util.Properties();
        try (java.io.InputStream in = context.getAssets().open("taldalia_channel_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the asset is missing or unreadable, the properties stay empty, so the current address
        // is kept.
        ACTION_UPLOAD_EXECTION = properties.getProperty("CRASH_UPLOAD_URL", ACTION_UPLOAD_EXECTION);
    }
}
