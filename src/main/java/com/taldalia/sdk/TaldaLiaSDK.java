package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taldalia.crash.CrashHandler;
import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.extension.plugin.debug.ExtFunctionMockDataHandler;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaAdPublisher;
import com.taldalia.sdk.plugin.TaldaLiaExtraADUser;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.verify.TaldaLiaProxy;
import com.taldalia.sdk.verify.UToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK core: holds the Application, the game activity and the channel settings (assets
 * taldalia_channel_config.properties), runs the application listeners and plugins named by
 * PluginFactory, forwards the game activity's events to the channel and to TaldaLiaPlugins, and
 * passes results to the listener set by TaldaLiaPlatform.
 */
public class TaldaLiaSDK {
    public static final String CHANNEL_CONFIG_FILE = "taldalia_channel_config.properties";
    private static TaldaLiaSDK instance;

    private Application application;
    private Activity context;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private SDKParams channelInfo = new SDKParams();
    private List<IApplicationListener> applicationListeners = new ArrayList<>();
    private final List<IActivityCallback> activityCallbacks = new ArrayList<>();
    private ITaldaLiaSDKListener listener;
    /** An empty (not verified) token until a login is verified. */
    private UToken tokenData = new UToken();
    private Application lifecycleApp;

    private TaldaLiaSDK() {
    }

    public static TaldaLiaSDK getInstance() {
        if (instance == null) {
            instance = new TaldaLiaSDK();
        }
        return instance;
    }

    // ---------------------------------------------------------------- application

    /**
     * Stores the Application first (listeners read it), loads the settings, then runs each
     * configured application listener.
     */
    public void onAppAttachBaseContext(Application app, Context base) {
        this.application = app;
        loadChannelInfo(base);
        PluginFactory.getInstance().loadPluginInfo(base);
        applicationListeners = PluginFactory.getInstance().createApplicationListeners();
        for (IApplicationListener l : applicationListeners) {
            l.onProxyAttachBaseContext(base);
        }
    }

    private void loadChannelInfo(Context context) {
        Map<String, String> map = new HashMap<>();
        try {
            InputStream in = context.getAssets().open(CHANNEL_CONFIG_FILE);
            Properties props = new Properties();
            props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            in.close();
            for (String key : props.stringPropertyNames()) {
                map.put(key, props.getProperty(key).trim());
            }
        } catch (Exception e) {
            TaldaLiaLog.e("TaldaLiaSDK load " + CHANNEL_CONFIG_FILE + " failed: " + e);
        }
        channelInfo = new SDKParams(map);
    }

    public void onAppCreate(Application app) {
        // The crash reporter, chained to the handler before it (not to itself when a process
        // creates the Application again, as tests do).
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            CrashHandler.getInstance().init(app, channelInfo.getString("CHANNEL_SDK_VERSION_NAME"), true);
        }
        for (IApplicationListener l : applicationListeners) {
            l.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        for (IApplicationListener l : applicationListeners) {
            l.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * The first listener's own Resources, null when none has any (the Application then uses its
     * own). Called from getResources, so it may run before attach has finished.
     */
    public Resources onAppgetResources() {
        for (IApplicationListener l : applicationListeners) {
            Resources res = l.onProxyGetResource();
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    public Object onAppgetSystemService(String name) {
        for (IApplicationListener l : applicationListeners) {
            Object service = l.onProxyGetSystemService(name);
            if (service != null) {
                return service;
            }
        }
        return null;
    }

    public void onTerminate() {
        for (IApplicationListener l : applicationListeners) {
            l.onProxyTerminate();
        }
    }

    public Application getApplication() {
        return application;
    }

    // ---------------------------------------------------------------- settings

    public SDKParams getChannelInfo() {
        return channelInfo;
    }

    private int getIntSetting(String key) {
        String value = channelInfo.getString(key);
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String getStringSetting(String key) {
        String value = channelInfo.getString(key);
        return value == null ? "" : value;
    }

    public int getCurrChannelId() {
        return getIntSetting("TALDALIA_CHANNEL");
    }

    public int getSubChannelId() {
        return getIntSetting("TALDALIA_SUB_CHANNEL");
    }

    public String getChannelDealer() {
        return getStringSetting("TALDALIA_CHANNEL_DEALER");
    }

    public int getAppID() {
        return getIntSetting("TALDALIA_APPID");
    }

    public String getAppKey() {
        return getStringSetting("TALDALIA_APPKEY");
    }

    public String getEncryptKey() {
        return getStringSetting("TALDALIA_ENCRYPT_KEY");
    }

    public String getTaldaLiaServerURL() {
        return getStringSetting("TALDALIA_SERVER_URL");
    }

    public boolean isGetOrder() {
        return "true".equalsIgnoreCase(getStringSetting("TALDALIA_GET_ORDER"));
    }

    public boolean isUseTaldaLiaAnalytics() {
        return "true".equalsIgnoreCase(getStringSetting("TALDALIA_ANALYTICS"));
    }

    // ---------------------------------------------------------------- game activity

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainThreadHandler.post(runnable);
        }
    }

    public void setSDKListener(ITaldaLiaSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Each channel's callback is kept; all of them receive the activity events.
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * Sets the game activity and creates the plugins: user, pay, ad user, ad publisher.
     */
    public void init(Activity activity) {
        setContext(activity);
        registerLifecycle(activity);
        TaldaLiaUser.getInstance().init();
        TaldaLiaPay.getInstance().init();
        TaldaLiaExtraADUser.getInstance().init();
        TaldaLiaAdPublisher.getInstance().init();
    }

    /**
     * The game activity does not call the SDK's lifecycle methods itself, so they are taken from
     * the Application's activity callbacks (for the game activity only).
     */
    private void registerLifecycle(Activity activity) {
        if (application == null || lifecycleApp == application) {
            return;
        }
        lifecycleApp = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean stopped;

            private boolean isGame(Activity a) {
                return a == context;
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
                if (isGame(a)) {
                    if (stopped) {
                        onRestart();
                    }
                    stopped = false;
                    onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (isGame(a)) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (isGame(a)) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (isGame(a)) {
                    stopped = true;
                    onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (isGame(a)) {
                    onDestroy();
                }
            }
        });
    }

    public void onCreate() {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onCreate();
        }
    }

    public void onStart() {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onStart();
        }
    }

    public void onRestart() {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onRestart();
        }
        TaldaLiaExtraADUser.getInstance().onRestart();
    }

