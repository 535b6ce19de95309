package com.aq.sdk.ad;

import android.app.Activity;

import com.aq.sdk.AbMixSdk;
import com.aq.sdk.base.init.InitManager;
import com.aq.sdk.base.init.interfaces.IInitDataCallBack;
import com.aq.sdk.base.init.model.InitResponseData;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.callback.IAdvertisementCallBack;
import com.aq.sdk.callback.ISdkBaseCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.ThirdAccount;
import com.taldalia.sdk.IAdPublisher;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;

import java.util.Arrays;
import java.util.List;

/**
 * The ad plugin (TaldaLiaAdPublisher, type 8) over this SDK's rewarded video: a load is answered when
 * the video loads or fails, a show when the viewer is rewarded (success) or the video closes or fails
 * without a reward. The position names no placement: the SDK has one rewarded video. Where the channel
 * does not init this SDK (LeLan), the first load takes the game activity and the server's init data
 * (its ad list) first.
 */
public class AqAdPublisher implements IAdPublisher {
    private static final String TAG = AqAdPublisher.class.getSimpleName();
    private static final List<String> METHODS = Arrays.asList("loadAd", "showAd", "ifLoaded");
    private ResultListener loadListener;
    private ResultListener showListener;
    private boolean rewarded;
    private final Activity activity;

    public AqAdPublisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return METHODS.contains(methodName);
    }

    @Override
    public boolean ifLoaded(String adPosition) {
        return AbMixSdk.getInstance().isRewardVideoReady();
    }

    @Override
    public void loadAd(String adPosition, ResultListener listener) {
        LogUtil.iT(TAG, "loadAd:" + adPosition);
        loadListener = listener;
        AbMixSdk.getInstance().setRewardVideoCallback(callBack);
        if (AbSdkImpl.getInstance().getContext() == null) {
            initForAds();
            return;
        }
        AbMixSdk.getInstance().loadRewardVideo();
    }

    private void initForAds() {
        AbSdkImpl.getInstance().init(activity, new ISdkBaseCallBack() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFail(String message) {
                callBack.onLoadFail("-1", message);
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onBindResult(List<ThirdAccount> accounts) {
            }
        });
        InitManager.getInstance().initData(activity, new IInitDataCallBack() {
            @Override
            public void onSuccess(InitResponseData initResponseData) {
                AbMixSdk.getInstance().loadRewardVideo();
            }

            @Override
            public void onExit() {
                callBack.onLoadFail("-1", "exit");
            }
        });
    }

    @Override
    public void showAd(String adPosition, ResultListener listener) {
        LogUtil.iT(TAG, "showAd:" + adPosition);
        if (!AbMixSdk.getInstance().isRewardVideoReady()) {
            listener.onFailResult(0, "ad not ready");
            return;
        }
        showListener = listener;
        rewarded = false;
        AbMixSdk.getInstance().setRewardVideoCallback(callBack);
        AbMixSdk.getInstance().showRewardVideo();
    }

    private final IAdvertisementCallBack callBack = new IAdvertisementCallBack() {
        @Override
        public void onLoadSuccess() {
            ResultListener l = loadListener;
            loadListener = null;
            if (l != null) {
                l.onSuccessResult(1, "onAdLoaded");
            }
        }

        @Override
        public void onLoadFail(String code, String msg) {
            ResultListener l = loadListener;
            loadListener = null;
            if (l != null) {
                l.onFailResult(0, code + ":" + msg);
            }
        }

        @Override
        public void onShowAd() {
            LogUtil.iT(TAG, "onShowAd");
        }

        @Override
        public void onReward() {
            rewarded = true;
            ResultListener l = showListener;
            showListener = null;
            if (l != null) {
                l.onSuccessResult(1, "onVideoRewarded");
            }
        }

        @Override
        public void onCloseAd() {
            ResultListener l = showListener;
            showListener = null;
            if (l != null && !rewarded) {
                l.onFailResult(0, "closed without reward");
            }
        }
    };
}
