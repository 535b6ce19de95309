/*
 * Reads SDK settings from two asset properties files and from META-INF/LeLanADConfig.json through
 * Util.getChannel. Every call re-reads its source, because nothing is cached here. Missing keys,
 * and JSON that does not parse, give an empty string. The integer JSON getters give "0" when the
 * key is absent, because optInt defaults to 0.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.sdk.SDKParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKTools {
    private static SDKTools instance;

    public static SDKTools getInstance() {
        if (instance == null) {
            instance = new SDKTools();
        }
        return instance;
    }

    private SDKParams getSDKParams(Context context) {
        SDKParams params = new SDKParams(Util.getAssetPropConfig(context, "taldalia_channel_config.properties"));
        return params;
    }

    /**
     * Reads the channel config properties. A key that is absent or has a null value yields an
     * empty string.
     */
    public String getAppointParams(Context context, String key) {
        SDKParams params = getSDKParams(context);
        String value = "";
        if (params.contains(key)) {
            if (params.getString(key) != null) {
                value = params.getString(key);
            }
        }
        return value;
    }

    /**
     * Reads TALDALIA_PUBLICKEY from the game config file rather than the channel config, returning
     * an empty string when it is absent.
     */
    public String getPublicKey(Context context) {
        SDKParams params = new SDKParams(Util.getAssetPropConfig(context, "taldalia_game_config.properties"));
        String key = "";
        if (params.contains("TALDALIA_PUBLICKEY")) {
            if (params.getString("TALDALIA_PUBLICKEY") != null) {
                key = params.getString("TALDALIA_PUBLICKEY");
            }
        }
        return key;
    }

    //检测接口环境  false 测试环境
    public boolean judgeEnvironment(Context context) {
        return !getAppointParams(context, "TALDALIA_SERVER_URL").contains("sdk-test");
    }

    /**
     * An empty key returns true. Otherwise the brackets are stripped and any '1' character returns
     * true. For example "[0,1]" gives true, "[0,0]" gives false, and "[10]" gives true because
     * single characters are checked, not numbers.
     */
    public boolean judgeMarketPlat(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        key = key.replace("[", "").replace("]", "");
        char[] keyChars = key.toCharArray();
        for (int i = 0; i < keyChars.length; i++) {
            if ("1".equals(String.valueOf(keyChars[i]))) {
                return true;
            }
        }

        return false;
    }

    public static String getPlatformFromJSON(Context context) {
        try {
            JSONObject json = new JSONObject(Util.getChannel(context, "META-INF/LeLanADConfig.json"));
            return json.optString("platform");
        } catch (JSONException e) {
        }
        return "";
    }

    public static String getADExtensionFromJSON(Context context) {
        try {
            JSONObject json = new JSONObject(Util.getChannel(context, "META-INF/LeLanADConfig.json"));
            return json.optString("ad_extension");
        } catch (JSONException e) {
        }
        return "";
    }

    public static String getProjectIdFromJSON(Context context) {
        try {
            JSONObject json = new JSONObject(Util.getChannel(context,
                    "META-INF/LeLanADConfig.json"));
            return json.optString("project_id");
        } catch (JSONException e) {
        }
        return "";
    }
    /**
     * For example, an app_id of 1234 returns "1234", and a file without app_id returns "0".
     */
    public static String getAPChannelIDFromJSON(Context context) {
        try {
            JSONObject json = new JSONObject(Util.getChannel(context, "META-INF/LeLanADConfig.json"));
            return "" + json.optInt("app_id");
        } catch (JSONException e) {
        }
        return "";
    }

    public static String getADChannelIDFromJSON(Context context) {
        try {
            JSONObject json = new JSONObject(Util.getChannel(context, "META-INF/LeLanADConfig.json"));
            return "" + json.optInt("ad_channel_id");
        } catch (JSONException e) {
        }
        return "";
    }

    public static String getDPChannelIDFromJSON(Context context) {
        try {
            JSONObject json = new JSONObject(Util.getChannel(context, "META-INF/LeLanADConfig.json"));
            return "" + json.optInt("sc_channel_id");
        } catch (JSONException e) {
        }
        return "";
    }

}
