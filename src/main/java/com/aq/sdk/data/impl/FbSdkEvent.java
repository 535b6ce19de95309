/*
 * Reports SDK lifecycle, account, payment and game events to Facebook App Events, and passes
 * Facebook deferred deep links to AppUser. onApplicationCreate must run first: it reads the app id
 * from the SDK config, initializes the Facebook SDK and creates the shared logger. Every later
 * entry point returns early while the static app id is empty, which keeps it away from an unset
 * logger. init stores the Activity whose context the parameter builders use to read device ids,
 * then logs an install event and starts the deferred link fetch.
 */
package com.aq.sdk.data.impl;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.aq.sdk.base.BaseLibManager;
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
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

public class FbSdkEvent extends BaseEventAdapter {
    private final static String TAG = "FbSdkEvent";
    /**
     * Static, so the value outlives any one instance. It stays empty outside the main process or
     * when the config has no id, and then every event method does nothing.
     */
    private static String faceBooKAppId = "";
    /**
     * Assigned only when onApplicationCreate passes its process and app id checks, so every
     * logEvent call sits behind isAppIdEmpty.
     */
    AppEventsLogger logger;
    /**
     * Set by init; the bundle builders pass it to DeviceUtil and DeviceInfoUtil to get uuid and
     * androidId.
     */
    private Activity mContext;
    @Override
    public void onApplicationCreate(Application context, IApplicationOnCreateCallBack callback) {
        application = context;
        // Only the main process sets the app id, so in other processes the app id stays empty and
        // all later calls return early.
        if (EventUtils.isMainProcess(context)) {
            //fb初始化
            faceBooKAppId = BaseLibManager.getInstance().getSdkConfig().getString("FackBooKAappId");
            LogUtil.iT(TAG, "FB初始化 faceBooKAppId :" + faceBooKAppId);
            LogUtil.iT(TAG, "FB初始化 isInitialized:" + FacebookSdk.isInitialized());
            // Returning here leaves logger null; the other methods depend on the same empty check
            // to avoid it.
            if(isAppIdEmpty()){
                LogUtil.e(TAG, "faceBooKAppId 为空:");
                return;
            }
            // The app id is applied only when the Facebook SDK is not yet initialized; if it
            // already is, the existing setup is kept.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.setApplicationId(faceBooKAppId);
                FacebookSdk.sdkInitialize(context);
                AppEventsLogger.activateApp(context);
            }
            // fb调试
            if (AbSdkImpl.getInstance().isTest()) {
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            }
            // The logger is created whether or not this class did the SDK initialization above.
            logger=AppEventsLogger.newLogger(context);
            // fb install事件只上报一次
            if (!EventUtils.getUploadInstallOnceStatus(context, DataPlatform.FB.name())) {
                LogUtil.iT(TAG, "FB统计事件:ck_install_once");
                EventUtils.setUploadInstallOnceStatus(context, DataPlatform.FB.name());
                logger.logEvent("ck_install_once", getEventValue());
            }
        }
    }

    @Override
    public void init(Activity mActivity) {
        mContext = mActivity;
        // 未初始化时logger为空
        if (isAppIdEmpty()){
            return;
        }
        //统计fb初始化
        LogUtil.iT(TAG, "FB统计事件 :ck_install");
        // Unlike ck_install_once, this event is sent on every init call.
        logger.logEvent("ck_install", getEventValue());
        getFbApplinks();
    }

    private void getFbApplinks(){//fb延迟深度链接回调
        // The handler may receive null when there is no deferred link. Only the last path segment
        // of the target URI is forwarded, so a target path of /promo/abc passes "abc" to
        // AppUser.onInitIntent.
        AppLinkData.fetchDeferredAppLinkData(mContext,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        // Process app link data
                        if (appLinkData == null) return;
                        Uri targetUri = appLinkData.getTargetUri();
                        if (targetUri != null) {
                            LogUtil.iT(TAG,"onDeferredAppLinkDataFetched:targetUri-- " + targetUri);
                            String facebookUrl = targetUri.getLastPathSegment();
                            LogUtil.iT(TAG,"onDeferredAppLinkDataFetched:lastPathSegment-- " + facebookUrl);
                            AppUser.getInstance().onInitIntent(facebookUrl);
                        }
                    }
                });
    }

    @Override
    public void register(String accountId) {
        LogUtil.iT(TAG, "FB注册：" + accountId);
        if (isAppIdEmpty()){
            return;
        }
        LogUtil.iT(TAG, "FB统计事件:ck_complete_registration");
        logger.logEvent("ck_complete_registration", getAccountEventValue(accountId));
    }

    @Override
    public void login(String accountId) {
        LogUtil.iT(TAG, "FB登录：" + accountId);
        if (isAppIdEmpty()){
            return;
        }
        LogUtil.iT(TAG, "FB统计事件:ck_login");
        logger.logEvent("ck_login", getAccountEventValue(accountId));
    }

    /**
     * userId comes from the accountId argument here, not from the SDK's current user. An empty
     * accountId leaves the key out.
     */
    private Bundle getAccountEventValue(String accountId) {
        Bundle params = new Bundle();
        params.putString("uuid", DeviceUtil.getUUID(mContext));
        params.putString("androidId", DeviceInfoUtil.getAndroidId(mContext));
        if (!TextUtils.isEmpty(accountId)) {
            params.putString("userId", accountId);
        }
        return params;
    }

    @Override
    public void payFail(PayEventData eventData) {
        LogUtil.iT(TAG, "FB支付失败");
        if (isAppIdEmpty()){
            return;
        }
        LogUtil.iT(TAG, "FB统计事件:ck_purchase_cancel");
        // A failed payment is reported under the ck_purchase_cancel event name.
        logger.logEvent("ck_purchase_cancel", getPayEventValue(eventData));
    }

    @Override
    public void paySuccess(PayEventData eventData) {
        LogUtil.iT(TAG, "FB统计支付成功");
        if (isAppIdEmpty()){
            return;
        }
        LogUtil.iT(TAG, "FB统计事件:ck_purchase");
        logger.logEvent("ck_purchase", getPayEventValue(eventData));
    }

    private Bundle getPayEventValue(PayEventData eventData){
        Bundle params = new Bundle();
        params.putString("uuid", DeviceUtil.getUUID(mContext));
        params.putString("androidId", DeviceInfoUtil.getAndroidId(mContext));
        params.putString("sdkOrderId", eventData.orderId);
        String userId = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.putString("userId", userId);
        }

        // The price goes through CommonUtils.intTo2Point before it is stored as a string; the
        // order id is copied as given.
        String price = CommonUtils.intTo2Point(eventData.price);
        String currency = eventData.currency;
        // A null or empty currency is reported as CNY.
        if (TextUtils.isEmpty(currency)) {
            currency = "CNY";
        }
        params.putString("price", price);
        params.putString("currencyCode", currency);
        // Role fields are added only when AppUser holds extra role data; otherwise the bundle has
        // just device, user and order fields.
        UserRoleInfo userRoleInfo = AppUser.getInstance().getExtraData();
        if(userRoleInfo!=null){
            params.putString("serverId", String.valueOf(userRoleInfo.getServerId()));
            params.putString("roleId", userRoleInfo.getRoleId());
            params.putString("roleLevel", userRoleInfo.getRoleLevel());
        }
        return params;
    }

    @Override
    public void setEvent(int type, EventData data) {
        LogUtil.iT(TAG, "FB统计进入事件统计 setEvent type:" + type);
        if (isAppIdEmpty()){
            return;
        }
        // The bundle is built before the type is checked, so a type that matches no branch builds
        // it and sends nothing.
        Bundle params=getEventValue(data);
        // Only types 315, 1001 and 101 map to events, namely ck_login_role, ck_tutorial_completed
        // and ck_create_role; the first two return at once.
        if(type == 315){
            LogUtil.iT(TAG, "FB统计事件:ck_login_role");
            logger.logEvent("ck_login_role", params);
            return;
        }
        if(type == 1001){
            LogUtil.iT(TAG, "FB统计事件:ck_tutorial_completed");
            logger.logEvent("ck_tutorial_completed", params);
            return;
        }
        if(type==101) {
            LogUtil.iT(TAG, "FB统计事件:ck_create_role");
            logger.logEvent("ck_create_role", params);
        }
    }

    /**
     * Role fields come from the given EventData rather than from AppUser. With null data the
     * bundle holds only uuid, androidId and userId if set.
     */
    private Bundle getEventValue(EventData data) {
        String uuid = DeviceUtil.getUUID(mContext);
        String androidId = DeviceInfoUtil.getAndroidId(mContext);
        Bundle params = new Bundle();
        params.putString("uuid",uuid);
        params.putString("androidId",androidId);
        String userId = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)){
            params.putString("userId",userId);
        }
        if(data!=null){
            params.putString("serverId",String.valueOf(data.serverId));
            params.putString("roleId",data.roleId);
            params.putString("roleLevel",data.roleLevel);
        }
        return params;
    }

    @Override
    public void setEvent(String eventName) {
        LogUtil.iT(TAG, "cp自定义事件 setEvent eventName=" + eventName);
        if (isAppIdEmpty()){
            return;
        }
        // Events with a null or empty name are dropped without logging.
        if(TextUtils.isEmpty(eventName)){
            return;
        }
        LogUtil.iT(TAG, "FB统计事件:" + eventName);
        logger.logEvent(eventName, getEventValue());
    }

    /**
     * Used by the install and custom events. Role fields come from AppUser's current extra data,
     * so they are absent until role info has been set.
     */
    private Bundle getEventValue(){
        String uuid = DeviceUtil.getUUID(mContext);
        String androidId = DeviceInfoUtil.getAndroidId(mContext);
        Bundle params = new Bundle();
        params.putString("uuid",uuid);
        params.putString("androidId",androidId);
        String userId = AbSdkImpl.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)){
            params.putString("userId",userId);
        }
        UserRoleInfo roleInfo=AppUser.getInstance().getExtraData();
        if(roleInfo!=null){
            params.putString("serverId", String.valueOf(roleInfo.getServerId()));
            params.putString("roleId", roleInfo.getRoleId());
            params.putString("roleLevel", roleInfo.getRoleLevel());
        }
        return params;
    }

    /**
     * 判断fb key是否为空
     */
    private boolean isAppIdEmpty(){
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(faceBooKAppId)) {
            return true;
        }
        return false;
    }
}
