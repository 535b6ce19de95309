package com.taldalia.sdk.verify;

/**
 * Values from assets taldalia.properties (app_name, channel, aid), set by AssetsUtils at start.
 */
public class ExternalData {
    private static String touTiaoAppName;
    private static String touTiaoChannel;
    private static int touTiaoAid;

    public static String getTouTiaoAppName() {
        return touTiaoAppName;
    }

    public static void setTouTiaoAppName(String appName) {
        touTiaoAppName = appName;
    }

    public static String getTouTiaoChannel() {
        return touTiaoChannel;
    }

    public static void setTouTiaoChannel(String channel) {
        touTiaoChannel = channel;
    }

    public static int getTouTiaoAid() {
        return touTiaoAid;
    }

    public static void setTouTiaoAid(int aid) {
        touTiaoAid = aid;
    }
}
