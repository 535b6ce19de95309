package com.aq.sdk.plug;

import com.aq.sdk.adapter.BasePluginAdvertisementAdapter;
import com.aq.sdk.base.factory.PluginFactory;
import com.aq.sdk.callback.IAdvertisementCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IPluginAdvertisement;

/**
 * The rewarded-video plugin named in the plugin list (ad=...), made on first use.
 */
public class AppAd {
    private static AppAd sInstance;
    private IPluginAdvertisement plugin;
    private IAdvertisementCallBack rewardVideoCallback;

    public static AppAd getInstance() {
        if (sInstance == null) {
            sInstance = new AppAd();
        }
        return sInstance;
    }

    public boolean supportAd() {
        return PluginFactory.getInstance().isSupportPlugin(PluginFactory.TYPE_AD);
    }

    private IPluginAdvertisement plugin() {
        if (plugin == null) {
            Object p = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_AD, AbSdkImpl.getInstance().getContext());
            if (p instanceof IPluginAdvertisement) {
                plugin = (IPluginAdvertisement) p;
            }
        }
        return plugin;
    }

    public void setRewardVideoCallback(IAdvertisementCallBack callBack) {
        rewardVideoCallback = callBack;
        if (plugin instanceof BasePluginAdvertisementAdapter) {
            ((BasePluginAdvertisementAdapter) plugin).setRewardVideoCallback(callBack);
        }
    }

    public IAdvertisementCallBack getRewardVideoCallback() {
        return rewardVideoCallback;
    }

    public void loadRewardVideo() {
        if (plugin() != null) {
            plugin.loadRewardVideo();
        } else if (rewardVideoCallback != null) {
            rewardVideoCallback.onLoadFail("-1", "no ad plugin");
        }
    }

    public void showRewardVideo() {
        if (plugin() != null) {
            plugin.showRewardVideo();
        }
    }

    public boolean isRewardVideoReady() {
        return plugin() != null && plugin.isRewardVideoReady();
    }
}
