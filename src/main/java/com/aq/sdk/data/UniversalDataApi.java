/*
 * Singleton entry point for statistics that sends every call to the DataManager singleton, logging
 * only register, login, paySuccess and the typed setEvent. The typed setEvent can turn one call
 * into two DataManager calls: one for the event type and one for the event name. Application
 * creation, resume, pause and permission results arrive through DataApplication, and the remaining
 * calls arrive through AppDataAll.
 */
package com.aq.sdk.data;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.data.bean.EventData;
import com.aq.sdk.data.bean.PayEventData;
import com.aq.sdk.data.listener.IApplicationOnCreateCallBack;
import com.aq.sdk.data.manager.DataManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提供给渠道的应用统计的入口
 * (扩展功能在DataManager中完成)
 *
 */
public class UniversalDataApi {

    private static final String TAG = UniversalDataApi.class.getSimpleName();

    /**
     * Stays null until the first getInstance call creates the shared instance.
     */
    private static UniversalDataApi sInstance = null;


    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private UniversalDataApi() {

    }

    public static UniversalDataApi getInstance() {
        if (null == sInstance) {
            sInstance = new UniversalDataApi();
        }
        return sInstance;
    }

    /**
     * 初始化
     */
    public void init(Activity activity) {
        DataManager.getInstance().init(activity);
    }


    /**
     * 注册的统计
     */
    public void register(String pushCode) {
        // The logged and forwarded value is the user id that AppDataAll passes in, despite the
        // parameter name.
        LogUtil.iT(TAG, "统计 register:userId:" + pushCode);
        DataManager.getInstance().register(pushCode);
    }

    /**
     * 登录统计
     */
    public void login(String pushCode) {
        LogUtil.iT(TAG, "统计 login:userId:" + pushCode);
        DataManager.getInstance().login(pushCode);
    }

    /**
     * 支付成功统计
     */
    public void paySuccess(PayEventData data) {
        // data must not be null, because price is read for the log line before anything is
        // forwarded.
        LogUtil.iT(TAG, "统计 paySuccess:" + data.price);
        DataManager.getInstance().paySuccess(data);
    }

    /**
     * 进入游戏等需要的统计
     *
     * @param type 事件类型
     * @param data 事件数据
     */
    public void setEvent(int type, String eventName, EventData data) {
        LogUtil.iT(TAG, "统计 setEvent type:" + type + "; eventName:" + eventName);
        // The typed event is always forwarded. The named event follows only when eventName is
        // neither null nor empty, so setEvent(1, "", data) makes a single DataManager call.
        DataManager.getInstance().setEvent(type, data);
        if (!TextUtils.isEmpty(eventName)) {
            DataManager.getInstance().setEvent(eventName);
        }
    }

    /**
     * 统计事件
     *
     * @param eventName 事件
     */
    public void setEvent(String eventName) {
        DataManager.getInstance().setEvent(eventName);
    }

    /**
     * 当前页统计
     */
    public void onResume() {
        DataManager.getInstance().onResume();
    }

    /**
     * 上一页统计
     */
    public void onPause() {
        DataManager.getInstance().onPause();
    }

    /**
     * 在Application的onCreate中初始化
     */
    public void onApplicationCreate(Application application, IApplicationOnCreateCallBack call) {
        // call may be null, as it is when DataApplication invokes this.
        DataManager.getInstance().onApplicationCreate(application, call);
    }

    /**
     * 需要统计相关的权限的情况下，需要注册该接口的回调
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DataManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 支付失败后的统计
     */
    public void payFail(PayEventData payData) {
        DataManager.getInstance().payFail(payData);
    }

    /**
     * The ad methods pass the id and extras through unchanged; only the impression takes a
     * JSONObject, while the others take a HashMap.
     */
    public void onImpression(String adId, JSONObject extras) {
        DataManager.getInstance().onImpression(adId, extras);
    }

    public void onAdClick(String adId, HashMap<String, Object> extras) {
        DataManager.getInstance().onAdClick(adId, extras);
    }

    public void onAdLoad(String adId, HashMap<String, Object> extras) {
        DataManager.getInstance().onAdLoad(adId, extras);
    }

    public void onAdLoadFail(String adId, HashMap<String, Object> extras) {
        DataManager.getInstance().onAdLoadFail(adId, extras);
    }

    public void onAdShow(String adId, HashMap<String, Object> extras) {
        DataManager.getInstance().onAdShow(adId, extras);
    }
}
