package com.aq.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.file.SpUtil;
import com.aq.sdk.callback.ICurrencyCallBack;
import com.aq.sdk.callback.IFirebaseMessageCallBack;
import com.aq.sdk.callback.ILoginCallBack;
import com.aq.sdk.callback.IPayCallBack;
import com.aq.sdk.callback.ISdkBaseCallBack;
import com.aq.sdk.itfaces.IActivityCallback;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.model.PayResult;
import com.aq.sdk.model.ThirdAccount;
import com.aq.sdk.plug.AppEvents;
import com.aq.sdk.plug.AppService;
import com.aq.sdk.utils.InitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's state: application, game activity, settings, the signed-in user, the game's callbacks,
 * and every activity callback that plugins set. Plugins report their results here and this class
 * passes them on to the game.
 */
public class AbSdkImpl {
    private static final String TAG = "AbSdkImpl";
    private static AbSdkImpl sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IActivityCallback> activityCallbacks = new ArrayList<>();
    private Application application;
    private Activity context;
    private SdkConfig sdkConfig = new SdkConfig(null);
    private ISdkBaseCallBack sdkCallBack;
    private ILoginCallBack loginCallBack;
    private IPayCallBack payCallBack;
    private ICurrencyCallBack currencyCallBack;
    private IFirebaseMessageCallBack firebaseMessageCallBack;
    private AbLoginResult loginResult;
    private boolean initReported;

