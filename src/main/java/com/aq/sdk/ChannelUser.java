/*
 * Adapts the account client API to the SDK's own login flow through a singleton that is created
 * lazily. initSdk has to run first: it stores the activity that login, the account center and the
 * Facebook friend query use later, registers the logout, switch and bind callbacks, starts the
 * account client and routes activity results to it. login stores the caller's callback, and the
 * account client's results reach it through the onChannel* helpers, which do nothing while no
 * callback is stored. A switch-account event stores the new user and reports a logout, and the
 * next login call hands that stored user back at once instead of opening the login UI.
 */
package com.aq.sdk;

import android.app.Activity;
import android.content.Intent;

import com.aq.sdk.account.AccountClientApi;
import com.aq.sdk.account.bean.AccountParameter;
import com.aq.sdk.account.bean.LoginPlatform;
import com.aq.sdk.account.bean.PlatformAccount;
import com.aq.sdk.account.bean.RoleInfo;
import com.aq.sdk.account.bean.UserInfo;
import com.aq.sdk.account.callback.BindAccountCallback;
import com.aq.sdk.account.callback.FacebookFriendsCallback;
import com.aq.sdk.account.callback.InitCallback;
import com.aq.sdk.account.callback.LoginCallback;
import com.aq.sdk.account.callback.LogoutCallback;
import com.aq.sdk.account.callback.SwitchAccountCallback;
import com.aq.sdk.account.constants.PlatformType;
import com.aq.sdk.base.init.InitManager;
import com.aq.sdk.base.init.model.LoginType;
import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.callback.IFbFriendsCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IActivityCallback;
import com.aq.sdk.model.ThirdAccount;
import com.aq.sdk.model.UserRoleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ChannelUser {
    private static final String TAG = "OfficialSdk";
    private static ChannelUser sInstance = null;
    protected Activity context;
    /**
     * Holds the callback from the most recent login call. Each call replaces it, so later logout
     * and switch events go only to the latest caller.
     */
    private CahnnelLoginCallback mCallBack;
    /**
     * A user delivered by a switch-account event and waiting to be replayed. It is cleared either
     * when login replays it or when logout runs.
     */
    private UserInfo mUserInfo;

    public static ChannelUser getInstance() {
        if (sInstance == null) {
            sInstance = new ChannelUser();
        }
        return sInstance;
    }

    public void initSdk(Activity activity, SdkConfig configParams) {
        this.context = activity;
        initChannelSdk(activity, configParams);
        setActivityCallBack();
    }

    private void initChannelSdk(Activity context, SdkConfig configParams) {
        AccountParameter initParameter = OfficialUtils.getInitParameter(context, configParams);
        //登出
        AccountClientApi.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
                LogUtil.iT(TAG, "切换账号成功:");
                onChannelLogout();
            }
        });
        //切换
        AccountClientApi.getInstance().setSwitchAccountCallback(new SwitchAccountCallback() {
            @Override
            public void switchSuccess(final UserInfo userInfo) {
                LogUtil.iT(TAG, "切换账号成功:" + userInfo);
                // A null user is ignored, so no logout is reported and nothing is stored for
                // replay.
                if (userInfo != null) {
                    mUserInfo = userInfo;
                    onChannelLogout();
                }
            }
        });

        //绑定
        AccountClientApi.getInstance().setBindAccountCallback(new BindAccountCallback() {
            @Override
            public void bindSuccess(final List<PlatformAccount> bindResult) {
                LogUtil.iT(TAG, "绑定成功:");
                List<ThirdAccount> accounts = new ArrayList<>();
                // Each bound platform account is turned into a ThirdAccount of the same type and
                // account.
                for (PlatformAccount platformAccount : bindResult) {
                    accounts.add(new ThirdAccount(platformAccount.getType(), platformAccount.getAccount()));
                }
            }

            @Override
            public void bindFail() {
                LogUtil.iT(TAG, "绑定失败:");
            }
        });
        AccountClientApi.getInstance().init(context, initParameter, new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.iT(TAG, "初始化成功:");
            }

            @Override
            public void onFailed(String code, String msg) {
                LogUtil.iT(TAG, "初始化失败 code:" + code + ",message:" + msg);
            }
        });
    }

    /**
     * Pairs each configured login type with the PlatformType whose name matches it, ignoring case,
     * and keeps the configured subPage. The result follows the order of the config list, and
     * config types with no matching platform are left out.
     */
    private List<LoginPlatform> getLoginTypes() {
        List<LoginPlatform> list = new ArrayList<>();
        List<LoginType> loginTypeList = InitManager.getInstance().getLoginTypeList();
        PlatformType[] loginTypes = PlatformType.values();
        for (LoginType loginType : loginTypeList) {
            for (PlatformType type : loginTypes) {
                if (loginType.type.equalsIgnoreCase(type.name)) {
                    list.add(new LoginPlatform(type, loginType.subPage));
                }
            }
        }
        return list;
    }

    /**
     * Activity声明周期回调接口
     */
    private void setActivityCallBack() {
        // Sends activity results on to the account client so it receives the results of activities
        // it started.
        AbSdkImpl.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                AccountClientApi.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public void login(CahnnelLoginCallback sdkCallBack) {
        this.mCallBack = sdkCallBack;
        // After an account switch, the stored user is reported as a successful login straight away
        // and then cleared, so only one later login call replays it.
        if (mUserInfo != null) {
            onChannelLoginSuccess(mUserInfo.userId, mUserInfo.token);
            mUserInfo = null;
            return;
        }
        AccountClientApi.getInstance().login(this.context, new LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                LogUtil.iT(TAG, "登录成功 userInfo:" + userInfo);
                // Only the user id and token are passed on; the SDK callback receives nothing else
                // from UserInfo.
                onChannelLoginSuccess(userInfo.userId, userInfo.token);
            }

            @Override
            public void onLoginFail(String code, String message) {
                LogUtil.iT(TAG, "登录失败 code:" + code + ",msg:" + message);
                onChannelLoginFail(message);
            }

            @Override
            public void onRegister(String token) {
                LogUtil.iT(TAG, "是否包含注册:");
                // The token from a registration is reported to the SDK separately, in addition to
                // the login success or failure.
                AbSdkImpl.getInstance().onRegisterSuccess(token);
            }

            @Override
            public void firstBind(List<PlatformAccount> list) {

            }
        });
    }

    /**
     * 展示账号中心
     */
    public void showAccountCenter() {
        LogUtil.iT(TAG, "showAccountCenter:");
        AccountClientApi.getInstance().showAccountCenter(context);
    }

    public void logout() {
        // The pending switched user is dropped first, so a later login opens the login UI rather
        // than replaying a stale account.
        mUserInfo = null;
        AccountClientApi.getInstance().logout();
    }

    public boolean isAccountBound() {
        UserInfo userInfo = AccountClientApi.getInstance().getUserInfo();
        // False when the account client has no current user; otherwise true only for an account
        // that is not a guest.
        return userInfo != null ? userInfo.isNotGuest() : false;
    }

    public void bindAccount(Activity context) {
        AccountClientApi.getInstance().bindAccount(context);
    }

    /**
     * Role data is forwarded only when it is non-null. The server id is turned into a string, and
     * type is passed through unchanged to mark which role event is being reported.
     */
    public void submitExtraData(int type, UserRoleInfo userRoleInfo) {
        if (userRoleInfo != null) {
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.serverId = String.valueOf(userRoleInfo.getServerId());
            roleInfo.serverName = userRoleInfo.getServerName();
            roleInfo.roleName = userRoleInfo.getRoleName();
            roleInfo.roleId = userRoleInfo.getRoleId();
            roleInfo.roleLevel = userRoleInfo.getRoleLevel();
            roleInfo.roleCreateTime = userRoleInfo.getRoleCreateTime();
            roleInfo.type = type;
            AccountClientApi.getInstance().submitRoleInfo(roleInfo);
        }
    }

    /**
     * Uses the activity stored by initSdk. With a null listener the query still runs, but its
     * result is thrown away.
     */
    public void getFacebookFriends(final IFbFriendsCallBack ifbFriendsListener) {
        AccountClientApi.getInstance().queryFacebookFriends(context, new FacebookFriendsCallback() {
            @Override
            public void success(JSONArray friends) {
                if (ifbFriendsListener != null) {
                    ifbFriendsListener.fbFriendsSuccess(friends);
                }
            }

            @Override
            public void fail(String msg) {
                if (ifbFriendsListener != null) {
                    ifbFriendsListener.fbFriendsFail(msg);
                }
            }
        });
    }

    /**
     * This helper and the two below it are the only way account client results reach the SDK. With
     * no stored callback the event is dropped.
     */
    private void onChannelLogout() {
        if (mCallBack != null) {
            mCallBack.onLogout();
        }
    }

    private void onChannelLoginSuccess(String userId, String token) {
        if (mCallBack != null) {
            mCallBack.onLoginSuccess(userId, token);
        }
    }

    private void onChannelLoginFail(String message) {
        if (mCallBack != null) {
            mCallBack.onFaild(message);
        }
    }

}
