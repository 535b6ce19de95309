package com.aq.sdk.ad.callback;

/**
 * What an ad platform adapter reports back to UniversalAdApi's caller.
 */
public interface UniversalAdCallback {
    void loadSuccess();

    void onFail(String code, String msg);

    void onReward();

    void onShow();

    void onClose();
}
