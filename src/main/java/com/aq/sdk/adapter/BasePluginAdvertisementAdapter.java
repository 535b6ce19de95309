/*
 * Base for ad plugins that forwards load, show, close and reward events to a single
 * IAdvertisementCallBack. The constructor takes the reward video callback AppAd holds at that
 * moment, and setRewardVideoCallback can replace it later. Each hook checks for null, so events
 * are dropped when no callback is set.
 */
package com.aq.sdk.adapter;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.callback.IAdvertisementCallBack;
import com.aq.sdk.itfaces.IPluginAdvertisement;
import com.aq.sdk.plug.AppAd;

public abstract class BasePluginAdvertisementAdapter implements IPluginAdvertisement {

    private static final String TAG = "BasePluginAdvertisementAdapter";
    private IAdvertisementCallBack mRewardVideoCallback;

    public BasePluginAdvertisementAdapter() {
        LogUtil.iT(TAG, "Adapter 构造方法初始化");
        // The callback is captured only here, so a callback set on AppAd later is not seen unless
        // setRewardVideoCallback is called.
        setRewardVideoCallback(AppAd.getInstance().getRewardVideoCallback());
    }

    public void setRewardVideoCallback(IAdvertisementCallBack callBack) {
        this.mRewardVideoCallback = callBack;
    }

    protected void onAcdLoadSuccess() {
        if(mRewardVideoCallback != null) {
            mRewardVideoCallback.onLoadSuccess();
        }
    }

    protected void onAcdLoadFail(String code, String message) {
        if(mRewardVideoCallback != null) {
            mRewardVideoCallback.onLoadFail(code, message);
        }
    }

    protected void onShowAd() {
        if(mRewardVideoCallback != null) {
            mRewardVideoCallback.onShowAd();
        }
    }

    protected void onAcdClose() {
        if(mRewardVideoCallback != null) {
            mRewardVideoCallback.onCloseAd();
        }
    }

    protected void onAcdReward() {
        if(mRewardVideoCallback != null) {
            mRewardVideoCallback.onReward();
        }
    }
}
