/*
 * Sends app install, account, role, custom and payment events to the TikTok Business SDK as one
 * analytics platform adapter. onApplicationCreate reads ttAppId from the AbSdkImpl config, then
 * starts the SDK only in the main process. Every other method returns early while ttAppId is
 * empty, so nothing is sent if the config lacks the id or if onApplicationCreate ran outside the
 * main process. init stores the Activity that the builder helpers use to read uuid and androidId.
 * Each event carries those two ids, userId when it is non-empty, and role or order fields when
 * they are available.
 */
package com.aq.sdk.data.impl;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.aq.sdk.base.utils.CommonUtils;
import com.aq.sdk.base.utils.DeviceInfoUtil;
import com.aq.sdk.base.utils.DeviceUtil;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.data.adapter.BaseEventAdapter;
import com.aq.sdk.data.bean.EventData;
import com.aq.sdk.data.bean.PayEventData;
import com.aq.sdk.data.constants.DataPlatform;
import com.aq.sdk.data.listener.IApplicationOnCreateCallBack;
import com.aq.sdk.data.utils.EventUtils;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.UserRoleInfo;
import com.aq.sdk.plug.AppUser;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;

/**
 * tiktok 数据统计类
 */
public class TikTokSdkEvent extends BaseEventAdapter {

    private static final String TAG = TikTokSdkEvent.class.getSimpleName();
    /**
     * Set only in onApplicationCreate, and only in the main process. While it is null or empty,
     * isAppIdEmpty makes every reporting method a no-op.
     */
    private String ttAppId;
    /**
     * Activity saved by init and passed to DeviceUtil and DeviceInfoUtil when each event is built.
     * It stays null until init has been called.
     */
    private Activity mContext;

