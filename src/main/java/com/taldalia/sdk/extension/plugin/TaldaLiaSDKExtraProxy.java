package com.taldalia.sdk.extension.plugin;

import android.content.Context;

import com.google.gson.Gson;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.bean.AdParameter;
import com.taldalia.sdk.extension.plugin.config.TaldaLiaExtraConfig;
import com.taldalia.sdk.extension.plugin.utils.MidUtils;
import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Synchronous calls of the extra reports and queries to the SDK server (TaldaLiaSDK's server URL).
 * Each returns the reply body, or "" when the request fails; run them off the main thread.
 */
public class TaldaLiaSDKExtraProxy {

    /**
     * Form POST of the params plus app, channel, device and time, signed with the app key.
     */
    private static String post(String path, Map<String, String> params) {
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        Map<String, String> map = new HashMap<>(params);
        map.put("app_id", String.valueOf(sdk.getAppID()));
        map.put("channel_id", String.valueOf(sdk.getCurrChannelId()));
        map.put("sub_channel_id", String.valueOf(sdk.getSubChannelId()));
        String deviceId = map.get("device_id");
        if (deviceId == null || deviceId.isEmpty()) {
            map.put("device_id", TaldaLiaExtraConfig.DEVICE_ID == null ? "" : TaldaLiaExtraConfig.DEVICE_ID);
        }
        map.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("sign", MidUtils.generateShaSign(map, sdk.getAppKey()));
        String result = TaldaLiaHttpUtils.httpPost(sdk.getTaldaLiaServerURL() + path, map);
        TaldaLiaLog.d("TaldaLiaSDKExtraProxy " + path + " result=" + result);
        return result;
    }

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    private static int code(String result, String key) {
        try {
            return new JSONObject(result).optInt(key, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String reportAppStartProxy() {
        return post("/extra/app/start", params());
    }

    /**
     * Returns the reply's code as text ("0" = activated), or "" when there is no reply.
     */
    public static String deviceActivationReport(Context context, String deviceId) {
        String result = post("/extra/device/activate", params("device_id", deviceId,
                "android_id", PhoneStatusUtils.getAndroidId(context), "model", android.os.Build.MODEL));
        return result.isEmpty() ? "" : String.valueOf(code(result, "code"));
    }

    public static String loginActionReport(Context context, Map<String, String> loginParams) {
        return post("/extra/login", loginParams);
    }

    public static String channelADParameterReportProxy(Context context, AdParameter adParameter) {
        return post("/extra/ad/report", PhoneStatusUtils.gsonToMap(new Gson().toJson(adParameter)));
    }

    public static String huaWeiChannelADParameterReportProxy(Context context, AdParameter adParameter) {
        return post("/extra/ad/report/huawei", PhoneStatusUtils.gsonToMap(new Gson().toJson(adParameter)));
    }

    public static String payActionReport(Context context, Map<String, String> payParams) {
        return post("/extra/pay/report", payParams);
    }

    /**
     * Returns null when there is no reply.
     */
    public static String checkPayStatus(Map<String, String> payParams) {
        String result = post("/extra/pay/status", payParams);
        return result.isEmpty() ? null : result;
    }

    /**
     * Sends a cached report again; type is its action type, params its stored JSON.
     */
    public static String redialCacheProxy(Context context, int type, String params) {
        Map<String, String> map = params == null ? null : PhoneStatusUtils.gsonToMap(params);
        Map<String, String> body = map == null ? params() : map;
        body.put("action_type", String.valueOf(type));
        return post("/extra/redial", body);
    }

    /**
     * Returns the reply's code (16 = cut payment on), or -1 when there is none.
     */
    public static int cutYSDKPaymentStatus(String uid, String roleLevel) {
        return code(post("/extra/pay/cut", params("user_id", uid, "role_level", roleLevel)), "code");
    }

    public static String queryDeviceScoreProxy(String tier) {
        return post("/extra/device/score", params("tier", tier, "model", android.os.Build.MODEL,
                "hardware", PhoneStatusUtils.getHardwareModel()));
    }

    public static String queryDistributeConfig() {
        return post("/extra/distribute/config", params("package_name", TaldaLiaSDK.getInstance().getApplication().getPackageName()));
    }

    public static String payReportPollingProxy() {
        return post("/extra/pay/polling", params());
    }

    public static String checkResourcesSwitchProxy() {
        return post("/extra/resource/switch", params("package_name", TaldaLiaSDK.getInstance().getApplication().getPackageName()));
    }

    public static String getPackageInfoProxy() {
        return post("/extra/package/info", params("package_name", TaldaLiaSDK.getInstance().getApplication().getPackageName()));
    }

    public static String getQQGroupChatProxy(String ext) {
        return post("/extra/qq/group", params("extension", ext));
    }
}
