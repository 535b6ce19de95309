/*
 * Adapts the plugin app-events callbacks to the UniversalDataApi singleton, forwarding each
 * overridden call except payStart, which is empty. For payment callbacks it first copies fields
 * from PayInfo into a new PayEventData, and for the role-based event it copies UserRoleInfo into a
 * new EventData. Login, register, named events and the ad callbacks pass their arguments through
 * unchanged. The constructor ignores its activity, so init is the only path by which an activity
 * reaches the data layer.
 */
package com.aq.sdk.data;

import android.app.Activity;

import com.aq.sdk.adapter.BasePluginAppEventsAdapter;
import com.aq.sdk.base.BaseLibManager;
import com.aq.sdk.data.bean.EventData;
import com.aq.sdk.data.bean.PayEventData;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.model.UserRoleInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * AppEvents数据上报的适配
 */
public class AppDataAll extends BasePluginAppEventsAdapter {

    /**
     * The activity argument is dropped here; init receives the activity separately and forwards
     * it.
     */
    public AppDataAll(Activity activity) {
    }

    @Override
    public void init(Activity activity) {
        UniversalDataApi.getInstance().init(activity);
    }

    /**
     * Left empty, so starting a payment produces no data call from this adapter.
     */
    @Override
    public void payStart(PayInfo info) {

    }

    @Override
    public void login(String userId) {
        UniversalDataApi.getInstance().login(userId);
    }

    @Override
    public void register(String userId) {
        UniversalDataApi.getInstance().register(userId);
    }

    @Override
    public void payFail(PayInfo info) {
        // Failure and success build their payload through the same helper, so both carry identical
        // fields.
        PayEventData data = getPayEventData(info);
        UniversalDataApi.getInstance().payFail(data);
    }

    @Override
    public void setEvent(String eventName) {
        UniversalDataApi.getInstance().setEvent(eventName);
    }

    @Override
    public void setEvent(int action, String eventName, UserRoleInfo info) {
        // A null role info still yields an empty EventData, so the event is forwarded either way.
        EventData data = getUniversalEventData(info);
        UniversalDataApi.getInstance().setEvent(action, eventName, data);
    }

    /**
     * 支付完成的统计.
     */
    @Override
    public void paySuccess(PayInfo info) {
        PayEventData data = getPayEventData(info);
        UniversalDataApi.getInstance().paySuccess(data);
    }

    @Override
    public void onImpression(String actionCode, JSONObject data) {
        UniversalDataApi.getInstance().onImpression(actionCode, data);
    }

    @Override
    public void onAdClick(String actionCode, HashMap<String, Object> data) {
        UniversalDataApi.getInstance().onAdClick(actionCode, data);
    }

    @Override
    public void onAdLoad(String actionCode, HashMap<String, Object> data) {
        UniversalDataApi.getInstance().onAdLoad(actionCode, data);
    }

    @Override
    public void onAdLoadFail(String actionCode, HashMap<String, Object> data) {
        UniversalDataApi.getInstance().onAdLoadFail(actionCode,data);
    }

    @Override
    public void onAdShow(String actionCode, HashMap<String, Object> data) {
        UniversalDataApi.getInstance().onAdShow(actionCode,data);
    }



    /**
     * Builds a fresh bean on every call; userId is filled even when info is null, and the payment
     * fields are then left unset.
     */
    private PayEventData getPayEventData(PayInfo info) {
        PayEventData eventData = new PayEventData();
        // The user id comes from BaseLibManager's current activity, not from PayInfo, so it
        // reflects whoever is logged in at report time.
        eventData.userId = BaseLibManager.getInstance().getUserId(BaseLibManager.getInstance().getActivity());
        if (info != null) {
            eventData.currency = info.getCurrency();
            eventData.orderId = info.getSdkOrderId();
            eventData.price = info.getCpPrice();
            eventData.productId = info.getCpProductId();
            eventData.productName = info.getCpProductName();
        }
        return eventData;
    }

    private EventData getUniversalEventData(UserRoleInfo info) {
        EventData data = new EventData();
        if (info != null) {
            data.roleId = info.getRoleId();
            data.roleName = info.getRoleName();
            data.roleLevel = info.getRoleLevel();
            // Concatenating with an empty string turns the server id into text, since EventData
            // stores it as a String.
            data.serverId = info.getServerId() + "";
        }
        return data;
    }
}
