package com.sy.perfermence.utils;

import android.content.Context;

import org.json.JSONObject;

import xcrash.core.DeviceInfo;

/**
 * The SDK channel: "taldalia" when the app carries the taldalia channel config, "" otherwise.
 */
public class ChannelUtil {
    public static String getChannel(Context context) {
        return DeviceInfo.loadProperties(context, "taldalia_channel_config.properties") != null ? "taldalia" : "";
    }

    /** {"app_id": TALDALIA_APPID, "sc_channel_id": TALDALIA_SUB_CHANNEL} */
    public static String getChannelConfig(Context context) {
        try {
            JSONObject o = new JSONObject();
            o.put("app_id", DeviceInfo.getChannelConfigValue(context, "TALDALIA_APPID"));
            o.put("sc_channel_id", DeviceInfo.getChannelConfigValue(context, "TALDALIA_SUB_CHANNEL"));
            return o.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
