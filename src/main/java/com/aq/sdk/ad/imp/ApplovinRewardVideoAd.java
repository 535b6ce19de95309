/*
 * Implements the AppLovin MAX rewarded video ad behind UniversalAdAdapter. initAd reads the SDK
 * key and placement id from the ad data parameters. loadAd then either initializes the AppLovin
 * SDK, whose completion callback marks it ready and starts the first load, or loads directly once
 * it is ready. A single MaxRewardedAd, created lazily, reports through maxRewardedAdListener. That
 * listener forwards results to the adapter's loadSuccess, onShow, onReward and onClose and mirrors
 * them to AppEvents. Failed loads are retried on a main-thread handler with growing delays, up to
 * six times per loadAd call.
 */
package com.aq.sdk.ad.imp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.aq.sdk.ad.adapter.UniversalAdAdapter;
import com.aq.sdk.ad.callback.UniversalAdCallback;
import com.aq.sdk.ad.constants.AdPlatform;
import com.aq.sdk.base.init.model.AdData;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.plug.AppEvents;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApplovinRewardVideoAd extends UniversalAdAdapter {
    private static final String TAG = ApplovinRewardVideoAd.class.getSimpleName();
    private Activity mContext;
    private AdData mData;
    /**
     * 广告id
     */
    private String rewardedPlacementId;

    private final int maxReloadTime = 6;
    /**
     * Counts failed loads. Each loadAd call resets it to 0, and reload increases it by one for
     * each failure.
     */
    private int reloadTime;

    /**
     * Set only from the SDK initialization callback; until then each loadAd call starts another
     * initialization.
     */
    private AtomicBoolean initStatus = new AtomicBoolean(false);
    /**
     * Retries are posted on the main looper, whatever thread reported the failure.
     */
    Handler reloadHandler = new Handler(Looper.getMainLooper());
    private String sdkKey;
    private MaxRewardedAd rewardedAd;


    MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {
        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            LogUtil.iT(TAG, "onUserRewarded：" + "maxAd" + maxAd + ",maxReward:" + maxReward);
            // Events 540 and 543 are both submitted with the ad and the reward before the
            // adapter's reward callback runs.
            ApplovinUtils.submitEvent(540, maxAd, maxReward);
            ApplovinUtils.submitEvent(543, maxAd, maxReward);
            AppEvents.getInstance().onImpression(AdPlatform.APPLOVIN_MAX.getPlatformName(), null);
            onReward();

        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            LogUtil.iT(TAG, "onAdLoaded：" + "maxAd:" + maxAd);
            LogUtil.iT(TAG, "onAdLoaded：" + "getAdUnitId:" + maxAd.getAdUnitId());
            LogUtil.iT(TAG, "onAdLoaded：" + "getCreativeId:" + maxAd.getCreativeId());
            LogUtil.iT(TAG, "onAdLoaded：" + "getNetworkName:" + maxAd.getNetworkName());
            LogUtil.iT(TAG, "onAdLoaded：" + "getFormat:" + maxAd.getFormat());
            LogUtil.iT(TAG, "onAdLoaded：" + "getNetworkPlacement:" + maxAd.getNetworkPlacement());
            LogUtil.iT(TAG, "onAdLoaded：" + "getDspId:" + maxAd.getDspId());
            LogUtil.iT(TAG, "onAdLoaded：" + "getDspName:" + maxAd.getDspName());
            LogUtil.iT(TAG, "onAdLoaded：" + "getPlacement:" + maxAd.getPlacement());
            LogUtil.iT(TAG, "onAdLoaded：" + "getRevenuePrecision:" + maxAd.getRevenuePrecision());
            LogUtil.iT(TAG, "onAdLoaded：" + "getRequestLatencyMillis:" + maxAd.getRequestLatencyMillis());
            LogUtil.iT(TAG, "onAdLoaded：" + "getNativeAd:" + maxAd.getNativeAd());
            LogUtil.iT(TAG, "onAdLoaded：" + "getRevenue:" + maxAd.getRevenue());
            LogUtil.iT(TAG, "onAdLoaded：" + "getWaterfall:" + maxAd.getWaterfall());
            LogUtil.iT(TAG, "onAdLoaded：" + "getSize:" + maxAd.getSize());

            // Only the network name, network placement and ad unit id are forwarded to AppEvents;
            // the other fields are only logged.
            HashMap<String, Object> extendData = getValues(maxAd);
            AppEvents.getInstance().onAdLoad(AdPlatform.APPLOVIN_MAX.getPlatformName(), extendData);

            loadSuccess();
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            LogUtil.iT(TAG, "onAdDisplayed:" + maxAd);
            LogUtil.iT(TAG, "onAdDisplayed：" + "maxAd:" + maxAd);
            HashMap<String, Object> extendData = getValues(maxAd);
            AppEvents.getInstance().onAdShow(AdPlatform.APPLOVIN_MAX.getPlatformName(), extendData);
            onShow();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            LogUtil.iT(TAG, "onAdHidden:" + maxAd);
            onClose();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            LogUtil.iT(TAG, "onAdClicked:" + maxAd);
            HashMap<String, Object> extendData = getValues(maxAd);
            AppEvents.getInstance().onAdClick(AdPlatform.APPLOVIN_MAX.getPlatformName(), extendData);
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            LogUtil.iT(TAG, "onAdLoadFailed:" + s + ",maxError:" + maxError);

            // The failure goes to AppEvents with an empty map, since no MaxAd is available here.
            AppEvents.getInstance().onAdLoadFail(AdPlatform.APPLOVIN_MAX.getPlatformName(), new HashMap<>());

            if (maxError != null) {
                int code = maxError.getCode();
                ApplovinUtils.submitAdmobBaseEvent(542, maxError.getMessage(), code + "");
            }
            // Every load failure schedules a retry through reload, whether or not maxError is
            // null.
            reload();

        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            // A display failure is handled as a close, so the adapter sees the ad end; no retry is
            // scheduled here.
            onClose();
            if (maxError != null) {
                int code = maxError.getCode();
                ApplovinUtils.submitAdmobBaseEvent(542, maxError.getMessage(), code + "");
            }
        }
    };

    public ApplovinRewardVideoAd(Activity mContext, AdData mData, UniversalAdCallback adCallback) {
        super(adCallback);
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public void initAd() {

        // Both values come from the ad data parameter map under these keys. initAd must run before
        // loadAd, because the SDK initialization and the ad instance are built from them.
        sdkKey = mData.param.get("appKey");
        rewardedPlacementId = mData.param.get("rewardedVideoPlaceId1");
    }

    private void initApplovin() {
        LogUtil.iT(TAG, "initApplovin:" + sdkKey);
        AppLovinSdkInitializationConfiguration initializationConfiguration = AppLovinSdkInitializationConfiguration.builder(sdkKey, mContext)
                .setMediationProvider("max")
                .build();
        // Loading starts from the initialization callback, so the first load waits until the SDK
        // reports that it is ready.
        AppLovinSdk.getInstance(mContext).initialize(initializationConfiguration, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                LogUtil.iT(TAG, "onSdkInitialized：" + configuration);
                initStatus.set(true);
                loadApplovin();

            }
        });
    }

    @Override
    public void loadAd() {
        LogUtil.iT(TAG, "loadAd");
        // Resetting here gives each explicit load a fresh budget of six retries.
        reloadTime = 0;
        if (initStatus.get()) {
            loadApplovin();
        } else {
            initApplovin();
        }

    }

    private void loadApplovin() {
        LogUtil.iT(TAG, "loadApplovin:" + rewardedPlacementId);
        // The instance is created once, with the application from AbSdkImpl rather than the
        // activity, and gets the shared listener; later loads reuse it.
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(rewardedPlacementId, AbSdkImpl.getInstance().getApplication());
            rewardedAd.setListener(maxRewardedAdListener);

            //加载广告资源
            rewardedAd.loadAd();
        } else {
            LogUtil.iT(TAG, "loadAd:" + rewardedPlacementId);
            rewardedAd.loadAd();
            // On each later load a new revenue listener is set, and it only logs the ad's details.
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {

                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "maxAd:" + maxAd);
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getAdUnitId:" + maxAd.getAdUnitId());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getCreativeId:" + maxAd.getCreativeId());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getNetworkName:" + maxAd.getNetworkName());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getFormat:" + maxAd.getFormat());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getNetworkPlacement:" + maxAd.getNetworkPlacement());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getDspId:" + maxAd.getDspId());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getDspName:" + maxAd.getDspName());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getPlacement:" + maxAd.getPlacement());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getRevenue:" + maxAd.getRevenue());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getRevenuePrecision:" + maxAd.getRevenuePrecision());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getRequestLatencyMillis:" + maxAd.getRequestLatencyMillis());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getNativeAd:" + maxAd.getNativeAd());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getWaterfall:" + maxAd.getWaterfall());
                    LogUtil.iT(TAG, "onAdRevenuePaid：" + "getSize:" + maxAd.getSize());
                }
            });
        }

    }


    private static HashMap<String, Object> getValues(MaxAd maxAd) {
        HashMap<String, Object> extendData = new HashMap<>();
        extendData.put("max_network_firm_id", maxAd.getNetworkName());
        extendData.put("max_network_placement_id", maxAd.getNetworkPlacement());
        extendData.put("max_ad_unit_id", maxAd.getAdUnitId());
        return extendData;
    }

    private void reload() {
        float reloadMillisecond;
        reloadTime++;
        // Each value is a count of minutes, converted to milliseconds below. Failures 1 to 6 wait
        // 0.2, 1, 2, 3, 5 and 10 minutes. For example, the first failure gives 0.2 * 60 * 1000 =
        // 12000 ms.
        switch (reloadTime) {
            case 1:
                reloadMillisecond = 0.2f;
                break;
            case 2:
                reloadMillisecond = 1;
                break;
            case 3:
                reloadMillisecond = 2;
                break;
            case 4:
                reloadMillisecond = 3;
                break;
            case 5:
                reloadMillisecond = 5;
                break;
            case 6:
                reloadMillisecond = 10;
                break;
            default:
                reloadMillisecond = 8;

        }
        LogUtil.iT(TAG, "reloadTime:" + reloadTime);
        // A seventh failure only logs and stops retrying; the next loadAd call resets the count.
        if (reloadTime <= maxReloadTime) {
            reloadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadApplovin();
                }
            }, (long) (reloadMillisecond * 60 * 1000));
        } else {
            LogUtil.iT(TAG, "重新加载次数达上限，停止加载");
        }

    }

    @Override
    public void showAd() {
        // When there is no instance or no ad is ready, nothing is shown and no listener callback
        // fires.
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd(mContext);
        }
    }


    @Override
    public boolean isAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }
}
