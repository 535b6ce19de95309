/*
 * Application subclass that hands each process lifecycle step to the TaldaLiaSDK singleton and
 * plugins. It keeps a static self reference for getInstance and lets the SDK replace resources and
 * system services. It also counts started activities to raise events on each resume and when none
 * stay visible. Android calls attachBaseContext before onCreate, so instance is still null during
 * attach.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.MonitorLog;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.AssetsUtils;

public class TaldaLiaApplication extends Application {

    /**
     * Number of activities started but not yet stopped, changed only in the lifecycle callbacks.
     * For example, two starts give 2, and two later stops bring it to 0, which fires the
     * background event.
     */
    static int activityCount = 0;
    private static TaldaLiaApplication instance;

    public static TaldaLiaApplication getInstance() {
        if(instance==null){
            // Called before onCreate has run, for example from code reached through
            // attachBaseContext, this throws instead of returning null.
            throw new NullPointerException("TaldaLiaApplication 尚未初始化");
        }
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Failures here are logged and swallowed so plugin attach and MultiDex still run, but an
        // exception skips any later steps inside this block.
        try {
            Log.d("TaldaLiaSDK", "base=" + base + "------this=" + this);
            AssetsUtils.getInstance().getFromAssets(base);
            TaldaLiaSDK.getInstance().onAppAttachBaseContext(this, base);
            MonitorLog.onAppAttach(base);
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "exception=" + e);
        }

        TaldaLiaPlugins.getInstance().onAppAttach(base);
        // On platforms without built-in multidex support, classes outside the primary dex file
        // load only after this call, so the steps above must not need them.
        MultiDex.install(this);
    }

    @Override
    public Resources getResources() {
        // The SDK hook is called twice when it returns non-null; a null result falls back to the
        // default resources.
        if (TaldaLiaSDK.getInstance().onAppgetResources() != null) {
            return TaldaLiaSDK.getInstance().onAppgetResources();
        }
        return super.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        // Works per service name: for each name, a non-null SDK result replaces the platform
        // service, otherwise the default lookup runs.
        if (TaldaLiaSDK.getInstance().onAppgetSystemService(name) != null) {
            return TaldaLiaSDK.getInstance().onAppgetSystemService(name);
        }

        return super.getSystemService(name);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Log.d("TaldaLiaSDK", "newConfig=" + newConfig);
            TaldaLiaSDK.getInstance().onAppConfigurationChanged(this, newConfig);
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "exception=" + e);
        }
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/taldalia/sdk/TaldaLiaApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // Set before the SDK's onAppCreate, so SDK code run from there can call getInstance
        // without the exception.
        instance = this;
        Log.d("TaldaLiaSDK", "TaldaLiaApplication instance = " + instance);
        TaldaLiaSDK.getInstance().onAppCreate(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount += 1;
                TaldaLiaLog.d("回到前台，此时的ActivityCount=" + activityCount);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                TaldaLiaLog.d("onActivityResumed");
                // Fires on every resume, including moves between activities, not only on a return
                // from the background.
                EventHandler.getInstance().onEvent(activity, 991010, true, null, null);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount -= 1;
                TaldaLiaLog.d("回到后台，此时的ActivityCount=" + activityCount);
                // 没有可见的Activity时，通知已切换到后台
                if (activityCount == 0) {
                    TaldaLiaLog.d("执行到发送切换到后台监听......");
                    EventHandler.getInstance().onEvent(activity, 991009, true, null, null);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this SDK teardown
        // does not run on real devices.
        TaldaLiaSDK.getInstance().onTerminate();
        super.onTerminate();
    }
}
