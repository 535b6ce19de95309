package com.aq.sdk.itfaces;

public interface IPluginAdvertisement {
    void loadRewardVideo();

    void showRewardVideo();

    boolean isRewardVideoReady();
}
