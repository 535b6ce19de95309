package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Application-level hooks of a channel. TaldaLiaSDK creates the classes named in the plugin
 * settings and forwards the Application's calls to them.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    Resources onProxyGetResource();

    Object onProxyGetSystemService(String name);

    void onProxyTerminate();
}
