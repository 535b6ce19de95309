/*
 * Defines the contract each analytics platform adapter implements for lifecycle, account, payment,
 * role, custom, permission and ad events. DataManager forwards each of its calls to these methods.
 * Only init, register, paySuccess, both setEvent overloads and onApplicationCreate must be
 * implemented. The rest default to doing nothing, so adapters override only the events they
 * report.
 */
package com.aq.sdk.data.listener;

import android.app.Activity;
import android.app.Application;

import com.aq.sdk.data.bean.EventData;
import com.aq.sdk.data.bean.PayEventData;

import java.util.HashMap;

import org.json.JSONObject;

public interface IUniversalEvent {

    /**
     * Receives the Activity. TikTokSdkEvent keeps it for reading device identifiers.
     */
    void init(Activity act);

    /**
     * 登录操作事件
     */
    default void login(String userId) {

    }

    /**
     * 注册操作事件
     */
    void register(String userId);

    /**
     * 支付失败事件
     */
    default void payFail(PayEventData data) {

    }

    /**
     * 支付成功事件 上传订单信息进行统计
     */
    void paySuccess(PayEventData data);

    /**
     * 上传角色信息
     */
    void setEvent(int roleEvent, EventData data);

    /**
     * 自定义事件
     */
    void setEvent(String eventName);

    /**
     * onResume
     */
    default void onResume() {
    }

    /**
     * onPause
     */
    default void onPause() {
    }

    /**
     * application
     */
    void onApplicationCreate(Application application, IApplicationOnCreateCallBack callback);

    /**
     * 权限申请回调
     */
    default void onRequestPermissionsResult(int requestCode,
                                            String[] permissions, int[] grantResults) {
    }

    /**
     * The ad callbacks from here to the end default to no-ops. The map parameters are passed
     * through unchanged by DataManager.
     */
    default void onImpression(String type, JSONObject jsonObject) {
    }

    default void onAdClick(String type, HashMap<String, Object> map) {
    }

    default void onAdLoad(String type, HashMap<String, Object> map) {
    }

    default void onAdLoadFail(String type, HashMap<String, Object> map) {
    }

    default void onAdShow(String type, HashMap<String, Object> map) {
    }
}
