package com.aq.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.callback.IAdvertisementCallBack;
import com.aq.sdk.callback.ICurrencyCallBack;
import com.aq.sdk.callback.IExitAppCallBack;
import com.aq.sdk.callback.IFirebaseMessageCallBack;
import com.aq.sdk.callback.ILoginCallBack;
import com.aq.sdk.callback.IPayCallBack;
import com.aq.sdk.callback.ISdkBaseCallBack;
import com.aq.sdk.callback.IShareCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IApplicationListener;
import com.aq.sdk.itfaces.UnReadServiceMessageListener;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.model.ShareInfo;
import com.aq.sdk.model.UserRoleInfo;
import com.aq.sdk.plug.AppAd;
import com.aq.sdk.plug.AppEvents;
import com.aq.sdk.plug.AppPay;
import com.aq.sdk.plug.AppService;
import com.aq.sdk.plug.AppUser;
import com.aq.sdk.share.bean.ShareData;
import com.aq.sdk.share.util.ShareUtils;
import com.aq.sdk.utils.InitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The overseas SDK's facade for the game side (ChuangkuSDK): application hooks, activity
 * lifecycle, init, account, pay, events, customer service, share and rewarded video.
 */
public class AbMixSdk {
    private static final String TAG = "AbMixSdk";
    private static AbMixSdk sInstance;
    private final List<IApplicationListener> applicationListeners = new ArrayList<>();

    public static AbMixSdk getInstance() {
        if (sInstance == null) {
            sInstance = new AbMixSdk();
        }
        return sInstance;
    }

    // ---- application ----

    public void onAppAttachBaseContext(Application application, Context base) {
        AbSdkImpl.getInstance().setApplication(application);
        InitUtil.dealAndroid28Warning();
        AbSdkImpl.getInstance().setSdkParams(InitUtil.initConfigData(base));
        InitUtil.addApplicationListeners(base, applicationListeners);
    }

    public void onAppCreate(Application application) {
        AbSdkImpl.getInstance().setApplication(application);
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    // ---- activity lifecycle ----

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AbSdkImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        AbSdkImpl.getInstance().onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        AbSdkImpl.getInstance().onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        AbSdkImpl.getInstance().onDestroy();
    }

    public void onNewIntent(Intent intent) {
        AbSdkImpl.getInstance().onNewIntent(intent);
    }

    public void onPause() {
        AbSdkImpl.getInstance().onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AbSdkImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        AbSdkImpl.getInstance().onRestart();
    }

    public void onResume() {
        AbSdkImpl.getInstance().onResume();
    }

    public void onStart() {
        AbSdkImpl.getInstance().onStart();
    }

    public void onStop() {
        AbSdkImpl.getInstance().onStop();
    }

    // ---- init ----

    public boolean isCpDebug() {
        return AbSdkImpl.getInstance().isTest();
    }

    /** Device ad id, server init data, update check, then the plugins; the result goes to callBack. */
    public void init(Activity activity, ISdkBaseCallBack callBack) {
        LogUtil.iT(TAG, "init");
        AbSdkImpl.getInstance().init(activity, callBack);
        InitUtil.initAdId(activity);
    }

    public void setCurrencyCallback(ICurrencyCallBack callBack) {
        AbSdkImpl.getInstance().setCurrencyCallBack(callBack);
    }

    public void setFirebaseTokenListener(IFirebaseMessageCallBack callBack) {
        AbSdkImpl.getInstance().setFirebaseMessageCallBack(callBack);
    }

    public void addUnReadServiceMessageListener(UnReadServiceMessageListener listener) {
        AppService.getInstance().addUnReadServiceMessageListener(listener);
    }

    public void removeUnReadServiceMessageListener(UnReadServiceMessageListener listener) {
        AppService.getInstance().removeUnReadServiceMessageListener(listener);
    }

    public int getUnReadServiceMessageCount() {
        return AppService.getInstance().getUnReadServiceMessageCount();
    }

