package com.taldalia.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taldalia.sdk.IApplicationListener;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Creates the channel classes named in assets taldalia_plugin_config.properties: the application
 * listeners and one plugin per type (1 user, 2 pay, 7 ad user, 8 ad publisher).
 */
public class PluginFactory {
    public static final String CONFIG_FILE_NAME = "taldalia_plugin_config.properties";
    private static PluginFactory instance;
    private final Properties pluginInfo = new Properties();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE_NAME);
            pluginInfo.clear();
            pluginInfo.load(in);
            in.close();
        } catch (Exception e) {
            TaldaLiaLog.e("PluginFactory loadPluginInfo failed: " + e);
        }
    }

    private static String keyOf(int type) {
        switch (type) {
            case 1:
                return "USER_PLUGIN";
            case 2:
                return "PAY_PLUGIN";
            case 7:
                return "AD_USER_PLUGIN";
            case 8:
                return "AD_PUBLISHER_PLUGIN";
            default:
                return "PLUGIN_" + type;
        }
    }

    /**
     * New instances of the configured application listeners; a class that cannot be created is
     * logged and left out.
     */
    public List<IApplicationListener> createApplicationListeners() {
        List<IApplicationListener> listeners = new ArrayList<>();
        String names = pluginInfo.getProperty("APPLICATION_LISTENERS", "");
        for (String name : names.split(",")) {
            if (TextUtils.isEmpty(name.trim())) {
                continue;
            }
            try {
                listeners.add((IApplicationListener) Class.forName(name.trim()).newInstance());
            } catch (Exception e) {
                TaldaLiaLog.e("PluginFactory application listener " + name + " failed: " + e);
            }
        }
        return listeners;
    }

    /**
     * The configured plugin of this type, or null when none is configured or it cannot be
     * created. A plugin with an (Activity) constructor gets the current game activity.
     */
    public Object initPlugin(int type) {
        String name = pluginInfo.getProperty(keyOf(type), "").trim();
        if (TextUtils.isEmpty(name)) {
            TaldaLiaLog.d("PluginFactory no plugin of type " + type);
            return null;
        }
        try {
            Class<?> clazz = Class.forName(name);
            try {
                return clazz.getConstructor(Activity.class).newInstance(TaldaLiaSDK.getInstance().getContext());
            } catch (NoSuchMethodException e) {
                return clazz.newInstance();
            }
        } catch (Exception e) {
            TaldaLiaLog.e("PluginFactory initPlugin " + name + " failed: " + e);
            e.printStackTrace();
            return null;
        }
    }
}
