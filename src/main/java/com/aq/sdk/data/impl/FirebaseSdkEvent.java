/*
 * Forwards this SDK's install, account, payment, role and ad events to Firebase Analytics, and
 * copies user and role identifiers into Crashlytics custom keys. onApplicationCreate must run
 * first, in the main process: it resolves the key resource id, initialises Crashlytics, obtains
 * the analytics instance and logs a one-time install event. Every reporting method returns early
 * while that id is 0 or the analytics instance is null. init then stores the Activity that the
 * bundle builders use as context, and reads two Remote Config flags. Most bundles share device
 * ids, the SDK's current user id and the role info held by AppUser.
 */
package com.aq.sdk.data.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.aq.sdk.base.utils.DeviceInfoUtil;
import com.aq.sdk.base.utils.DeviceUtil;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.ResUtil;
import com.aq.sdk.data.adapter.BaseEventAdapter;
import com.aq.sdk.data.bean.EventData;
import com.aq.sdk.data.bean.PayEventData;
import com.aq.sdk.data.constants.DataPlatform;
import com.aq.sdk.data.firebase.AbFirebaseCrashlyticsImp;
import com.aq.sdk.data.listener.IApplicationOnCreateCallBack;
import com.aq.sdk.data.utils.EventUtils;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.UserRoleInfo;
import com.aq.sdk.plug.AppUser;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 运营统计  - firebase
 *
 */
public class FirebaseSdkEvent extends BaseEventAdapter {
    /**
     * Log tag passed to every LogUtil call in this class.
     */
    protected static final String TAG = "FirebaseSdkEvent";

    /**
     * Remote Config keys read in init. When a flag is true, an event with the same name is logged
     * with an empty bundle.
     */
    public static final String WILL_PAY ="will_pay";
    public static final String WILL_LOST ="will_lost";
    /**
     * custz_ad_click 事件名称
     */
    private static String EVENTTYPE_CUSTZ_AD_CLICK = "custz_ad_click";
    /**
     * custz_ad_impression 事件名称
     */
    private static String EVENTTYPE_CUSTZ_AD_IMPRESSION = "custz_ad_impression";

    /**
     * custz_ip 用户属性名称
     */
    private static String EVENTTYPE_CUSTZ_IP = "custz_ip";

    /**
     * Resource id of the "google_api_key" string, resolved in onApplicationCreate. It stays 0
     * until then, and isAppIdEmpty treats 0 as not configured, which turns every reporting method
     * into a no-op.
     */
    private int googleApiKey;

    /**
     * Assigned only in onApplicationCreate on the main process and after the key check passes, so
     * every entry point null-checks it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Activity saved by init. The bundle builders use it as the context for reading the UUID and
     * Android ID.
     */
    private Activity mContext;


    @Override
    public void onApplicationCreate(Application context, IApplicationOnCreateCallBack callBack) {
        // Other processes skip all setup, so the key and analytics fields keep their defaults
        // there and this adapter stays inert.
        if (EventUtils.isMainProcess(context)) {
            googleApiKey = ResUtil.getStringId(context, "google_api_key");
            LogUtil.iT(TAG, "google_api_key:" + googleApiKey);
            // Returning here skips both Crashlytics init and analytics setup, so
            // mFirebaseAnalytics remains null.
            if (isAppIdEmpty()) {
                LogUtil.e(TAG, "google_api_key 为空:");
                return;
            }
            AbFirebaseCrashlyticsImp.getInstance().init(context);

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            //ck_install_once
            //流水统计事件-app所有安装数上报一次
            if (!EventUtils.getUploadInstallOnceStatus(context, DataPlatform.FIREBASE.name())) {
                // The per-platform stored flag is written before the event is logged. Once
                // written, later launches skip ck_install_once.
                LogUtil.iT(TAG, "Firebase统计事件:ck_install_once");
                EventUtils.setUploadInstallOnceStatus(context, DataPlatform.FIREBASE.name());
                mFirebaseAnalytics.logEvent("ck_install_once", getEventValue());
            }
        }

    }

