package com.aq.sdk.ad;

import android.app.Activity;

import com.aq.sdk.ad.adapter.UniversalAdAdapter;
import com.aq.sdk.ad.callback.UniversalAdCallback;
import com.aq.sdk.ad.constants.AdPlatform;
import com.aq.sdk.base.init.InitManager;
import com.aq.sdk.base.init.model.AdData;
import com.aq.sdk.base.init.model.InitResponseData;
import com.aq.sdk.base.utils.LogUtil;

/**
 * Rewarded video across ad platforms: on the first load it takes the first ad entry of the SDK server's
 * init data whose platform AdPlatform knows, creates that platform's adapter by reflection
 * (Activity, AdData, UniversalAdCallback), initialises it and loads; later loads reuse the adapter.
 */
public class UniversalAdApi {
    private static final String TAG = UniversalAdApi.class.getSimpleName();
    private static UniversalAdApi sInstance;
    private UniversalAdCallback mCallback;
    private UniversalAdAdapter mAdapter;

    private UniversalAdApi() {
    }

    public static UniversalAdApi getInstance() {
        if (sInstance == null) {
            sInstance = new UniversalAdApi();
        }
        return sInstance;
    }

    public void setRewardVideoCallback(UniversalAdCallback callback) {
        mCallback = callback;
        if (mAdapter != null) {
            mAdapter.setAdCallback(callback);
        }
    }

    public void loadRewardVideo(Activity activity) {
        if (mAdapter == null) {
            mAdapter = createAdapter(activity);
            if (mAdapter == null) {
                return;
            }
            mAdapter.initAd();
        }
        mAdapter.loadAd();
    }

    public void showRewardVideo() {
        if (mAdapter == null) {
            LogUtil.iT(TAG, "showRewardVideo: not loaded");
            if (mCallback != null) {
                mCallback.onFail("-1", "ad not loaded");
            }
            return;
        }
        mAdapter.showAd();
    }

    public boolean isRewardVideoReady() {
        return mAdapter != null && mAdapter.isAdReady();
    }

    public void onStart() {
        LogUtil.iT(TAG, "onStart");
    }

    public void onResume() {
        LogUtil.iT(TAG, "onResume");
    }

    public void onPause() {
        LogUtil.iT(TAG, "onPause");
    }

    private UniversalAdAdapter createAdapter(Activity activity) {
        InitResponseData initData = InitManager.getInstance().getInitData();
        if (initData != null && initData.adList != null) {
            for (AdData data : initData.adList) {
                AdPlatform platform = findPlatform(data.platform);
                if (platform == null || data.param == null) {
                    continue;
                }
                try {
                    return (UniversalAdAdapter) Class.forName(platform.getPlatformClass())
                            .getConstructor(Activity.class, AdData.class, UniversalAdCallback.class)
                            .newInstance(activity, data, mCallback);
                } catch (Exception e) {
                    LogUtil.e(TAG, "create " + platform.getPlatformClass() + " failed:" + e);
                }
            }
        }
        LogUtil.e(TAG, "no usable ad platform in the init data");
        if (mCallback != null) {
            mCallback.onFail("-1", "no ad platform");
        }
        return null;
    }

    private static AdPlatform findPlatform(String name) {
        for (AdPlatform platform : AdPlatform.values()) {
            if (platform.getPlatformName().equals(name)) {
                return platform;
            }
        }
        return null;
    }
}
