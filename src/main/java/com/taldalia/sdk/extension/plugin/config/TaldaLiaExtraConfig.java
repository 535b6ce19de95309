package com.taldalia.sdk.extension.plugin.config;

/**
 * Values the extra reports send: the device id and the ad config read from the APK.
 */
public class TaldaLiaExtraConfig {
    public static String DEVICE_ID = "";
    public static String SC_APP_ID = "";
    public static String SC_PROJECT_ID = "";
    public static String SC_AD_CHANNEL_ID = "";
    public static String SC_AD_EXTENSION = "";
}
