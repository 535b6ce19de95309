/*
 * Forwards the SDK's lifecycle, account, payment, role and ad events to AppsFlyer as named in-app
 * events. onApplicationCreate has to run first: it stores the Application, reads the AppsFlyer key
 * from SdkConfig, configures and starts the AppsFlyer library, publishes its UID and logs a
 * one-time install event. Each method that logs an event first checks appKeyEmpty, so nothing is
 * sent until that key is loaded. The event maps carry device ids, the user id when it is set and,
 * when AppUser has them, server, role id and role level. init keeps the Activity that most later
 * logEvent calls use as their context.
 */
package com.aq.sdk.data.impl;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.aq.sdk.base.BaseLibManager;
import com.aq.sdk.base.analytics.AnalyticsDataApi;
import com.aq.sdk.base.analytics.model.EventOtherInfo;
import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.base.utils.CommonUtils;
import com.aq.sdk.base.utils.DeviceInfoUtil;
import com.aq.sdk.base.utils.DeviceUtil;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.data.adapter.BaseEventAdapter;
import com.aq.sdk.data.bean.EventData;
import com.aq.sdk.data.bean.PayEventData;
import com.aq.sdk.data.constants.DataPlatform;
import com.aq.sdk.data.constants.ThirdEventKey;
import com.aq.sdk.data.listener.IApplicationOnCreateCallBack;
import com.aq.sdk.data.utils.EventUtils;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.UserRoleInfo;
import com.aq.sdk.plug.AppUser;

import java.util.HashMap;
import java.util.Map;

public class AppFlyerSdkEvent extends BaseEventAdapter {
    private static final String TAG = "AppFlyerSdkEvent";
    private Activity mContext;
    private String appsFlyerAppKey;
    /**
     * Event type passed to AnalyticsDataApi.submitEvent when AppsFlyer's start callback reports an
     * error.
     */
    private final int TYPE_AF_START_FAIL = 573;


