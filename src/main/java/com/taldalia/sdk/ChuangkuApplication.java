/*
 * Forwards application lifecycle callbacks to AbMixSdk. onProxyAttachBaseContext stores the
 * context in a static field that onProxyCreate and onProxyConfigurationChanged later read, so
 * attach must run first or those calls hit a null context.
 */
package com.taldalia.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.aq.sdk.AbMixSdk;
import com.taldalia.sdk.log.TaldaLiaLog;

public class ChuangkuApplication  implements IApplicationListener {
    private static Context appContext;
    @Override
    public void onProxyAttachBaseContext(Context context) {
        // Kept static so the later lifecycle callbacks can reach the application context.
        appContext = context;
        AbMixSdk.getInstance().onAppAttachBaseContext(TaldaLiaSDK.getInstance().getApplication(),context);
    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyCreate() {
        TaldaLiaLog.i("onProxyCreate...");
        // The cast relies on getApplicationContext returning an Application instance.
        AbMixSdk.getInstance().onAppCreate((Application) appContext.getApplicationContext());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        TaldaLiaLog.i("onProxyConfigurationChanged...");
        AbMixSdk.getInstance().onAppConfigurationChanged((Application) appContext.getApplicationContext(),newConfig);
    }

    @Override
    public Resources onProxyGetResource() {
        // Both lookup hooks return null and supply nothing of their own.
        return null;
    }

    @Override
    public Object onProxyGetSystemService(String s) {
        return null;
    }
}
