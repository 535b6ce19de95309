package com.aq.sdk.itfaces;

import android.app.Activity;

import com.aq.sdk.model.PayInfo;
import com.aq.sdk.model.UserRoleInfo;

import java.util.HashMap;

import org.json.JSONObject;

public interface IPluginAppEvents {
    void init(Activity activity);

    void payStart(PayInfo info);

    void login(String userId);

    void register(String userId);

    void payFail(PayInfo info);

    void paySuccess(PayInfo info);

    void setEvent(String eventName);

    void setEvent(int action, String eventName, UserRoleInfo info);

    void onImpression(String actionCode, JSONObject data);

    void onAdClick(String actionCode, HashMap<String, Object> data);

    void onAdLoad(String actionCode, HashMap<String, Object> data);

    void onAdLoadFail(String actionCode, HashMap<String, Object> data);

    void onAdShow(String actionCode, HashMap<String, Object> data);
}
