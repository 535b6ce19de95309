package com.aq.sdk.callback;

public interface IAdvertisementCallBack {
    void onLoadSuccess();

    void onLoadFail(String code, String message);

    void onShowAd();

    void onReward();

    void onCloseAd();
}
