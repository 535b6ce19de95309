package com.aq.sdk.base.update.callback;

public interface UpdateCallback {
    void onContinue();
}