    /**
     * Logs CK_INSTALL on every call, unlike CK_INSTALL_ONCE in onApplicationCreate. It uses the
     * stored Application as its context, so only mContext depends on init having run.
     */
    @Override
    public void init(Activity context) {
        mContext = context;
        if (appKeyEmpty()) {
            return;
        }
        LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_INSTALL);
        AppsFlyerLib.getInstance().logEvent(application, ThirdEventKey.CK_INSTALL, getEventValue());
    }

    @Override
    public void register(String userId) {
        LogUtil.iT(TAG, "AppsFlyer注册:" + userId);
        if (appKeyEmpty()) {
            return;
        }
        LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_COMPLETE_REGISTRATION);

        Map<String, Object> eventValue = getAccountEvent(userId);
        AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_COMPLETE_REGISTRATION, eventValue);
    }

    /**
     * setCustomerUserId is called before the login event is logged, so AppsFlyer already holds
     * this user id when that event is sent.
     */
    @Override
    public void login(String userId) {
        LogUtil.iT(TAG, "AppsFlyer登录:" + userId);
        if (appKeyEmpty()) {
            return;
        }
        LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_LOGIN);
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        Map<String, Object> eventValue = getAccountEvent(userId);
        AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_LOGIN, eventValue);

    }

    /**
     * Unlike getEventValue, takes the user id from the argument instead of AbSdkImpl and adds no
     * role fields. A null or empty userId leaves the userId key out, so the map then has only uuid
     * and androidId.
     */
    private Map<String, Object> getAccountEvent(String userId) {
        Map<String, Object> eventValue = new HashMap<>(3);
        eventValue.put("uuid", DeviceUtil.getUUID(mContext));
        eventValue.put("androidId", DeviceInfoUtil.getAndroidId(mContext));
        if (!TextUtils.isEmpty(userId)) {
            eventValue.put("userId", userId);
        }
        return eventValue;
    }

    /**
     * Reported under CK_PURCHASE_CANCEL, with the order, price and currency fields built by
     * getPayEventValue.
     */
    @Override
    public void payFail(PayEventData payEventData) {
        LogUtil.iT(TAG, "AppsFlyer支付失败");
        if (appKeyEmpty()) {
            return;
        }
        LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_PURCHASE_CANCEL);
        Map<String, Object> eventValue = getPayEventValue(payEventData);
        AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_PURCHASE_CANCEL, eventValue);
    }

    /**
     * Sends nothing to AppsFlyer and skips the key check, so it only logs. It still reads currency
     * and price from payEventData for that log line.
     */
    @Override
    public void paySuccess(PayEventData payEventData) {
        LogUtil.iT(TAG, "已改为服务端上报 AppsFlyer支付成功 currency:" + payEventData.currency + ", price:" + payEventData.price);
    }

    /**
     * Builds the purchase map from device ids, the SDK order id, the current user id, the price
     * formatted by CommonUtils.intTo2Point, the currency and any role info.
     */
    private Map<String, Object> getPayEventValue(PayEventData payEventData) {
        Map<String, Object> eventValue = new HashMap<>(7);
        eventValue.put("uuid", DeviceUtil.getUUID(mContext));
        eventValue.put("androidId", DeviceInfoUtil.getAndroidId(mContext));
        eventValue.put("sdkOrderId", payEventData.orderId);
        String userId = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            eventValue.put("userId", userId);
        }
        String price = CommonUtils.intTo2Point(payEventData.price);
        // The currency falls back to CNY when payEventData.currency is null or empty. For example,
        // "USD" is kept and "" becomes "CNY".
        String currency = "CNY";
        if (!TextUtils.isEmpty(payEventData.currency)) {
            currency = payEventData.currency;
        }
        eventValue.put("price", price);
        eventValue.put("currencyCode", currency);
        UserRoleInfo userRoleInfo = AppUser.getInstance().getExtraData();
        if (userRoleInfo != null) {
            eventValue.put("serverId", String.valueOf(userRoleInfo.getServerId()));
            eventValue.put("roleId", userRoleInfo.getRoleId());
            eventValue.put("roleLevel", userRoleInfo.getRoleLevel());
        }
        return eventValue;
    }

    /**
     * Maps numeric SDK event types to AppsFlyer names: 315 sends CK_LOGIN_ROLE, 1001 sends
     * CK_TUTORIAL_COMPLETED and 101 sends CK_CREATE_ROLE. Any other type is only written to the
     * log. The event map is built before the type is checked.
     */
    @Override
    public void setEvent(int type, EventData eventData) {
        LogUtil.iT(TAG, "AppsFlyer setEvent 事件 type=" + type);
        if (appKeyEmpty()) {
            return;
        }
        Map<String, Object> eventValue = getEventValue();
        if (type == 315) {
            //登录角色
            LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_LOGIN_ROLE);
            AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_LOGIN_ROLE, eventValue);
        } else if (type == 1001) {
            //完成新手引导
            LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_TUTORIAL_COMPLETED);
            AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_TUTORIAL_COMPLETED, eventValue);
        } else if (type == 101) {
            //创建角色
            LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_CREATE_ROLE);
            AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_CREATE_ROLE, eventValue);
        }
    }

    @Override
    public void setEvent(String type) {
        LogUtil.iT(TAG, "cp自定义事件 setEvent eventName:" + type);
        if (appKeyEmpty() || TextUtils.isEmpty(type)) {
            return;
        }
        LogUtil.iT(TAG, "AppsFlyer统计事件:" + type);
        Map<String, Object> eventValue = getEventValue();
        AppsFlyerLib.getInstance().logEvent(mContext, type, eventValue);
    }

    /**
     * Each of the four ad callbacks follows this pattern. It merges the device, user and role
     * fields into the caller's map and logs it under the fixed ad event name, and adFormat appears
     * only in the log line.
     */
    @Override
    public void onAdClick(String adFormat, HashMap<String, Object> map) {
        LogUtil.iT(TAG, "AppsFlyer 广告点击:" + adFormat);
        if (appKeyEmpty()) {
            return;
        }
        Map<String, Object> eventValue = getEventValue(map);
        LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_AD_CLICK);
        LogUtil.iT(TAG, "AppsFlyer统计事件 eventValue:" + eventValue);
        AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_AD_CLICK, eventValue);
    }

    @Override
    public void onAdLoad(String adFormat, HashMap<String, Object> map) {
        LogUtil.iT(TAG, "AppsFlyer 广告加载:" + adFormat);
        if (appKeyEmpty()) {
            return;
        }
        Map<String, Object> eventValue = getEventValue(map);
        LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_AD_LOAD);
        LogUtil.iT(TAG, "AppsFlyer统计事件 eventValue:" + eventValue);
        AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_AD_LOAD, eventValue);
    }

    @Override
    public void onAdLoadFail(String adFormat, HashMap<String, Object> map) {
        LogUtil.iT(TAG, "AppsFlyer 广告加载失败:" + adFormat);
        if (appKeyEmpty()) {
            return;
        }
        Map<String, Object> eventValue = getEventValue(map);
        LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_AD_LOAD_FAIL);
        LogUtil.iT(TAG, "AppsFlyer统计事件 eventValue:" + eventValue);
        AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_AD_LOAD_FAIL, eventValue);
    }

    @Override
    public void onAdShow(String adFormat, HashMap<String, Object> map) {
        LogUtil.iT(TAG, "AppsFlyer 广告展示:" + adFormat);
        if (appKeyEmpty()) {
            return;
        }
        Map<String, Object> eventValue = getEventValue(map);
        LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_AD_SHOW);
        LogUtil.iT(TAG, "AppsFlyer统计事件 eventValue:" + eventValue);
        AppsFlyerLib.getInstance().logEvent(mContext, ThirdEventKey.CK_AD_SHOW, eventValue);
    }

    /**
     * Uses the stored Application rather than mContext for the device ids, so it also works before
     * init, as it does for CK_INSTALL_ONCE. serverId is turned into a String, while roleId and
     * roleLevel are put in as returned.
     */
    private Map<String, Object> getEventValue() {
        Map<String, Object> eventValue = new HashMap<>(4);
        eventValue.put("uuid", DeviceUtil.getUUID(application));
        eventValue.put("androidId", DeviceInfoUtil.getAndroidId(application));
        String userId = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            eventValue.put("userId", userId);
        }
        UserRoleInfo userRoleInfo = AppUser.getInstance().getExtraData();
        if (userRoleInfo != null) {
            eventValue.put("serverId", String.valueOf(userRoleInfo.getServerId()));
            eventValue.put("roleId", userRoleInfo.getRoleId());
            eventValue.put("roleLevel", userRoleInfo.getRoleLevel());
        }
        return eventValue;
    }


    /**
     * Writes into the caller's map and returns that same instance, so the caller sees the added
     * keys. Its own uuid, androidId, userId, serverId, roleId or roleLevel values are overwritten.
     */
    private Map<String, Object> getEventValue(HashMap<String, Object> map) {
        map.put("uuid", DeviceUtil.getUUID(application));
        map.put("androidId", DeviceInfoUtil.getAndroidId(application));
        String userId = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
        }
        UserRoleInfo userRoleInfo = AppUser.getInstance().getExtraData();
        if (userRoleInfo != null) {
            map.put("serverId", String.valueOf(userRoleInfo.getServerId()));
            map.put("roleId", userRoleInfo.getRoleId());
            map.put("roleLevel", userRoleInfo.getRoleLevel());
        }
        return map;
    }


    /**
     * application is assigned before the process check so that getEventValue has a context in
     * every process. In a non-main process the method returns before the key is read, so the key
     * stays empty and every event method there returns early.
     */
    @Override
    public void onApplicationCreate(Application application, IApplicationOnCreateCallBack iApplicationOnCreateCallBack) {
        this.application = application;
        if (!EventUtils.isMainProcess(application)) {
            return;
        }
        LogUtil.iT(TAG, "onApplicationCreate");

        // The key comes only from SdkConfig's AppsFlyerAppKey entry. A null or empty value stops
        // setup here, and the later event methods then do nothing.
        SdkConfig sdkConfig = BaseLibManager.getInstance().getSdkConfig();
        appsFlyerAppKey = sdkConfig.getString("AppsFlyerAppKey");
        LogUtil.iT(TAG, "AppsFlyerAppKey :" + appsFlyerAppKey);
        if (appKeyEmpty()) {
            LogUtil.e(TAG, "appsFlyerAppKey 为空 :");
            return;
        }
        //创建监听回调
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                LogUtil.iT(TAG, "onConversionDataSuccess:" + conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                LogUtil.iT(TAG, "onConversionDataFail:" + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                LogUtil.iT(TAG, "onAppOpenAttribution");
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                LogUtil.iT(TAG, "onAttributionFailure");
            }
        };
        /*
         * SDK初始化
         */
        LogUtil.iT(TAG, "AppsFlyerLib.getInstance().init");
        // Verbose AppsFlyer logging is turned on only when isTest() returns exactly 1.
        if (sdkConfig.isTest()==1) {
            LogUtil.iT(TAG, "开启af日志");
            AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        //设置af域名
        AppsFlyerLib.getInstance().setHost("", "af-sdk.net");
        //开启安卓id的采集
        AppsFlyerLib.getInstance().setCollectAndroidID(true);
        //设置会话最小间隔时间
        AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);
        //初始化
        AppsFlyerLib.getInstance().init(appsFlyerAppKey, conversionListener, AbSdkImpl.getInstance().getApplication().getApplicationContext());

        // start runs after init. Its result arrives later through the request listener, so the
        // code below does not wait for it.
        startAfSdk();

        // The AppsFlyer UID is read right after start and stored in BaseLibManager through
        // setAfId.
        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(application);
        LogUtil.iT(TAG, "AppsFlyer appsFlyerUID:" + appsFlyerUID);
        BaseLibManager.getInstance().setAfId(appsFlyerUID);

        // The once-flag is kept per platform through EventUtils under DataPlatform.AF's name. It
        // is written before the event is logged, so later launches skip this branch even if that
        // logEvent call does not deliver.
        if (!EventUtils.getUploadInstallOnceStatus(application, DataPlatform.AF.name())) {
            LogUtil.iT(TAG, "AppsFlyer统计事件:" + ThirdEventKey.CK_INSTALL_ONCE);
            EventUtils.setUploadInstallOnceStatus(application, DataPlatform.AF.name());
            AppsFlyerLib.getInstance().logEvent(application, ThirdEventKey.CK_INSTALL_ONCE, getEventValue());
        }

    }

    /**
     * Starts AppsFlyer with the key and the Application held by AbSdkImpl. On success it only
     * logs. On error it submits TYPE_AF_START_FAIL with the error code as a String and the
     * message.
     */
    private void startAfSdk() {
        LogUtil.iT(TAG, "start");
        Application application = AbSdkImpl.getInstance().getApplication();
        AppsFlyerLib.getInstance().start(application,appsFlyerAppKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                LogUtil.iT(TAG, "start onSuccess");
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.iT(TAG, "start onError:" + i + ":" + s);
                EventOtherInfo eventOtherInfo = new EventOtherInfo();
                eventOtherInfo.errCode = String.valueOf(i);
                eventOtherInfo.errMsg = s;
                AnalyticsDataApi.submitEvent(TYPE_AF_START_FAIL, eventOtherInfo);
            }
        });

    }



    /**
     * Both null and "" count as empty. The key is assigned only in onApplicationCreate, and only
     * in the main process.
     */
    private boolean appKeyEmpty() {
        return TextUtils.isEmpty(appsFlyerAppKey);
    }


}
