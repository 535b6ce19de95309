/*
 * Singleton channel adapter that connects AbSdkImpl to the account client library. initSdk
 * registers logout, switch-account, bind and password-change callbacks, starts the client, and
 * routes activity results to it. Login either replays a user saved by a switch-account event or
 * opens the client's login flow. Both paths turn the user into an AbLoginResult with its list of
 * linked accounts. Account center, logout, binding, role submission and friend queries are plain
 * calls on AccountClientApi, all using the activity stored by initSdk, so initSdk must come first.
 */
package com.aq.sdk;

import android.app.Activity;
import android.content.Intent;

import com.aq.sdk.account.AccountClientApi;
import com.aq.sdk.account.bean.AccountParameter;
import com.aq.sdk.account.bean.PlatformAccount;
import com.aq.sdk.account.bean.RoleInfo;
import com.aq.sdk.account.bean.UserInfo;
import com.aq.sdk.account.callback.BindAccountCallback;
import com.aq.sdk.account.callback.ChangePasswordCallback;
import com.aq.sdk.account.callback.FacebookFriendsCallback;
import com.aq.sdk.account.callback.InitCallback;
import com.aq.sdk.account.callback.LoginCallback;
import com.aq.sdk.account.callback.LogoutCallback;
import com.aq.sdk.account.callback.SwitchAccountCallback;
import com.aq.sdk.adapter.BaseChannelSdkAdapter;
import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.base.pay.model.ThirdOrderResponseData;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.callback.IFbFriendsCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IActivityCallback;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.ThirdAccount;
import com.aq.sdk.model.UserRoleInfo;
import com.aq.sdk.plug.AppEvents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 官方账号SDK
 */
public class OfficialSdk extends BaseChannelSdkAdapter {
    private static final String TAG = OfficialSdk.class.getSimpleName();
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static OfficialSdk sInstance;
    /**
     * Activity from initSdk, used by login, the account center and the friend query.
     */
    protected Activity mContext;
    /**
     * User handed over by a switch-account event; the next login call uses it once and then clears
     * it.
     */
    private UserInfo mUserInfo;
    
    private OfficialSdk() {
        super("");
    }
    
    /**
     * 获取单例
     *
     * @return OfficialSdk instance
     */
    public static OfficialSdk getInstance() {
        if (sInstance == null) {
            sInstance = new OfficialSdk();
        }
        return sInstance;
    }
    
    /**
     * 初始化
     *
     * @param activity 调用初始化Activity
     */
    @Override
    public void initSdk(Activity activity, SdkConfig config) {
        this.mContext = activity;
        initChannelSdk(activity, config);
        setActivityCallBack();
    }

