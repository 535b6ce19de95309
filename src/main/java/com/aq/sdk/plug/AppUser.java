package com.aq.sdk.plug;

import android.app.Activity;

import com.aq.sdk.base.factory.PluginFactory;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.callback.IExitAppCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IChannelSdk;
import com.aq.sdk.itfaces.IPluginUser;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.ThirdAccount;
import com.aq.sdk.model.UserRoleInfo;
import com.aq.sdk.testing.TeLoginDialog;

import java.lang.reflect.Method;

/**
 * The account side: the channel SDK named in the plugin list (user=...), or the password test
 * login when the settings say test mode.
 */
public class AppUser {
    private static final String TAG = "AppUser";
    private static AppUser sInstance;
    private IChannelSdk channel;
    private Activity activity;
    private UserRoleInfo extraData;
    private String initIntent;

    public static AppUser getInstance() {
        if (sInstance == null) {
            sInstance = new AppUser();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        Object plugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_USER, activity);
        if (plugin instanceof IChannelSdk) {
            channel = (IChannelSdk) plugin;
            channel.initSdk(activity, AbSdkImpl.getInstance().getSdkParams());
        } else {
            LogUtil.iT(TAG, "no account channel");
            AbSdkImpl.getInstance().onInitSuccess();
        }
    }

    public void login() {
        if (AbSdkImpl.getInstance().isTest()) {
            new TeLoginDialog(activity).show();
        } else if (channel != null) {
            channel.login();
        } else {
            onLoginFailToCp("-1", "no account channel");
        }
    }

    /** True when the channel has its own implementation of this method. */
    private boolean channelHas(String name, Class<?>... params) {
        if (channel == null) {
            return false;
        }
        try {
            Method method = channel.getClass().getMethod(name, params);
            return !method.isDefault();
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public boolean supportLogout() {
        return channelHas("logout");
    }

    public void logout() {
        if (channel != null) {
            channel.logout();
        }
    }

    public boolean supportBind() {
        return channelHas("bindAccount", Activity.class);
    }

    public boolean isAccountBound() {
        return channel != null && channel.isAccountBound();
    }

    public void bindAccount(Activity activity) {
        if (channel != null) {
            channel.bindAccount(activity);
        }
    }

    public boolean supportAccountCenter() {
        return channelHas("showAccountCenter");
    }

    public void showAccountCenter() {
        if (channel != null) {
            channel.showAccountCenter();
        }
    }

    public void exit(IExitAppCallBack callBack) {
        if (channel instanceof IPluginUser) {
            ((IPluginUser) channel).exit(callBack);
        } else {
            callBack.showExit();
        }
    }

    public void submitExtraData(int type, UserRoleInfo info) {
        extraData = info;
        if (channel != null) {
            channel.submitExtraData(type, info);
        }
    }

    public UserRoleInfo getExtraData() {
        return extraData;
    }

    /** A deep link that opened the game (e.g. a Facebook invite path). */
    public void onInitIntent(String intent) {
        LogUtil.iT(TAG, "onInitIntent:" + intent);
        initIntent = intent;
    }

    public String getInitIntent() {
        return initIntent;
    }

    /** Whether the signed-in user has a Facebook account linked. */
    public boolean bindFb() {
        AbLoginResult result = AbSdkImpl.getInstance().getLoginResult();
        if (result == null || result.getAccountList() == null) {
            return false;
        }
        for (ThirdAccount account : result.getAccountList()) {
            if ("facebook".equalsIgnoreCase(account.getType())) {
                return true;
            }
        }
        return false;
    }

    public void onLoginFailToCp(String code, String msg) {
        AbSdkImpl.getInstance().onLoginFail(code, msg);
    }
}
