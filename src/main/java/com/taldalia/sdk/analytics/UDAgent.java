package com.taldalia.sdk.analytics;

import android.app.Activity;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's own analytics: sends the role data to the SDK server (used when TALDALIA_ANALYTICS is
 * true).
 */
public class UDAgent {
    private static UDAgent instance;

    public static UDAgent getInstance() {
        if (instance == null) {
            instance = new UDAgent();
        }
        return instance;
    }

    public void submitUserInfo(Activity activity, UserExtraData data) {
        final Map<String, String> params = new HashMap<>();
        params.put("appID", String.valueOf(TaldaLiaSDK.getInstance().getAppID()));
        params.put("channelID", String.valueOf(TaldaLiaSDK.getInstance().getCurrChannelId()));
        params.put("userID", TaldaLiaSDK.getInstance().getSDKUserID());
        params.put("dataType", String.valueOf(data.getDataType()));
        params.put("roleID", data.getRoleID());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        params.put("serverID", data.getServerID());
        params.put("serverName", data.getServerName());
        new Thread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaHttpUtils.httpPost(TaldaLiaSDK.getInstance().getTaldaLiaServerURL() + "/analytics/userInfo", params);
            }
        }).start();
    }
}