    private void initChannelSdk(Activity activity, SdkConfig config) {
        AccountParameter parameter = OfficialUtils.getInitParameter(activity, config);
        
        // All callbacks are registered on the client before init is called at the end of this
        // method.
        AccountClientApi.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
                LogUtil.iT(TAG, "切换账号成功:");
                // A logout from the client is passed to AbSdkImpl with no extra state change here.
                AbSdkImpl.getInstance().onLogout();
            }
        });
        
        AccountClientApi.getInstance().setSwitchAccountCallback(new SwitchAccountCallback() {
            @Override
            public void switchSuccess(UserInfo userInfo) {
                LogUtil.iT(TAG, "切换账号成功:" + userInfo);
                // A non-null new user is saved for the next login call and a logout is reported.
                // The game then logs in again without a login screen. A null user is only logged.
                if (userInfo != null) {
                    mUserInfo = userInfo;
                    AbSdkImpl.getInstance().onLogout();
                }
            }
        });
        
        AccountClientApi.getInstance().setBindAccountCallback(new BindAccountCallback() {
            @Override
            public void bindSuccess(List<PlatformAccount> list) {
                LogUtil.iT(TAG, "绑定成功:");
                List<ThirdAccount> thirdAccounts = new ArrayList<>();
                // Each bound account becomes a ThirdAccount with its type and account, and the
                // whole list goes to onBindResult.
                for (PlatformAccount account : list) {
                    thirdAccounts.add(new ThirdAccount(account.getType(), account.getAccount()));
                }
                AbSdkImpl.getInstance().onBindResult(thirdAccounts);
            }
            
            @Override
            public void bindFail() {
                // A failed bind is only logged; AbSdkImpl receives no call.
                LogUtil.iT(TAG, "绑定失败:");
            }
        });

        AccountClientApi.getInstance().setChangePasswordCallback(new ChangePasswordCallback() {
            @Override
            public void success(String token) {
                // The token from a password change is passed to refreshToken.
                AbSdkImpl.getInstance().refreshToken(token);
            }
        });
        AccountClientApi.getInstance().init(activity, parameter, new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.iT(TAG, "初始化成功:");
                AbSdkImpl.getInstance().onInitSuccess();
            }
            
            @Override
            public void onFailed(String code, String message) {
                // Failure is only logged, so AbSdkImpl.onInitSuccess is not called in this case.
                LogUtil.iT(TAG, "初始化失败 code:" + code + ",message:" + message);
            }
        });
    }
    
    private void setActivityCallBack() {
        AbSdkImpl.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Activity results that AbSdkImpl receives are forwarded unchanged to the account
                // client.
                AccountClientApi.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
        
    }
    
    /**
     * 调用登录
     */
    @Override
    public void login() {
        if (mUserInfo != null) {
            //目前大致流程，切换账号后，再发注销事件出来，再登陆返回登陆信息
            LogUtil.iT(TAG, "切换账号成功 userInfo:" + mUserInfo);
            onLoginResultToCp(mUserInfo);
            // Cleared after use, so the next login call goes through the client's login flow
            // again.
            mUserInfo = null;
        } else {
            AccountClientApi.getInstance().login(mContext, new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    // userInfo 为用户信息
                    LogUtil.iT(TAG, "登录成功 userInfo:" + userInfo);
                    onLoginResultToCp(userInfo);
                }
                
                @Override
                public void onLoginFail(String errCode, String errMsg) {
                    LogUtil.iT(TAG, "登录失败 code:" + errCode + ",msg:" + errMsg);
                    // The client's error code and message are passed through unchanged.
                    AbSdkImpl.getInstance().onLoginFail(errCode, errMsg);
                }
                
                @Override
                public void onRegister(String platform) {
                    LogUtil.iT(TAG, "是否包含注册:");
                    // The registration event carries the new user's id (the account core has it
                    // by now), not the login type passed here.
                    AbSdkImpl.getInstance().onRegisterSuccess(AccountClientApi.getInstance().getUserInfo().userId);
                }
                
                @Override
                public void firstBind(List<PlatformAccount> list) {
                    // 首次绑定时上报ck_first_banding事件
                    AppEvents.getInstance().setEvent("ck_first_banding");
                }
            });
        }
    }
    
    private void onLoginResultToCp(UserInfo userInfo) {
        // The result combines the user's id and token with the current channel and app id, both
        // turned into strings.
        AbLoginResult abLoginResult = new AbLoginResult(userInfo.userId,
                String.valueOf(AbSdkImpl.getInstance().getCurrChannel()), userInfo.token,
                String.valueOf(AbSdkImpl.getInstance().getSdkAppId()));
        List<PlatformAccount> channelAccountList = userInfo.accountList;
        List<ThirdAccount> accountList = new ArrayList<>();
        // accountList must not be null; each entry becomes a ThirdAccount, and an empty list gives
        // an empty account list.
        for (PlatformAccount account : channelAccountList) {
            accountList.add(new ThirdAccount(account.getType(), account.getAccount()));
        }
        abLoginResult.setAccountList(accountList);
        AbSdkImpl.getInstance().onLoginSuccess(abLoginResult);
    }
    
    /**
     * 调用显示渠道账号管理中心
     */
    public void showAccountCenter() {
        //调用展示个人中心页面
        LogUtil.iT(TAG, "showAccountCenter:");
        AccountClientApi.getInstance().showAccountCenter(mContext);
    }
    
    /**
     * 用户注销
     */
    public void logout() {
        AccountClientApi.getInstance().logout();
    }
    
    /**
     * 是否绑定账号或者三方账号登陆
     *
     * @return 是/否
     */
    public boolean isAccountBound() {
        // A missing user and a guest both count as not bound.
        UserInfo userInfo = AccountClientApi.getInstance().getUserInfo();
        if (userInfo != null) {
            return userInfo.isNotGuest();
        }
        return false;
    }
    
    /**
     * 主动请求绑定第三方账号
     */
    public void bindAccount(Activity activity) {
        AccountClientApi.getInstance().bindAccount(activity);
    }
    
    @Override
    public void submitExtraData(int type, UserRoleInfo roleInfo) {
        // A null role is ignored. Otherwise its fields are copied into a RoleInfo, the server id
        // is turned into a string, and the submit type is stored with them.
        if (roleInfo != null) {
            RoleInfo info = new RoleInfo();
            info.serverId = String.valueOf(roleInfo.getServerId());
            info.serverName = roleInfo.getServerName();
            info.roleName = roleInfo.getRoleName();
            info.roleId = roleInfo.getRoleId();
            info.roleLevel = roleInfo.getRoleLevel();
            info.roleCreateTime = roleInfo.getRoleCreateTime();
            info.originalServerId = roleInfo.getOriginalServerId();
            info.type = type;
            AccountClientApi.getInstance().submitRoleInfo(info);
        }
    }
    
    /**
     * 查询好友
     *
     * @param ifbFriendsListener IFbFriendsCallBack
     */
    public void getFacebookFriends(final IFbFriendsCallBack ifbFriendsListener) {
        // Queries through the initSdk activity; with a null listener both outcomes are dropped
        // without notice.
        AccountClientApi.getInstance().queryFacebookFriends(mContext, new FacebookFriendsCallback() {
            @Override
            public void success(JSONArray jsonArray) {
                if (ifbFriendsListener != null) {
                    ifbFriendsListener.fbFriendsSuccess(jsonArray);
                }
            }
            
            @Override
            public void fail(String message) {
                if (ifbFriendsListener != null) {
                    ifbFriendsListener.fbFriendsFail(message);
                }
            }
        });
    }
    
    public void showBindAccountTips(Activity activity) {
        // Shows the client's bind prompt on the given activity rather than the stored one.
        AccountClientApi.getInstance().showBindAccountTips(activity);
    }

    @Override
    protected void parseChannelPayInfo(ThirdOrderResponseData result) {

    }

}