    public void onResume() {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onResume();
        }
        TaldaLiaExtraADUser.getInstance().onResume();
        TaldaLiaPlugins.getInstance().onResume();
    }

    public void onPause() {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onPause();
        }
        TaldaLiaExtraADUser.getInstance().onPause();
        TaldaLiaPlugins.getInstance().onPause();
    }

    public void onStop() {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onStop();
        }
        TaldaLiaExtraADUser.getInstance().onStop();
    }

    public void onDestroy() {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onDestroy();
        }
        TaldaLiaExtraADUser.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onActivityResult(requestCode, resultCode, data);
        }
        TaldaLiaPlugins.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        TaldaLiaExtraADUser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        TaldaLiaPlugins.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onNewIntent(intent);
        }
    }

    public void onBackPressed() {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback c : new ArrayList<>(activityCallbacks)) {
            c.onWindowFocusChanged(hasFocus);
        }
    }

    // ---------------------------------------------------------------- results

    public void onResult(int code, String msg) {
        TaldaLiaLog.d("onResult code=" + code + " msg=" + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * A channel login: passed on, then verified with the SDK server on a background thread. The
     * verified token goes to onAuthResult and, when the server accepted it, to event 991001.
     */
    public void onLoginResult(final String result) {
        TaldaLiaLog.d("onLoginResult " + result);
        if (listener != null) {
            listener.onLoginResult(result);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UToken token = TaldaLiaProxy.auth(result);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onAuthResult(token);
                    }
                });
            }
        }).start();
    }

    private void onAuthResult(UToken token) {
        if (token.isSuc()) {
            this.tokenData = token;
        }
        if (listener != null) {
            listener.onAuthResult(token);
        }
        if (token.isSuc()) {
            EventHandler.getInstance().onEvent(context, 991001, true, null, token);
        }
    }

    public UToken getUToken() {
        return tokenData;
    }

    /**
     * The verified user's id, "" before a verified login.
     */
    public String getSDKUserID() {
        return tokenData.isSuc() ? tokenData.getUID() : "";
    }

    public void onSwitchAccount() {
        if (listener != null) {
            listener.onSwitchAccount();
        }
    }

    public void onExtendedFunctionInterfaceResult(int code, boolean isSuccess, String data) {
        if (listener != null) {
            ExtFunctionMockDataHandler.handleExtendedFunctionLog(code, isSuccess, data);
            listener.onExtendedFunctionInterface(code, isSuccess, data);
        }
    }

    public void onRealNameResult(int code) {
        if (listener != null) {
            listener.onRealNameResult(code);
        }
    }

    public void onQueryAgeResult(int age) {
        if (listener != null) {
            listener.onQueryAgeResult(age);
        }
    }

    public void adRegisterDataReport(String data) {
        TaldaLiaExtraADUser.getInstance().registerDataReport(data);
    }

    public void adPayDataReoprt(String data) {
        TaldaLiaExtraADUser.getInstance().payDataReoprt(data);
    }

    /**
     * Channel-side order from the SDK server on a background thread; the reply comes back on the
     * main thread ("" → onError).
     */
    public void startChannelGetOrderTask(final Map<String, String> params, final IGetPayChannelOrder callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = TaldaLiaProxy.getChannelOrder(params);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(result)) {
                            callback.onError("get channel order failed");
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }
}