    public static AbSdkImpl getInstance() {
        if (sInstance == null) {
            sInstance = new AbSdkImpl();
        }
        return sInstance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public void setSdkParams(SdkConfig config) {
        if (config != null) {
            sdkConfig = config;
        }
    }

    public SdkConfig getSdkParams() {
        return sdkConfig;
    }

    public String getStringConfig(String key) {
        return sdkConfig.getString(key);
    }

    public boolean isTest() {
        return sdkConfig.isTest() == 1;
    }

    /** The SDK server address (setting "sdkHost"). */
    public String getHost() {
        return getStringConfig("sdkHost");
    }

    public int getCurrChannel() {
        return sdkConfig.getInt("channelId");
    }

    public int getSdkAppId() {
        return sdkConfig.getInt("appId");
    }

    public AbLoginResult getLoginResult() {
        return loginResult;
    }

    public String getUserId() {
        return loginResult == null ? "" : loginResult.getUid();
    }

    public void init(Activity activity, ISdkBaseCallBack callBack) {
        this.context = activity;
        this.sdkCallBack = callBack;
        this.initReported = false;
    }

    public void setLoginCallBack(ILoginCallBack callBack) {
        this.loginCallBack = callBack;
    }

    public void setPayCallBack(IPayCallBack callBack) {
        this.payCallBack = callBack;
    }

    public void setCurrencyCallBack(ICurrencyCallBack callBack) {
        this.currencyCallBack = callBack;
    }

    public ICurrencyCallBack getCurrencyCallBack() {
        return currencyCallBack;
    }

    public void setFirebaseMessageCallBack(IFirebaseMessageCallBack callBack) {
        this.firebaseMessageCallBack = callBack;
    }

    public IFirebaseMessageCallBack getFirebaseMessageCallBack() {
        return firebaseMessageCallBack;
    }

    /** Adds a callback; every callback set stays registered. */
    public void setActivityCallback(IActivityCallback callback) {
        if (callback != null && !activityCallbacks.contains(callback)) {
            activityCallbacks.add(callback);
        }
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** The account channel is up: start the other plugins (once per init). */
    public void onInitSuccess() {
        LogUtil.iT(TAG, "onInitSuccess reported:" + initReported);
        if (initReported) {
            return;
        }
        initReported = true;
        // Firebase Messaging issues this install's push token; it goes to the token listener set.
        com.google.firebase.FirebaseApp.initializeApp(context);
        com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && firebaseMessageCallBack != null) {
                firebaseMessageCallBack.onNewToken(task.getResult());
            }
        });
        InitUtil.initOtherPlugin(context);
    }

    /** Last step of initOtherPlugin: everything is up, tell the game. */
    public void initGames() {
        if (sdkCallBack != null) {
            sdkCallBack.onInitSuccess();
        }
    }

    public void onInitFail(String msg) {
        LogUtil.iT(TAG, "onInitFail:" + msg);
        if (sdkCallBack != null) {
            sdkCallBack.onInitFail(msg);
        }
    }

    public void onLoginSuccess(final AbLoginResult result) {
        LogUtil.iT(TAG, "onLoginSuccess:" + result);
        loginResult = result;
        Context ctx = context != null ? context : application;
        if (ctx != null) {
            SpUtil.setUserId(ctx, result.getUid());
            SpUtil.setUserToken(ctx, result.getToken());
        }
        AppEvents.getInstance().login(result.getUid());
        runOnMainThread(() -> {
            if (loginCallBack != null) {
                loginCallBack.onLoginSuccess(result);
            }
        });
    }

    public void onLoginFail(final String code, final String msg) {
        LogUtil.iT(TAG, "onLoginFail:" + code + "," + msg);
        runOnMainThread(() -> {
            if (loginCallBack != null) {
                loginCallBack.onLoginFail(code, msg);
            }
        });
    }

    public void onRegisterSuccess(String userId) {
        AppEvents.getInstance().register(userId);
    }

    public void onLogout() {
        LogUtil.iT(TAG, "onLogout");
        loginResult = null;
        AppService.getInstance().userLogout();
        runOnMainThread(() -> {
            if (sdkCallBack != null) {
                sdkCallBack.onLogout();
            }
        });
    }

    public void onBindResult(final List<ThirdAccount> accounts) {
        if (loginResult != null) {
            loginResult.setAccountList(accounts);
        }
        runOnMainThread(() -> {
            if (sdkCallBack != null) {
                sdkCallBack.onBindResult(accounts);
            }
        });
    }

    public void refreshToken(String token) {
        if (loginResult != null) {
            loginResult.setToken(token);
        }
        Context ctx = context != null ? context : application;
        if (ctx != null) {
            SpUtil.setUserToken(ctx, token);
        }
    }

    public void onPaySuccess(final PayInfo payInfo) {
        AppEvents.getInstance().paySuccess(payInfo);
        runOnMainThread(() -> {
            if (payCallBack != null) {
                payCallBack.onPaySuccess(new PayResult(payInfo));
            }
        });
    }

    public void onPayFail(PayInfo payInfo, final String msg) {
        AppEvents.getInstance().payFail(payInfo);
        runOnMainThread(() -> {
            if (payCallBack != null) {
                payCallBack.onPayFail("-1", msg);
            }
        });
    }

    /** Clears the game's callbacks and the signed-in user (game exit). */
    public void release() {
        sdkCallBack = null;
        loginCallBack = null;
        payCallBack = null;
        currencyCallBack = null;
        firebaseMessageCallBack = null;
        loginResult = null;
    }

    // ---- activity lifecycle, passed to every callback set ----

    private List<IActivityCallback> callbacks() {
        return new ArrayList<>(activityCallbacks);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IActivityCallback c : callbacks()) {
            c.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onStart() {
        for (IActivityCallback c : callbacks()) {
            c.onStart();
        }
    }

    public void onRestart() {
        for (IActivityCallback c : callbacks()) {
            c.onRestart();
        }
    }

    public void onResume() {
        for (IActivityCallback c : callbacks()) {
            c.onResume();
        }
    }

    public void onPause() {
        for (IActivityCallback c : callbacks()) {
            c.onPause();
        }
    }

    public void onStop() {
        for (IActivityCallback c : callbacks()) {
            c.onStop();
        }
    }

    public void onDestroy() {
        for (IActivityCallback c : callbacks()) {
            c.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (IActivityCallback c : callbacks()) {
            c.onNewIntent(intent);
        }
    }

    public void onBackPressed() {
        for (IActivityCallback c : callbacks()) {
            c.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback c : callbacks()) {
            c.onConfigurationChanged(newConfig);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback c : callbacks()) {
            c.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