    @Override
    public void init(final Activity activity) {
        mContext = activity;
        LogUtil.iT(TAG, "google_api_key:" + googleApiKey);
        // Both checks pass only if onApplicationCreate already ran in this process with a
        // resolvable key.
        if (isAppIdEmpty() || mFirebaseAnalytics == null) {
            LogUtil.e(TAG, "google_app_id 为空:");
            return;
        }
        LogUtil.iT(TAG, "Firebase统计事件 :ck_install");
        // Unlike ck_install_once, this event is logged on every init call.
        mFirebaseAnalytics.logEvent("ck_install", getEventValue());
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The listener is bound to the Activity, so the Tasks API drops it when that Activity
        // stops. Flags fetched after that point are not reported in this session.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                LogUtil.iT(TAG,"Remote Config Fetch :"+task.isSuccessful());
                // The flags are read whether or not the fetch succeeded. On failure, Remote Config
                // returns the last activated value, or false for a boolean with no value.
                boolean willPay = mFirebaseRemoteConfig.getBoolean(WILL_PAY);
                if(willPay){
                    LogUtil.iT(TAG,WILL_PAY+": true");

                    // Checked again because the callback runs asynchronously after init returned.
                    if(mFirebaseAnalytics!=null){
                        mFirebaseAnalytics.logEvent(WILL_PAY, new Bundle());
                    }

                }else {
                    LogUtil.iT(TAG,WILL_PAY+": false");
                }

                boolean willLost = mFirebaseRemoteConfig.getBoolean(WILL_LOST);
                if(willLost){
                    LogUtil.iT(TAG,WILL_LOST+": true");

                    if(mFirebaseAnalytics!=null) {
                        mFirebaseAnalytics.logEvent(WILL_LOST, new Bundle());
                    }

                }else {
                    LogUtil.iT(TAG,WILL_LOST+": false");
                }
            }
        });
        // Runs right after the fetch is started and does not wait for it to complete.
        AbFirebaseCrashlyticsImp.getInstance().setIdFa(activity);

    }

    @Override
    public void register(String loginUid) {
        LogUtil.iT(TAG, "Firebase注册");
        if (isAppIdEmpty() || mFirebaseAnalytics == null) {
            return;
        }
        LogUtil.iT(TAG, "Firebase统计事件:ck_complete_registration");
        // The same uid is also stored as the Crashlytics "userId" key below, so crash reports
        // carry the registered account.
        mFirebaseAnalytics.logEvent("ck_complete_registration", getAccountEventValue(loginUid));
        AbFirebaseCrashlyticsImp.getInstance().setCustomKey("userId", loginUid);
    }

    @Override
    public void login(String loginUid) {
        LogUtil.iT(TAG, "Firebase登录");
        if (isAppIdEmpty()||mFirebaseAnalytics == null) {
            return;
        }
        LogUtil.iT(TAG, "Firebase统计事件:ck_login");
        // Same payload as register and the same Crashlytics key; only the event name differs.
        mFirebaseAnalytics.logEvent("ck_login", getAccountEventValue(loginUid));
        AbFirebaseCrashlyticsImp.getInstance().setCustomKey("userId", loginUid);
    }

    /**
     * Takes the uid from the caller rather than from AbSdkImpl, and omits "userId" when it is null
     * or empty.
     */
    private Bundle getAccountEventValue(String loginUid) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", DeviceUtil.getUUID(mContext));
        bundle.putString("androidId", DeviceInfoUtil.getAndroidId(mContext));
        if (!TextUtils.isEmpty(loginUid)) {
            bundle.putString("userId", loginUid);
        }
        return bundle;
    }

    @Override
    public void payFail(PayEventData payData) {
        LogUtil.iT(TAG, "Firebase统计支付失败");
        if (isAppIdEmpty() || mFirebaseAnalytics == null) {
            return;
        }
        LogUtil.iT(TAG, "Firebase统计事件:ck_purchase_cancel");
        // A failed payment is reported under the cancel event name; both cases share this one
        // path.
        mFirebaseAnalytics.logEvent("ck_purchase_cancel", getPayCancelEventValue(payData));
    }

    /**
     * Same fields as getPayEventValue except FirebaseAnalytics.Param.VALUE.
     */
    private Bundle getPayCancelEventValue(PayEventData payData) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", DeviceUtil.getUUID(mContext));
        bundle.putString("androidId", DeviceInfoUtil.getAndroidId(mContext));
        bundle.putString("sdkOrderId", payData.orderId);
        String loginUid = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(loginUid)) {
            bundle.putString("userId", loginUid);
        }
        // The price is scaled by 0.01, so a price of 648 is reported as 6.48.
        double price = payData.price * 0.01;
        // An empty or null currency falls back to "CNY". The result is written under both the
        // custom "currencyCode" key and the Firebase CURRENCY param.
        String currency = TextUtils.isEmpty(payData.currency) ? "CNY" : payData.currency;
        bundle.putString("currencyCode", currency);
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, payData.orderId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, payData.productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, payData.productName);

        // Role fields come from AppUser's extra data and are left out entirely when none is set.
        UserRoleInfo userRoleInfo = AppUser.getInstance().getExtraData();
        if (userRoleInfo != null) {
            bundle.putString("serverId", String.valueOf(userRoleInfo.getServerId()));
            bundle.putString("roleId", userRoleInfo.getRoleId());
            bundle.putString("roleLevel", userRoleInfo.getRoleLevel());
        }
        return bundle;
    }

    @Override
    public void paySuccess(PayEventData payData) {
        LogUtil.iT(TAG, "Firebase统计支付成功");
        if (isAppIdEmpty() || mFirebaseAnalytics == null) {
            return;
        }
        LogUtil.iT(TAG, "Firebase统计事件:ck_purchase");
        // The purchase bundle adds VALUE, so the Firebase VALUE param carries the payment amount.
        mFirebaseAnalytics.logEvent("ck_purchase", getPayEventValue(payData));
    }

    private Bundle getPayEventValue(PayEventData payData) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", DeviceUtil.getUUID(mContext));
        bundle.putString("androidId", DeviceInfoUtil.getAndroidId(mContext));
        bundle.putString("sdkOrderId", payData.orderId);
        String loginUid = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(loginUid)) {
            bundle.putString("userId", loginUid);
        }
        // Same scaling as the cancel bundle: 1200 becomes 12.0.
        double price = payData.price * 0.01;
        String currency = TextUtils.isEmpty(payData.currency) ? "CNY" : payData.currency;
        bundle.putString("currencyCode", currency);
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, price);
        // VALUE carries the same scaled amount as PRICE.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, price);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, payData.orderId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, payData.productId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, payData.productName);

        UserRoleInfo userRoleInfo = AppUser.getInstance().getExtraData();
        if (userRoleInfo != null) {
            bundle.putString("serverId", String.valueOf(userRoleInfo.getServerId()));
            bundle.putString("roleId", userRoleInfo.getRoleId());
            bundle.putString("roleLevel", userRoleInfo.getRoleLevel());
        }
        return bundle;
    }

    @Override
    public void setEvent(int eventType, EventData eventData) {
        LogUtil.iT(TAG, "Firebase统计 事件 type:" + eventType);
        if (isAppIdEmpty() || mFirebaseAnalytics == null) {
            return;
        }

        // The bundle is built before the type is checked, so types without a mapping build it and
        // then log nothing.
        Bundle bundle = getEventValue(eventData);

        // Only 315, 101 and 1001 map to events. Type 315 also stores the role id, server id and
        // level as Crashlytics custom keys.
        if (eventType == 315) {
            LogUtil.iT(TAG, "Firebase统计事件:ck_login_role");
            mFirebaseAnalytics.logEvent("ck_login_role", bundle);
            //login_role
            AbFirebaseCrashlyticsImp.getInstance().setCustomKey("roleId", eventData.roleId);
            // serverId is passed to setCustomKey as the field itself, while the analytics bundle
            // stores it as a String.
            AbFirebaseCrashlyticsImp.getInstance().setCustomKey("serverId", eventData.serverId);
            AbFirebaseCrashlyticsImp.getInstance().setCustomKey("roleLevel", eventData.roleLevel);
        } else if (eventType == 101) {
            LogUtil.iT(TAG, "Firebase统计事件:ck_create_role");
            mFirebaseAnalytics.logEvent("ck_create_role", bundle);
        } else if (eventType == 1001) {//新手引导
            LogUtil.iT(TAG, "Firebase统计事件:ck_tutorial_completed");
            mFirebaseAnalytics.logEvent("ck_tutorial_completed", bundle);
        }


    }

    /**
     * Unlike the no-argument overload, role fields come from the passed EventData rather than
     * AppUser, and they are skipped when eventData is null.
     */
    private Bundle getEventValue(EventData eventData) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", DeviceUtil.getUUID(mContext));
        bundle.putString("androidId", DeviceInfoUtil.getAndroidId(mContext));
        String loginUid = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(loginUid)) {
            bundle.putString("userId", loginUid);
        }


        if (eventData != null) {
            // String.valueOf turns the server id into text whatever its declared type.
            bundle.putString("serverId", String.valueOf(eventData.serverId));
            bundle.putString("roleId", eventData.roleId);

            bundle.putString("roleLevel", eventData.roleLevel);
        }
        return bundle;
    }

    @Override
    public void setEvent(String eventName) {
        LogUtil.iT(TAG, "cp自定义事件 setEvent eventName:" + eventName);
        if (isAppIdEmpty() || mFirebaseAnalytics == null) {
            return;
        }
        // Empty or null names are dropped. Any other name goes straight to logEvent, with the
        // shared bundle from getEventValue().
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        LogUtil.iT(TAG, "Firebase统计事件:" + eventName);
        mFirebaseAnalytics.logEvent(eventName, getEventValue());
    }

    /**
     * Shared by the install events and custom events. It combines device ids, the SDK user id when
     * non-empty, and AppUser role info when present.
     */
    private Bundle getEventValue() {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", DeviceUtil.getUUID(mContext));
        bundle.putString("androidId", DeviceInfoUtil.getAndroidId(mContext));
        String loginUid = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(loginUid)) {
            bundle.putString("userId", loginUid);
        }


        UserRoleInfo userRoleInfo = AppUser.getInstance().getExtraData();
        if (userRoleInfo != null) {
            bundle.putString("serverId", String.valueOf(userRoleInfo.getServerId()));
            bundle.putString("roleId", userRoleInfo.getRoleId());
            bundle.putString("roleLevel", userRoleInfo.getRoleLevel());
        }
        return bundle;
    }

    @Override
    public void onImpression(String name, JSONObject jsonObject) {
        LogUtil.iT(TAG, "onImpression key:" + name + ",json:" + jsonObject);
        if (isAppIdEmpty() || mFirebaseAnalytics == null) {
            return;
        }
        // Only two ad network names are accepted; impressions from any other name are ignored.
        if (!("mopub".equals(name) || "ironsource".equals(name))) {
            return;
        }
        //ck_ad_impression Firebase统计上报广告变现和广告网络
        // build Bundle
        Bundle bundle = new Bundle();
        // optString yields an empty string for a missing key, so every listed field is present. A
        // null jsonObject leaves a bundle holding only the IP field.
        if (jsonObject != null) {
            bundle.putString("adunit_id", jsonObject.optString("adunit_id"));
            bundle.putString("adunit_name", jsonObject.optString("adunit_name"));
            bundle.putString("app_version", jsonObject.optString("app_version"));
            bundle.putString("currency", jsonObject.optString("currency"));

            bundle.putString("publisher_revenue", jsonObject.optString("publisher_revenue"));
            bundle.putString("network_name", jsonObject.optString("network_name"));
            bundle.putString("adunit_format", jsonObject.optString("adunit_format"));
            bundle.putString("id", jsonObject.optString("id"));

            bundle.putString("publisher_revenue", jsonObject.optString("publisher_revenue"));
            bundle.putString("network_placement_id", jsonObject.optString("network_placement_id"));
            bundle.putString("adgroup_id", jsonObject.optString("adgroup_id"));
            bundle.putString("adgroup_name", jsonObject.optString("adgroup_name"));

            bundle.putString("adgroup_type", jsonObject.optString("adgroup_type"));
            bundle.putString("adgroup_priority", jsonObject.optString("adgroup_priority"));
            bundle.putString("country", jsonObject.optString("country"));
            bundle.putString("precision", jsonObject.optString("precision"));
        }


        //ip
        LogUtil.iT(TAG, "onImpression ip:0.0.0.0");
        mFirebaseAnalytics.setUserProperty(EVENTTYPE_CUSTZ_IP, "0.0.0.0");
        bundle.putString(EVENTTYPE_CUSTZ_IP, "0.0.0.0");
        mFirebaseAnalytics.logEvent(EVENTTYPE_CUSTZ_AD_IMPRESSION, bundle);

    }

    @Override
    public void onAdClick(String adName, HashMap<String, Object> map) {
        LogUtil.iT(TAG, "onAdClick adName:" + adName);
        if (isAppIdEmpty() || mFirebaseAnalytics == null) {
            return;
        }
        // The same two-name filter as onImpression. The click map argument is not read.
        if (!("mopub".equals(adName) || "ironsource".equals(adName))) {
            return;
        }
        //ip
        LogUtil.iT(TAG, "onImpression ip:0.0.0.0");
        // Sets the same user property and bundle field as onImpression before logging
        // custz_ad_click.
        mFirebaseAnalytics.setUserProperty(EVENTTYPE_CUSTZ_IP, "0.0.0.0");
        Bundle bundle = new Bundle();
        bundle.putString(EVENTTYPE_CUSTZ_IP, "0.0.0.0");
        //custz_ad_click Firebase统计上报广告点击
        mFirebaseAnalytics.logEvent(EVENTTYPE_CUSTZ_AD_CLICK, bundle);

    }

    /**
     * True until onApplicationCreate resolves a non-zero resource id, and always true in non-main
     * processes.
     */
    private boolean isAppIdEmpty() {
        return googleApiKey == 0;
    }
}
