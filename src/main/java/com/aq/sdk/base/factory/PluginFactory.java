package com.aq.sdk.base.factory;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.file.CloseUtils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Reads the plugin list (assets aq_plugin_config.properties: plugin type -> class name, e.g.
 * user=com.aq.sdk.OfficialSdk) and the developer settings, and creates the plugins.
 */
public class PluginFactory {
    private static final String TAG = "PluginFactory";
    public static final String PLUGIN_CONFIG = "aq_plugin_config.properties";
    public static final String TYPE_USER = "user";
    public static final String TYPE_PAY = "pay";
    public static final String TYPE_EVENTS = "events";
    public static final String TYPE_SERVICE = "service";
    public static final String TYPE_ANTI = "anti";
    public static final String TYPE_AD = "ad";
    private static PluginFactory sInstance;
    private Properties plugins = new Properties();

    public static PluginFactory getInstance() {
        if (sInstance == null) {
            sInstance = new PluginFactory();
        }
        return sInstance;
    }

    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getMetaData:" + e);
            return null;
        }
    }

    public void loadPluginInfo(Context context) {
        plugins = load(context, PLUGIN_CONFIG);
        LogUtil.iT(TAG, "plugins:" + plugins);
    }

    public SdkConfig getSdkConfig(Context context, String fileName) {
        return new SdkConfig(load(context, fileName));
    }

    public boolean isSupportPlugin(String type) {
        return plugins.getProperty(type) != null;
    }

    /**
     * Creates the plugin of this type: a (Activity) constructor, else a static getInstance(), else
     * a no-arg constructor. Null when none is listed or it cannot be made.
     */
    public Object initPlugin(String type, Activity activity) {
        String className = plugins.getProperty(type);
        if (className == null) {
            LogUtil.iT(TAG, "no plugin for " + type);
            return null;
        }
        try {
            Class<?> cls = Class.forName(className.trim());
            try {
                return cls.getConstructor(Activity.class).newInstance(activity);
            } catch (NoSuchMethodException e) {
                try {
                    Method getInstance = cls.getMethod("getInstance");
                    return getInstance.invoke(null);
                } catch (NoSuchMethodException e2) {
                    return cls.newInstance();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "initPlugin " + type + " failed:" + e);
            return null;
        }
    }

    private static Properties load(Context context, String fileName) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            properties.load(in);
        } catch (Exception e) {
            LogUtil.e(TAG, "load " + fileName + " failed:" + e);
        } finally {
            CloseUtils.close(in);
        }
        return properties;
    }
}
