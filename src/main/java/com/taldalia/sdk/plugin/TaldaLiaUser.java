/*
 * Front for the user plugin that PluginFactory returns for id 1, with SimpleDefaultUser as the
 * fallback, so after init the field is never null. Most methods check the plugin and forward the
 * call, and the string getters return "" instead of null when there is no plugin. submitExtraData
 * also copies the data to UDAgent when TaldaLiaSDK enables its analytics, and extEventFunc posts
 * an event through EventHandler before forwarding. The last three permission methods have empty
 * bodies.
 */
package com.taldalia.sdk.plugin;

import android.content.Context;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IUser;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.analytics.UDAgent;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.impl.SimpleDefaultUser;

import org.json.JSONObject;

public class TaldaLiaUser {
    private static TaldaLiaUser instance;
    private IUser userPlugin = null;

    private TaldaLiaUser() {
    }

    public static TaldaLiaUser getInstance() {
        if (instance == null) {
            instance = new TaldaLiaUser();
        }
        return instance;
    }

    /**
     * Must run before the other methods; until then each forward does nothing and
     * getUserPluginInstance returns null.
     */
    public void init() {
        this.userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
        if (this.userPlugin == null) {
            this.userPlugin = new SimpleDefaultUser();
        }
    }

    /**
     * Hands out the live plugin, so callers can use IUser methods this class does not wrap; it is
     * null before init.
     */
    public IUser getUserPluginInstance() {
        return this.userPlugin;
    }

    public boolean isSupport(String methodName) {
        if (this.userPlugin == null) {
            return false;
        }
        return this.userPlugin.isSupportMethod(methodName);
    }

    @Deprecated
    public String getADParams(Context context) {
        if (this.userPlugin == null) {
            return "";
        }
        return this.userPlugin.getADParams(context);
    }

    /**
     * Returns whatever the plugin returns for the given type and params, and "" only when there is
     * no plugin.
     */
    public String parameterObtainInterface(Context context, int type, String params) {
        if (this.userPlugin == null) {
            return "";
        }
        return this.userPlugin.parameterObtainInterface(context, type, params);
    }

    @Deprecated
    public void submitExtraData(UserExtraData extraData) {
        if (this.userPlugin == null) {
            return;
        }
        // Analytics gets the data before the plugin does, and the plugin still receives it when
        // the analytics flag is off.
        if (TaldaLiaSDK.getInstance().isUseTaldaLiaAnalytics()) {
            UDAgent.getInstance().submitUserInfo(TaldaLiaSDK.getInstance().getContext(), extraData);
        }
        this.userPlugin.submitExtraData(extraData);
    }

    /**
     * The no-argument login forwards to the plugin's login, whereas login(String) goes to
     * loginCustom.
     */
    public void login() {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.login();
    }

    public void switchLogin() {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.switchLogin();
    }

    public void logout() {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.logout();
    }

    public void showAccountCenter() {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.showAccountCenter();
    }

    public void exit() {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.exit();
    }

    public void postGiftCode(String data) {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.postGiftCode(data);
    }

    public void queryProducts() {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.queryProducts();
    }

    public void queryBindPhone(int type) {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.queryBindPhone(type);
    }

    public void queryAge(int type) {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.queryAge(type);
    }

    public void realName() {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.realName();
    }

    public void scanningFunction(Context context, String data) {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.scanningFunction(context, data);
    }

    public String querySwitchStatus(JSONObject data) {
        if (this.userPlugin == null) {
            return "";
        }
        return this.userPlugin.querySwitchStatus(data);
    }

    /**
     * Unlike the TaldaLiaExtraADUser version, this one does not drop a null params; it passes
     * params to the plugin unchanged.
     */
    public void extendedFunctionInterface(Context context, int type, String params) {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.extendedFunctionInterface(context, type, params);
    }

    public void extEventFunc(String data) {
        // Posted before the null check, so the event with code 991002 fires even when there is no
        // plugin to forward to.
        EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991002, true, data, null);
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.extEventFunc(data);
    }

    /**
     * This overload calls loginCustom rather than login, so the plugin sees a separate entry point
     * for data-carrying logins.
     */
    public void login(String data) {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.loginCustom(data);
    }

    /**
     * The three channel getters share one pattern: the Context is only passed on, and "" is
     * returned before init.
     */
    public String getCurrChannel(Context context) {
        if (this.userPlugin == null) {
            return "";
        }
        return this.userPlugin.getCurrChannel(context);
    }

    public String getSubChannel(Context context) {
        if (this.userPlugin == null) {
            return "";
        }
        return this.userPlugin.getSubChannel(context);
    }

    public String getChannelDealer(Context context) {
        if (this.userPlugin == null) {
            return "";
        }
        return this.userPlugin.getChannelDealer(context);
    }

    public void userExtraMethodEntrance(int type) {
        if (this.userPlugin == null) {
            return;
        }
        this.userPlugin.userExtraMethodEntrance(type);
    }

    public void onGrantedPermissions(String[] deniedArray) {
    }

    public void onDeniedPermissions(String[] deniedArray) {
    }

    public void checkPermissions(Context context, String[] deniedArray) {
    }
}
