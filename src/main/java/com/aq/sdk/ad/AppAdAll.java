/*
 * Bridges the plugin advertisement adapter to UniversalAdApi for rewarded video. The constructor
 * wires two hooks. UniversalAdApi ad callbacks are forwarded to the base adapter's onAcd and
 * onShowAd methods, and AbSdkImpl activity lifecycle callbacks are passed on to UniversalAdApi's
 * onStart, onResume and onPause. Load, show and readiness calls go straight to the UniversalAdApi
 * singleton, and the stored activity is used only when loading.
 */
package com.aq.sdk.ad;

import android.app.Activity;

import com.aq.sdk.ad.callback.UniversalAdCallback;
import com.aq.sdk.adapter.BasePluginAdvertisementAdapter;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IActivityCallback;

public class AppAdAll extends BasePluginAdvertisementAdapter {
    private static final String TAG = AppAdAll.class.getSimpleName();
    private final Activity context;

    public AppAdAll(Activity context) {
        this.context = context;

        setAdCallback();
        setActivityCallBack();
    }

    private void setActivityCallBack() {
        AbSdkImpl.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onStart() {
                UniversalAdApi.getInstance().onStart();
            }

            @Override
            public void onResume() {
                UniversalAdApi.getInstance().onResume();
            }

            @Override
            public void onPause() {
                UniversalAdApi.getInstance().onPause();
            }
        });
    }


    public void setAdCallback() {
        // Only the rewarded video callback is registered; onFail's two strings are passed to
        // onAcdLoadFail in the same order.
        UniversalAdApi.getInstance().setRewardVideoCallback(new UniversalAdCallback() {
            @Override
            public void loadSuccess() {
                AppAdAll.this.onAcdLoadSuccess();
            }

            @Override
            public void onFail(String s, String s1) {
                AppAdAll.this.onAcdLoadFail(s, s1);
            }

            @Override
            public void onReward() {
                AppAdAll.this.onAcdReward();
            }

            @Override
            public void onShow() {
                AppAdAll.this.onShowAd();
            }

            @Override
            public void onClose() {
                AppAdAll.this.onAcdClose();
            }
        });
    }


    @Override
    public void loadRewardVideo() {
        LogUtil.iT(TAG, "loadRewardVideo:");
        // Loading is the only call that hands over the activity kept from construction.
        UniversalAdApi.getInstance().loadRewardVideo(context);
    }

    @Override
    public void showRewardVideo() {
        UniversalAdApi.getInstance().showRewardVideo();
    }


    @Override
    public boolean isRewardVideoReady() {
        return UniversalAdApi.getInstance().isRewardVideoReady();
    }

}
