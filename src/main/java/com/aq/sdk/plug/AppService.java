package com.aq.sdk.plug;

import android.app.Activity;

import com.aq.sdk.base.factory.PluginFactory;
import com.aq.sdk.itfaces.IPluginService;
import com.aq.sdk.itfaces.UnReadServiceMessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer service plugin named in the plugin list (service=...) and its unread count.
 */
public class AppService {
    private static AppService sInstance;
    private IPluginService plugin;
    private final List<UnReadServiceMessageListener> listeners = new ArrayList<>();
    private int unReadCount;

    public static AppService getInstance() {
        if (sInstance == null) {
            sInstance = new AppService();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        Object p = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_SERVICE, activity);
        if (p instanceof IPluginService) {
            plugin = (IPluginService) p;
            plugin.init(activity);
        }
    }

    public boolean supportService() {
        return plugin != null && plugin.supportService();
    }

    public void showService(Activity activity) {
        if (plugin != null) {
            plugin.showService(activity);
        }
    }

    public void userLogout() {
        if (plugin != null) {
            plugin.userLogout();
        }
    }

    public void setPushToken(String token) {
        if (plugin != null) {
            plugin.setPushToken(token);
        }
    }

    public void updateUserInfo() {
        if (plugin != null) {
            plugin.updateUserInfo();
        }
    }

    public void addUnReadServiceMessageListener(UnReadServiceMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUnReadServiceMessageListener(UnReadServiceMessageListener listener) {
        listeners.remove(listener);
    }

    public int getUnReadServiceMessageCount() {
        return unReadCount;
    }

    public void onUnReadServiceMessages(int count) {
        unReadCount = count;
        for (UnReadServiceMessageListener listener : new ArrayList<>(listeners)) {
            listener.onUnreadServiceMessages(count);
        }
    }
}
