package com.taldalia.sdk;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;

/**
 * Ad plugin (type 8).
 */
public interface IAdPublisher {
    boolean isSupportMethod(String methodName);

    boolean ifLoaded(String adPosition);

    void loadAd(String adPosition, ResultListener listener);

    void showAd(String adPosition, ResultListener listener);
}