    // ---- user ----

    public void login(ILoginCallBack callBack) {
        AbSdkImpl.getInstance().setLoginCallBack(callBack);
        AppUser.getInstance().login();
    }

    public boolean supportLogout() {
        return AppUser.getInstance().supportLogout();
    }

    public void logout() {
        AppUser.getInstance().logout();
    }

    public boolean supportBind() {
        return AppUser.getInstance().supportBind();
    }

    public boolean isAccountBound(Activity activity) {
        return AppUser.getInstance().isAccountBound();
    }

    public void bindAccount(Activity activity) {
        AppUser.getInstance().bindAccount(activity);
    }

    public boolean supportAccountCenter() {
        return AppUser.getInstance().supportAccountCenter();
    }

    public void showAccountCenter(Activity activity) {
        AppUser.getInstance().showAccountCenter();
    }

    public void exit(IExitAppCallBack callBack) {
        AppUser.getInstance().exit(callBack);
    }

    public void release() {
        AbSdkImpl.getInstance().release();
    }

    /** A role event from the game: kept for the plugins, sent to the account channel and analytics. */
    public void setEvent(int type, String eventName, UserRoleInfo info) {
        AppUser.getInstance().submitExtraData(type, info);
        AppEvents.getInstance().setEvent(type, eventName, info);
    }

    // ---- pay ----

    public String getPurchaseSdkInfo(Activity activity) {
        return AppPay.getInstance().getPurchaseSdkInfo(activity);
    }

    public void pay(PayInfo payInfo, IPayCallBack callBack) {
        AbSdkImpl.getInstance().setPayCallBack(callBack);
        AppPay.getInstance().pay(payInfo);
    }

    // ---- customer service ----

    public boolean supportCustomerService() {
        return AppService.getInstance().supportService();
    }

    public void showCustomerServicePage(Activity activity) {
        AppService.getInstance().showService(activity);
    }

    // ---- store rating ----

    public boolean supportScore() {
        return AbSdkImpl.getInstance().getSdkParams().getInt("openScore") == 1;
    }

    public void showPlayStoreScoreUi(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no store app:" + e);
        }
    }

    public void showCustomizeScoreUi(Activity activity) {
        showPlayStoreScoreUi(activity);
    }

    // ---- share ----

    public int supportShare() {
        return AbSdkImpl.getInstance().getSdkParams().getInt("openShare") == 1 ? 1 : 0;
    }

    public void share(Activity activity, ShareInfo shareInfo, IShareCallBack callBack) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, shareInfo.getContent() + " " + shareInfo.getImgUrl());
        try {
            if (!TextUtils.isEmpty(shareInfo.getImgLocalFullPath())) {
                // A local image is copied to the external cache, which the share FileProvider serves.
                String path = ShareUtils.saveToExternalCacheDirPath(activity, ShareUtils.toByteArrayFromFilePath(shareInfo.getImgLocalFullPath()));
                if (path == null) {
                    callBack.onCancel();
                    return;
                }
                ShareUtils.shareImage(activity, new ShareData(shareInfo.getTitle(), shareInfo.getContent(), path), null);
                callBack.onSuccess();
                return;
            }
            activity.startActivity(Intent.createChooser(intent, shareInfo.getTitle()));
            callBack.onSuccess();
        } catch (ActivityNotFoundException e) {
            callBack.onCancel();
        }
    }

    // ---- rewarded video ----

    public int supportAd() {
        return AppAd.getInstance().supportAd() ? 1 : 0;
    }

    public void setRewardVideoCallback(IAdvertisementCallBack callBack) {
        AppAd.getInstance().setRewardVideoCallback(callBack);
    }

    public void loadRewardVideo() {
        AppAd.getInstance().loadRewardVideo();
    }

    public void showRewardVideo() {
        AppAd.getInstance().showRewardVideo();
    }

    public boolean isRewardVideoReady() {
        return AppAd.getInstance().isRewardVideoReady();
    }
}