    @Override
    public void onApplicationCreate(Application application, IApplicationOnCreateCallBack callback) {
        // 判断application方法是否运行在主进程
        if (EventUtils.isMainProcess(application)) {
            // The value is read before the process check could skip it, so in other processes
            // ttAppId stays null for this instance's lifetime.
            ttAppId = AbSdkImpl.getInstance().getStringConfig("ttAppId");
            LogUtil.iT(TAG, "onApplicationCreate ttAppId:" + ttAppId);
            // Returning here means the SDK is never initialised or started, and later calls are
            // also skipped through the same check.
            if (isAppIdEmpty()) {
                LogUtil.e(TAG, " ttAppId 为空:");
                return;
            }
            // setAppId receives the package name, while setTTAppId receives the configured id.
            // Automatic in-app purchase tracking is enabled alongside the manual ck_purchase
            // events.
            TikTokBusinessSdk.TTConfig ttConfig = new TikTokBusinessSdk.TTConfig(application)
                    .setAppId(application.getPackageName())
                    .setTTAppId(ttAppId)
                    .enableAutoIapTrack();
            // SDK debug mode and DEBUG log level are turned on only when AbSdkImpl reports test
            // mode.
            if (AbSdkImpl.getInstance().isTest()) {
                LogUtil.iT(TAG, "打开测试模式");
                //打开日志，会打印sdk日志
                ttConfig.openDebugMode();
                ttConfig.setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG);
            }
            //初始化
            TikTokBusinessSdk.initializeSdk(ttConfig);
            //启动记录
            TikTokBusinessSdk.startTrack();
            //激活，只上报一次
            if (!EventUtils.getUploadInstallOnceStatus(application, DataPlatform.TIK_TOK.name())) {
                LogUtil.iT(TAG, "tiktok统计事件:ck_install_once");
                // The flag is keyed by the platform name and written before the event is tracked.
                // A launch where tracking fails therefore does not resend ck_install_once on later
                // launches.
                EventUtils.setUploadInstallOnceStatus(application, DataPlatform.TIK_TOK.name());
                TikTokBusinessSdk.trackTTEvent(getTtBaseEvent("ck_install_once"));
            }
        }
    }


    @Override
    public void init(Activity context) {
        // The Activity is stored before the empty-id check, so it is kept even when reporting is
        // disabled.
        this.mContext = context;
        LogUtil.iT(TAG, "tiktok init");
        if (isAppIdEmpty()) {
            return;
        }
        LogUtil.iT(TAG, "tiktok统计事件:ck_install");
        // Unlike ck_install_once, this event is sent on every init call.
        TikTokBusinessSdk.trackTTEvent(getTtBaseEvent("ck_install"));
    }

    @Override
    public void register(String userId) {
        LogUtil.iT(TAG, "tiktok注册：" + userId);
        if (isAppIdEmpty()) {
            return;
        }
        LogUtil.iT(TAG, "tiktok统计事件:ck_complete_registration");
        TikTokBusinessSdk.trackTTEvent(getAccountTtBaseEvent("ck_complete_registration", userId));
    }

    @Override
    public void login(String userId) {
        LogUtil.iT(TAG, "tiktok登录：" + userId);
        if (isAppIdEmpty()) {
            return;
        }
        LogUtil.iT(TAG, "tiktok统计事件:ck_login");
        TikTokBusinessSdk.trackTTEvent(getAccountTtBaseEvent("ck_login", userId));
    }

    /**
     * 回传账号事件
     *
     * @param eventName 事件名
     * @param userId    用户id
     * @return 事件
     */
    private TTBaseEvent getAccountTtBaseEvent(String eventName, String userId) {
        // Account events take userId from the argument rather than from AbSdkImpl.getUserId(). An
        // empty or null userId just leaves the property out.
        String uuid = DeviceUtil.getUUID(mContext);
        String androidId = DeviceInfoUtil.getAndroidId(mContext);
        TTBaseEvent.Builder eventBuilder = TTBaseEvent.newBuilder(eventName).addProperty("uuid", uuid).addProperty("androidId", androidId);
        if (!TextUtils.isEmpty(userId)) {
            eventBuilder.addProperty("userId", userId);
        }
        return eventBuilder.build();
    }

    @Override
    public void setEvent(int roleEvent, EventData data) {
        LogUtil.iT(TAG, "tiktok 统计事件 setEvent type：" + roleEvent + ",data:" + data);
        if (isAppIdEmpty()) {
            return;
        }
        // Maps role codes to event names: 101 becomes ck_create_role, 1001 becomes
        // ck_tutorial_completed and 315 becomes ck_login_role. Any other code is ignored without a
        // log line.
        if (roleEvent == 101) {
            LogUtil.iT(TAG, "tiktok统计事件:ck_create_role");
            TikTokBusinessSdk.trackTTEvent(getTtBaseEvent("ck_create_role", data));
        } else if (roleEvent == 1001) {
            LogUtil.iT(TAG, "tiktok统计事件:ck_tutorial_completed");
            TikTokBusinessSdk.trackTTEvent(getTtBaseEvent("ck_tutorial_completed", data));
        } else if (roleEvent == 315) {
            LogUtil.iT(TAG, "tiktok统计事件:ck_login_role");
            TikTokBusinessSdk.trackTTEvent(getTtBaseEvent("ck_login_role", data));
        }
    }


    /**
     * Role fields come from the EventData argument and userId comes from AbSdkImpl. A null data
     * skips all three role properties.
     */
    private TTBaseEvent getTtBaseEvent(String eventName, EventData data) {
        String uuid = DeviceUtil.getUUID(mContext);
        String androidId = DeviceInfoUtil.getAndroidId(mContext);
        String userId = AbSdkImpl.getInstance().getUserId();
        TTBaseEvent.Builder eventBuilder = TTBaseEvent.newBuilder(eventName).addProperty("uuid", uuid).addProperty("androidId", androidId);
        if (!TextUtils.isEmpty(userId)) {
            eventBuilder.addProperty("userId", userId);
        }
        if (data != null) {
            eventBuilder.addProperty("serverId", data.serverId);
            eventBuilder.addProperty("roleId", data.roleId);
            eventBuilder.addProperty("roleLevel", data.roleLevel);
        }
        return eventBuilder.build();
    }

    @Override
    public void setEvent(String eventName) {
        LogUtil.iT(TAG, "cp自定义事件 setEvent:" + eventName);
        if (isAppIdEmpty()) {
            return;
        }
        // Empty or null custom event names are dropped after the id check.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        LogUtil.iT(TAG, "tiktok统计事件:" + eventName);
        TikTokBusinessSdk.trackTTEvent(getTtBaseEvent(eventName));
    }

    /**
     * 通用事件，带当前角色信息
     *
     * @param eventName 事件名
     * @return 事件
     */
    private TTBaseEvent getTtBaseEvent(String eventName) {
        // Used for custom and install events. Role fields come from AppUser's current extra data
        // instead of from an argument.
        String uuid = DeviceUtil.getUUID(mContext);
        String androidId = DeviceInfoUtil.getAndroidId(mContext);
        String userId = AbSdkImpl.getInstance().getUserId();
        TTBaseEvent.Builder eventBuilder = TTBaseEvent.newBuilder(eventName).addProperty("uuid", uuid).addProperty("androidId", androidId);
        if (!TextUtils.isEmpty(userId)) {
            eventBuilder.addProperty("userId", userId);
        }
        UserRoleInfo extraData = AppUser.getInstance().getExtraData();
        // When no role info is held yet, the event carries only device ids and userId.
        if (extraData != null) {
            // The server id is converted to a string before it is added.
            eventBuilder.addProperty("serverId", String.valueOf(extraData.getServerId()));
            eventBuilder.addProperty("roleId", extraData.getRoleId());
            eventBuilder.addProperty("roleLevel", extraData.getRoleLevel());
        }
        return eventBuilder.build();
    }


    @Override
    public void payFail(PayEventData data) {
        // A failed payment is reported under the event name ck_purchase_cancel.
        LogUtil.iT(TAG, "tiktok支付失败：");
        if (isAppIdEmpty()) {
            return;
        }
        LogUtil.iT(TAG, "tiktok统计事件：ck_purchase_cancel");
        TikTokBusinessSdk.trackTTEvent(getPayEventValue("ck_purchase_cancel", data));
    }

    @Override
    public void paySuccess(PayEventData data) {
        LogUtil.iT(TAG, "tiktok支付成功：");
        if (isAppIdEmpty()) {
            return;
        }
        LogUtil.iT(TAG, "tiktok统计事件：ck_purchase");
        TikTokBusinessSdk.trackTTEvent(getPayEventValue("ck_purchase", data));
    }

    /**
     * Builds the payload in order: device ids, then userId if present, then order id, price
     * (formatted through CommonUtils.intTo2Point) and currency when data is non-null, then the
     * current role fields from AppUser when present.
     */
    private TTBaseEvent getPayEventValue(String eventName, PayEventData data) {
        String uuid = DeviceUtil.getUUID(mContext);
        String androidId = DeviceInfoUtil.getAndroidId(mContext);
        String userId = AbSdkImpl.getInstance().getUserId();
        TTBaseEvent.Builder eventBuilder = TTBaseEvent.newBuilder(eventName).addProperty("uuid", uuid).addProperty("androidId", androidId);
        if (!TextUtils.isEmpty(userId)) {
            eventBuilder.addProperty("userId", userId);
        }
        if (data != null) {
            eventBuilder.addProperty("sdkOrderId", data.orderId);
            eventBuilder.addProperty("price", CommonUtils.intTo2Point(data.price));
            eventBuilder.addProperty("currencyCode", data.currency);
        }
        UserRoleInfo extraData = AppUser.getInstance().getExtraData();
        if (extraData != null) {
            eventBuilder.addProperty("serverId", String.valueOf(extraData.getServerId()));
            eventBuilder.addProperty("roleId", extraData.getRoleId());
            eventBuilder.addProperty("roleLevel", extraData.getRoleLevel());
        }
        return eventBuilder.build();
    }

    /**
     * Returns true for both null and an empty string.
     */
    private boolean isAppIdEmpty() {
        return TextUtils.isEmpty(ttAppId);
    }

}
