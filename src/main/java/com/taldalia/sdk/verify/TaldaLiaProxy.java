package com.taldalia.sdk.verify;

import android.text.TextUtils;

import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.GUtils;
import com.taldalia.sdk.utils.ShaEncryption;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.sdk.utils.URLSortAndEncode;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests to the SDK server (TaldaLiaSDK.getTaldaLiaServerURL()). Each one runs on the caller's
 * thread, so callers use a background thread. Every request carries appID and channelID and is
 * signed: sign = sha256(sorted "k=v&..." + appKey).
 */
public class TaldaLiaProxy {

    private static Map<String, String> baseParams() {
        TaldaLiaSDK sdk = TaldaLiaSDK.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("appID", String.valueOf(sdk.getAppID()));
        params.put("channelID", String.valueOf(sdk.getCurrChannelId()));
        params.put("subChannelID", String.valueOf(sdk.getSubChannelId()));
        return params;
    }

    private static String post(String path, Map<String, String> params) {
        params.put("sign", ShaEncryption.encode(URLSortAndEncode.encrypt(params) + TaldaLiaSDK.getInstance().getAppKey()));
        return TaldaLiaHttpUtils.httpPost(TaldaLiaSDK.getInstance().getTaldaLiaServerURL() + path, params);
    }

    /**
     * Verifies a channel login (the JSON the channel returned) with the server. A refused or
     * failed request gives a UToken whose isSuc() is false.
     */
    public static UToken auth(String extension) {
        Map<String, String> params = baseParams();
        params.put("extension", extension);
        params.put("deviceID", GUtils.getDeviceID(TaldaLiaSDK.getInstance().getApplication()));
        String result = post("/user/verifyAccount", params);
        TaldaLiaLog.d("auth result: " + result);
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("state") != 1) {
                TaldaLiaLog.e("auth failed, state=" + json.optInt("state") + " msg=" + json.optString("msg"));
                return new UToken();
            }
            JSONObject data = json.getJSONObject("data");
            return new UToken(data.optString("userID"), data.optString("sdkUserID"), data.optString("username"),
                    data.optString("token"), data.optString("extension"));
        } catch (Exception e) {
            TaldaLiaLog.e("auth reply unreadable: " + e);
            return new UToken();
        }
    }

    /**
     * Asks the server for an order id. null when the server cannot be reached.
     */
    public static UOrder getOrder(PayParams data) {
        Map<String, String> params = baseParams();
        params.put("userID", TaldaLiaSDK.getInstance().getSDKUserID());
        params.put("productID", data.getProductId());
        params.put("productName", data.getProductName());
        params.put("productDesc", data.getProductDesc());
        params.put("money", String.valueOf(data.getPrice()));
        params.put("roleID", data.getRoleId());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", String.valueOf(data.getRoleLevel()));
        params.put("serverID", data.getServerId());
        params.put("serverName", data.getServerName());
        params.put("cpOrderID", data.getOrderID());
        params.put("extension", data.getExtension());
        params.put("notifyUrl", data.getPayNotifyUrl());
        String result = post("/pay/getOrderID", params);
        TaldaLiaLog.d("getOrder result: " + result);
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("state") != 1) {
                return new UOrder(json.optString("msg"));
            }
            JSONObject order = json.getJSONObject("data");
            UOrder uOrder = new UOrder(1, order.optString("orderID"), order.optString("extension"));
            uOrder.setChannelProductId(order.optString("channelProductId"));
            return uOrder;
        } catch (Exception e) {
            TaldaLiaLog.e("getOrder reply unreadable: " + e);
            return null;
        }
    }

    /**
     * Channel-side order (ChuangkuSDK.pay): the caller's fields plus the user; the reply is passed
     * on as it came, "" when the request failed.
     */
    public static String getChannelOrder(Map<String, String> data) {
        Map<String, String> params = baseParams();
        params.putAll(data);
        params.put("userID", TaldaLiaSDK.getInstance().getSDKUserID());
        return post("/pay/channel/getOrder", params);
    }

    /**
     * Activation report of this device. The reply is {code, message, data:{ad_click_time}}.
     */
    public static String active() {
        Map<String, String> params = baseParams();
        params.put("deviceID", GUtils.getDeviceID(TaldaLiaSDK.getInstance().getApplication()));
        return post("/user/active", params);
    }

    /**
     * Sends one monitor log entry. "" when it was not delivered.
     */
    public static String monitorReport(int level, String message, String stack, String timestamp, String dateTime) {
        Map<String, String> params = baseParams();
        params.put("level", String.valueOf(level));
        params.put("message", message);
        params.put("stack", stack);
        params.put("timestamp", timestamp);
        params.put("dateTime", dateTime);
        return post("/monitor/report", params);
    }
}
