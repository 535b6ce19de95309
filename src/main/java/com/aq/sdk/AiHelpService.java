/*
 * Connects an in-game customer support chat library to the SDK's plugin service interface. init
 * reads four values from the SDK config and starts the library only when app id, key and domain
 * are all set. The library's asynchronous initialized callback sets initSuccess and starts polling
 * unread message counts, which are passed on to AppService. showService, updateUserInfo and
 * resetUserInfo (reached through userLogout) return early until that flag is set, so calls made
 * before the callback fires are dropped with only a log line. The support user's identity is built
 * from the SDK login result and the role data held by AppUser.
 */
package com.aq.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.aq.sdk.adapter.BasePluginServiceAdapter;
import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.UserRoleInfo;
import com.aq.sdk.plug.AppService;
import com.aq.sdk.plug.AppUser;

import java.util.concurrent.atomic.AtomicBoolean;

import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AiHelpService extends BasePluginServiceAdapter {
    private static final String TAG = AiHelpService.class.getSimpleName();
    private String mAiHelpAppId;
    private String mAiHelpAppKey;
    private String mAiHelpDomain;
    private String mAiHelpEntranceId;
    /**
     * Set only from the library's initialized callback, which can arrive on another thread, so an
     * AtomicBoolean is used. It gates every call that talks to the library after init, except
     * setPushToken.
     */
    private AtomicBoolean initSuccess = new AtomicBoolean(false);
    /**
     * Receives the counts from the unread polling started after a successful init and forwards
     * each count unchanged to AppService.
     */
    OnMessageCountArrivedCallback mOnMessageCountArrivedCallback = new OnMessageCountArrivedCallback() {
        @Override
        public void onMessageCountArrived(int imsgCountInt) {
            LogUtil.iT(TAG, "onMessageCountArrived:" + imsgCountInt);
            AppService.getInstance().onUnReadServiceMessages(imsgCountInt);
        }
    };

    public AiHelpService(Activity activity) {

    }

    @Override
    public void init(Activity activity) {
        SdkConfig sdkParams = AbSdkImpl.getInstance().getSdkParams();
        mAiHelpAppId = sdkParams.getString("aiHelpAppId");
        mAiHelpAppKey = sdkParams.getString("aiHelpAppKey");
        mAiHelpDomain = sdkParams.getString("aiHelpDomain");
        mAiHelpEntranceId = sdkParams.getString("aiHelpEntranceId");
        LogUtil.iT(TAG, "aiHelp客服  aiHelpAppId:" + mAiHelpAppId + ",aiHelpAppKey:" + "" + ",aiHelpDomain:" + mAiHelpDomain);
        // The entrance id is not required here, so the library can be initialized while
        // showService still refuses to open the chat; supportService checks all four values.
        if (TextUtils.isEmpty(mAiHelpAppId) || TextUtils.isEmpty(mAiHelpAppKey) || TextUtils.isEmpty(mAiHelpDomain)) {
            LogUtil.iT(TAG, "未配置aiHelp客服:");
            return;
        }
        //初始化
        AIHelpSupport.init(activity, mAiHelpAppKey, mAiHelpDomain, mAiHelpAppId, "");
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized(boolean initialized, String domain) {
                LogUtil.iT(TAG, "初始化成功:" + initialized);
                if (initialized) {
                    initSuccess.set(true);
                    //轮询未读数
                    AIHelpSupport.startUnreadMessageCountPolling(mOnMessageCountArrivedCallback);
                }
            }
        });
    }

    @Override
    public boolean supportService() {
        // Reports the service as available only when all four config values are non-empty. It does
        // not look at initSuccess, so it can be true before the library has finished initializing.
        return !TextUtils.isEmpty(mAiHelpAppId) && !TextUtils.isEmpty(mAiHelpAppKey)
                && !TextUtils.isEmpty(mAiHelpDomain) && !TextUtils.isEmpty(mAiHelpEntranceId);
    }

    @Override
    public void showService(Activity activity) {
        // Before showing, the current user and role are pushed so the chat session matches the
        // logged-in player, then the unread badge is cleared because the user is about to read the
        // messages.
        if (!initSuccess.get()) {
            LogUtil.iT(TAG, "未初始化成功:");
            return;
        }
        updateUserInfo();
        if (TextUtils.isEmpty(mAiHelpEntranceId)) {
            LogUtil.iT(TAG, "未配置entranceId:");
            return;
        }
        AppService.getInstance().onUnReadServiceMessages(0);
        AIHelpSupport.show(mAiHelpEntranceId);
    }

    @Override
    public void userLogout() {
        resetUserInfo();
    }

    @Override
    public void setPushToken(String token) {
        // updateUserInfo is skipped silently before init succeeds, but the push token is still
        // handed to the library in every case.
        updateUserInfo();
        LogUtil.iT(TAG, "pushToken:" + token);
        AIHelpSupport.setPushTokenAndPlatform(token, PushPlatform.FIREBASE);
    }

    private void resetUserInfo() {
        if (!initSuccess.get()) {
            LogUtil.iT(TAG, "未初始化成功:");
            return;
        }
        // Clears the unread count reported to the app so a badge from the previous user does not
        // remain after logout.
        AppService.getInstance().onUnReadServiceMessages(0);
        AIHelpSupport.resetUserInfo();
    }

    @Override
    public void updateUserInfo() {
        if (!initSuccess.get()) {
            LogUtil.iT(TAG, "未初始化成功:");
            return;
        }
        UserRoleInfo extraData = AppUser.getInstance().getExtraData();
        String userId = getUserId(extraData);
        String userName = getUserName(extraData);
        JSONObject customData = getCustomData(extraData);
        LogUtil.iT(TAG, "userId:" + userId);
        LogUtil.iT(TAG, "userName:" + userName);
        LogUtil.iT(TAG, "customData:" + customData);
        // Custom data is sent as a JSON string; with no role data it is "{}".
        UserConfig userConfig = new UserConfig.Builder()
                .setUserId(userId)
                .setUserName(userName)
                .setCustomData(customData.toString())
                .build();
        AIHelpSupport.updateUserInfo(userConfig);
    }

    /**
     * Builds an object holding the role id, role name, role level, server id and server name. For
     * a null role it returns an empty object, never null.
     */
    private JSONObject getCustomData(UserRoleInfo extraData) {
        JSONObject result = new JSONObject();
        if (extraData != null) {
            try {
                result.put("roleId", extraData.getRoleId());
                result.put("roleName", extraData.getRoleName());
                result.put("roleLevel", extraData.getRoleLevel());
                result.put("serverId", extraData.getServerId());
                result.put("serverName", extraData.getServerName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns "" when there is no login result or the uid is "" or "un". Otherwise it joins uid
     * and role id with an underscore: uid "1001" and role "55" give "1001_55", and a null role
     * gives "1001_".
     */
    private String getUserId(UserRoleInfo extraData) {
        String accountId = "";
        AbLoginResult result = AbSdkImpl.getInstance().getLoginResult();
        if (result != null) {
            accountId = result.getUid();
        }
        if ("un".equals(accountId) || "".equals(accountId)) {
            return "";
        }
        return String.format("%1$s_%2$s", accountId, extraData != null ? extraData.getRoleId() : "");
    }

    /**
     * With role data the name is "roleName_serverName", for example "Hero_S1". Without it, the
     * name falls back to the user id form built with no role, such as "1001_" or "".
     */
    private String getUserName(UserRoleInfo extraData) {
        if (extraData != null) {
            return String.format("%1$s_%2$s", extraData.getRoleName(), extraData.getServerName());
        }
        return getUserId(null);
    }

}
