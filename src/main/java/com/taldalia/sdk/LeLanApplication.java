/*
 * Application lifecycle hook that starts LeLanSDK when the proxy application is created and keeps
 * the base context in a static field. The other callbacks do nothing or return null.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.taldalia.game.LeLanSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

public class LeLanApplication implements IApplicationListener {
    private static Context mContext;

    @Override
    public void onProxyCreate() {

        TaldaLiaLog.d("TaldaLiaOfficialApplication onProxyCreate...");
        // Uses the application object held by TaldaLiaSDK, which must already be set when
        // onProxyCreate runs.
        LeLanSDK.getInstance().lelanApplicationInit(TaldaLiaSDK.getInstance().getApplication());
    }

    @Override
    public Resources onProxyGetResource() {
        return null;
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        // The field is static, so each attach replaces the previously stored context.
        mContext = base;
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {
    }

    @Override
    public Object onProxyGetSystemService(String name) {

        return null;
    }

}
