package com.aq.sdk.itfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application-level hook named in manifest meta-data (key containing "_AQApplication").
 */
public interface IApplicationListener {
    default void onProxyAttachBaseContext(Context base) {
    }

    void onProxyCreate();

    default void onProxyConfigurationChanged(Configuration newConfig) {
    }
}
