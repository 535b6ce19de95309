package com.aq.sdk.plug;

import android.app.Activity;

import com.aq.sdk.base.factory.PluginFactory;
import com.aq.sdk.base.utils.LogUtil;

/**
 * The anti-addiction plugin named in the plugin list (anti=...), if the build has one.
 */
public class AppAnti {
    private static AppAnti sInstance;
    private Object plugin;

    public static AppAnti getInstance() {
        if (sInstance == null) {
            sInstance = new AppAnti();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        plugin = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_ANTI, activity);
        LogUtil.iT("AppAnti", "anti plugin:" + plugin);
    }
}
