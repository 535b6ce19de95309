/*
 * Gives callers one shared entry point to the ad plugin. init asks PluginFactory for plugin 8 and
 * stores it as an IAdPublisher, and every other method forwards to that plugin. Until init has
 * run, or if the factory returned null, the queries return false and loadAd or showAd return
 * without calling the listener.
 */
package com.taldalia.sdk.plugin;

import com.taldalia.sdk.IAdPublisher;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;

public class TaldaLiaAdPublisher {
    /**
     * These ad type codes are exposed to callers; nothing in this class reads them.
     */
    public static final int AD_TYPE_BANNER = 5;
    public static final int AD_TYPE_DRAW = 6;
    public static final int AD_TYPE_FEED = 3;
    public static final int AD_TYPE_INTERSTITIAL = 4;
    public static final int AD_TYPE_SPLASH = 1;
    public static final int AD_TYPE_VIDEO = 2;
    private static TaldaLiaAdPublisher instance;
    private IAdPublisher pluginInstance = null;

    private TaldaLiaAdPublisher() {
    }

    public static TaldaLiaAdPublisher getInstance() {
        if (instance == null) {
            instance = new TaldaLiaAdPublisher();
        }
        return instance;
    }

    /**
     * Must run before the other methods, and calling it again replaces the stored plugin.
     */
    public void init() {
        this.pluginInstance = (IAdPublisher) PluginFactory.getInstance().initPlugin(8);
    }

    public boolean isSupport(String methodName) {
        if (this.pluginInstance == null) {
            return false;
        }
        return this.pluginInstance.isSupportMethod(methodName);
    }

    public boolean ifLoaded(String adPosition) {
        if (this.pluginInstance == null) {
            return false;
        }
        return this.pluginInstance.ifLoaded(adPosition);
    }

    public void loadAd(String adPosition, ResultListener listener) {
        if (this.pluginInstance == null) {
            return;
        }
        this.pluginInstance.loadAd(adPosition, listener);
    }

    public void showAd(String adPosition, ResultListener listener) {
        if (this.pluginInstance == null) {
            return;
        }
        this.pluginInstance.showAd(adPosition, listener);
    }
}
