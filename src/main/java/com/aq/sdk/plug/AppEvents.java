package com.aq.sdk.plug;

import android.app.Activity;

import com.aq.sdk.base.factory.PluginFactory;
import com.aq.sdk.itfaces.IPluginAppEvents;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.model.UserRoleInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The analytics plugin named in the plugin list (events=...); every call is a no-op without one.
 */
public class AppEvents {
    private static AppEvents sInstance;
    private IPluginAppEvents plugin;

    public static AppEvents getInstance() {
        if (sInstance == null) {
            sInstance = new AppEvents();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        Object p = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_EVENTS, activity);
        if (p instanceof IPluginAppEvents) {
            plugin = (IPluginAppEvents) p;
            plugin.init(activity);
        }
    }

    public void login(String userId) {
        if (plugin != null) {
            plugin.login(userId);
        }
    }

    public void register(String userId) {
        if (plugin != null) {
            plugin.register(userId);
        }
    }

    public void payStart(PayInfo info) {
        if (plugin != null) {
            plugin.payStart(info);
        }
    }

    public void paySuccess(PayInfo info) {
        if (plugin != null) {
            plugin.paySuccess(info);
        }
    }

    public void payFail(PayInfo info) {
        if (plugin != null) {
            plugin.payFail(info);
        }
    }

    public void setEvent(String eventName) {
        if (plugin != null) {
            plugin.setEvent(eventName);
        }
    }

    public void setEvent(int action, String eventName, UserRoleInfo info) {
        if (plugin != null) {
            plugin.setEvent(action, eventName, info);
        }
    }

    public void onImpression(String actionCode, JSONObject data) {
        if (plugin != null) {
            plugin.onImpression(actionCode, data);
        }
    }

    public void onAdClick(String actionCode) {
        onAdClick(actionCode, new HashMap<String, Object>());
    }

    public void onAdClick(String actionCode, HashMap<String, Object> data) {
        if (plugin != null) {
            plugin.onAdClick(actionCode, data);
        }
    }

    public void onAdLoad(String actionCode, HashMap<String, Object> data) {
        if (plugin != null) {
            plugin.onAdLoad(actionCode, data);
        }
    }

    public void onAdLoadFail(String actionCode, HashMap<String, Object> data) {
        if (plugin != null) {
            plugin.onAdLoadFail(actionCode, data);
        }
    }

    public void onAdShow(String actionCode, HashMap<String, Object> data) {
        if (plugin != null) {
            plugin.onAdShow(actionCode, data);
        }
    }
}
