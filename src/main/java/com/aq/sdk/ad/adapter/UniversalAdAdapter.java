package com.aq.sdk.ad.adapter;

import com.aq.sdk.ad.callback.UniversalAdCallback;

/**
 * Base of the rewarded-video platform adapters (one per AdPlatform); the notifiers pass results to the
 * callback given at construction, or the one set later.
 */
public abstract class UniversalAdAdapter {
    private UniversalAdCallback adCallback;

    public UniversalAdAdapter(UniversalAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public void setAdCallback(UniversalAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void showAd();

    public abstract boolean isAdReady();

    protected void loadSuccess() {
        if (adCallback != null) {
            adCallback.loadSuccess();
        }
    }

    protected void onFail(String code, String msg) {
        if (adCallback != null) {
            adCallback.onFail(code, msg);
        }
    }

    protected void onShow() {
        if (adCallback != null) {
            adCallback.onShow();
        }
    }

    protected void onClose() {
        if (adCallback != null) {
            adCallback.onClose();
        }
    }

    protected void onReward() {
        if (adCallback != null) {
            adCallback.onReward();
        }
    }
}
