/*
 * Holds the push module's shared state in static fields: a channel configuration read once from a
 * properties file in the app's assets, a growing map of extra parameters, and token, channel and
 * account strings that other classes set at runtime. initData must run before getChannelDealer and
 * getDeveloperAppId can return configured values; until then configs is null and they fall back to
 * "" and "0". initData opens the asset through the Activity stored in PushCore, so PushCore.init
 * has to store it first, which it does before calling initData. A channel set at runtime takes
 * priority over the file's dealer value.
 */
package com.taldalia.push;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class DataCenter {

    /**
     * SDK中对应渠道的参数配置信息文件名。属于固定的文件名称
     */
    private static final String CONFIG_NAME = "taldalia_channel_config.properties";

    /**
     * Built once by initData and null before that; if the asset cannot be read it still becomes an
     * SDKParams over an empty map, because that constructor accepts null.
     */
    static SDKParams configs;
    /**
     * Accumulates across initData calls; putAll makes a later value replace an earlier one for the
     * same key.
     */
    static Map<String, String> extParams;
    /**
     * Starts empty so that getChannelDealer falls through to the file's value until a channel is
     * set.
     */
    static String pushChannel = "";
    static String pushToken = "";
    static String pushTaskId = "";
    static String pushData = "";
    static String registrationId = "";
    static String pushStatus = "";
    static String accountId = "";
    static String rhChannelId = "";
    static String rhAppId = "";

    public static String getAccountId() {
        return accountId;
    }

    /**
     * 获取assets下的配置文件信息
     * @param context
     * @param fileName
     * @return
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        // This local shadows the static configs field; the static field is never touched here.
        Map<String,String> configs = null;
        InputStream in = null;
        try {
            Properties properties = new Properties();
            in = context.getAssets().open(fileName);
            // Reads through a UTF-8 reader so non-ASCII values load intact; the stream overload of
            // Properties.load would decode ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            configs = new HashMap<String,String>();
            Set<Map.Entry<Object, Object>> entrys = properties.entrySet();
            for(Map.Entry<Object, Object> entry : entrys) {
                // Keys and values are trimmed, so " KEY = v " is stored as KEY=v.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                // Two keys that differ only in surrounding spaces become equal after trimming; the
                // first one in the Properties iteration order is kept.
                if(!configs.containsKey(key)) {
                    configs.put(key, value);
                }
            }
            return configs;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Only the asset stream is closed; the reader wrapped around it holds no separate
            // resource.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getChannelDealer() {
        if (!TextUtils.isEmpty(pushChannel)){
            return pushChannel;
        }
        // Example: pushChannel "" and the file holding TALDALIA_CHANNEL_DEALER=abc gives "abc"; a
        // missing key or unloaded configs gives "".
        return (configs != null && configs.contains("TALDALIA_CHANNEL_DEALER")) ? configs.getString("TALDALIA_CHANNEL_DEALER") : "";
    }

    public static SDKParams getConfigs() {
        return configs;
    }

    public static String getDeveloperAppId() {
        if(configs != null && configs.contains("EFFECT_PROJECT_ID")) {
            return configs.getString("EFFECT_PROJECT_ID");
        }
        // "0" is returned when configs is unloaded or the key is absent.
        return "0";
    }

    public static Map<String, String> getExtParams() {
        return extParams;
    }

    public static String getPushChannel() {
        return pushChannel;
    }

    public static String getPushData() {
        return pushData;
    }

    public static String getPushStatus() {
        return pushStatus;
    }

    public static String getPushTaskId() {
        return pushTaskId;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static String getRegistrationId() {
        return registrationId;
    }

    public static String getRhAppId() {
        return rhAppId;
    }

    public static String getRhChannelId() {
        return rhChannelId;
    }

    public static void initData(Map<String, String> extParams) {
        // The file is loaded only on the first call; later calls, such as the one from
        // setLanguage, reuse the cached result.
        if(configs == null) {
            configs = new SDKParams(DataCenter.getAssetPropConfig(PushCore.getInstance().getContext(), CONFIG_NAME));
        }

        if(DataCenter.extParams == null) {
            DataCenter.extParams = new HashMap<String, String>();
        }
        // A null argument leaves the existing extra parameters unchanged.
        if(extParams != null) {
            DataCenter.extParams.putAll(extParams);
        }
    }

    public static void setAccountId(String accountId) {
        DataCenter.accountId = accountId;
    }

    public static void setPushChannel(String pushChannel) {
        DataCenter.pushChannel = pushChannel;
    }

    public static void setPushData(String pushData) {
        DataCenter.pushData = pushData;
    }

    public static void setPushStatus(String pushStatus) {
        DataCenter.pushStatus = pushStatus;
    }

    public static void setPushTaskId(String pushTaskId) {
        DataCenter.pushTaskId = pushTaskId;
    }

    public static void setPushToken(String pushToken) {
        DataCenter.pushToken = pushToken;
    }

    public static void setRegistrationId(String registrationId) {
        DataCenter.registrationId = registrationId;
    }

    public static void setRhAppId(String rhAppId) {
        DataCenter.rhAppId = rhAppId;
    }

    public static void setRhChannelId(String rhChannelId) {
        DataCenter.rhChannelId = rhChannelId;
    }
}
