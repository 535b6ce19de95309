/*
 * Drives SDK start-up and related setup. The main chain runs initAdId, then the advertising id
 * lookup, InitManager.initData, the update check and finally initPlugin. Each step starts only
 * from the previous step's callback, so the user and pay plugins start only after init data
 * succeeds and the update check lets the game continue. Other plugins, event reporting and network
 * detection start separately through initOtherPlugin. The remaining helpers load
 * application-listener proxies from manifest meta-data, record start times, read the developer
 * config and send per-product currency prices to the pay plugin.
 */
package com.aq.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.aq.sdk.base.NetApiClient;
import com.aq.sdk.base.factory.PluginFactory;
import com.aq.sdk.base.init.InitManager;
import com.aq.sdk.base.init.interfaces.IInitDataCallBack;
import com.aq.sdk.base.init.model.InitResponseData;
import com.aq.sdk.base.interfaces.ITaskListener;
import com.aq.sdk.base.model.ResponseResult;
import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.base.networkcheck.NetDetectUtil;
import com.aq.sdk.base.pay.model.ProductInfo;
import com.aq.sdk.base.pay.model.ProductListResponseData;
import com.aq.sdk.base.update.UpdateApi;
import com.aq.sdk.base.update.callback.UpdateCallback;
import com.aq.sdk.base.utils.AdIdUtil;
import com.aq.sdk.base.utils.DeviceUtil;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.file.SpUtil;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IApplicationListener;
import com.aq.sdk.plug.AppAnti;
import com.aq.sdk.plug.AppEvents;
import com.aq.sdk.plug.AppPay;
import com.aq.sdk.plug.AppService;
import com.aq.sdk.plug.AppUser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InitUtil {

    private static final String TAG = InitUtil.class.getSimpleName();


    public static void initMutiDex(Application application) {

    }



    public static void initAdId(Activity activity) {
        LogUtil.iT(TAG, "initAdId");
        // A null activity stops the chain here and reports the init failure to AbSdkImpl.
        if (activity == null) {
            LogUtil.iT(TAG, "context 对象为空，请重启应用");
            AbSdkImpl.getInstance().onInitFail("context 对象为空，请重启应用");
            return;
        }
        // initData runs only from the id lookup's completion callback, so init data is requested
        // after that lookup finishes.
        AdIdUtil.getIdfa(activity, () -> {
            initData(activity);
        });

    }



    private static void initData(Activity context) {
        LogUtil.iT(TAG, "initData");
        InitManager.getInstance().initData(context, new IInitDataCallBack() {
            @Override
            public void onSuccess(InitResponseData initResponseData) {
                // The response itself is not used here; success only moves the chain on to the
                // update check.
                checkUpdate(context);
            }

            @Override
            public void onExit() {
                //退出游戏
                AbCommonUtil.killGame();
            }
        });
    }


    private static void checkUpdate(Activity context) {
        LogUtil.iT(TAG, "checkUpdate");
        UpdateApi.getInstance().checkUpdateWhenInit(context, new UpdateCallback() {
            @Override
            public void onContinue() {
                // onContinue is the only path to initPlugin, so the plugins stay uninitialized
                // unless the update check lets the game continue.
                initPlugin(context);
            }
        });
    }

    /**
     * app注意这个地方 在所有的先决条件都正确之后才会使用initPlugin();
     *
     * @param activity
     */
    private static void initPlugin(Activity activity) {
        LogUtil.iT(TAG, "initPlugin:");
        // Runs on the main thread whatever thread delivered onContinue; user init runs before pay
        // init.
        AbSdkImpl.getInstance().runOnMainThread(() -> {
            AppUser.getInstance().init(activity);
            AppPay.getInstance().init(activity);
        });
    }

    public static void initOtherPlugin(Activity context) {

        // Everything runs in one main-thread task in the listed order. Event 1 is submitted before
        // the event database is initialized, and network detection receives the current channel as
        // a string.
        AbSdkImpl.getInstance().runOnMainThread(() -> {
            AppAnti.getInstance().init(context);
            AppEvents.getInstance().init(context);
            AppService.getInstance().init(context);
            AbEventUtil.submitEvent(1);
            AbEventUtil.initEventDb(context);
            NetDetectUtil.init(context, InitManager.getInstance().getNetMonitorConfigs(), AbSdkImpl.getInstance().getCurrChannel() + "");
            AbSdkImpl.getInstance().initGames();
        });
    }


    public static void dealAndroid28Warning() {
        // Only acts when the reported version is above 27.
        if (DeviceUtil.getAndroidVersion() > 27) {
            try {
                // Reaches ActivityThread through reflection and sets its mHiddenApiWarningShown
                // flag to true, marking the hidden-API warning as already shown; any reflection
                // failure is only printed.
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /*
     * 从meta-data中加载所有_AQApplication代理，并同时调用它们的onProxyAttachBaseContext
     * */
    public static void addApplicationListeners(Context context, List<IApplicationListener> listeners) {
        // The list is cleared first, so repeated calls rebuild it instead of adding duplicates.
        listeners.clear();
        Bundle bundle = PluginFactory.getInstance().getMetaData(context);
        if (bundle != null && bundle.size() > 0) {
            for (String key : bundle.keySet()) {
                LogUtil.iT(TAG, "Application key:" + key);
                // Any meta-data key containing "_AQApplication" counts. Its value is cast to
                // String and used as the class name for AbCommonUtil, and instances that come back
                // null are skipped.
                if (key.contains("_AQApplication")) {
                    String client = (String) bundle.get(key);
                    IApplicationListener appListenerProxy = AbCommonUtil.newApplicationInstance(client);
                    if (appListenerProxy != null) {
                        listeners.add(appListenerProxy);
                    }
                }
            }
        }
        // Attach callbacks run only after the whole list is built, and they follow list order.
        for (IApplicationListener listener : listeners) {
            listener.onProxyAttachBaseContext(context);

        }
    }


    public static SdkConfig initConfigData(Context context) {
        long now_time = System.currentTimeMillis();
        // The first start time is written only while the stored one is zero or less, so it keeps
        // the earliest launch; the current start time is overwritten on every call.
        if (SpUtil.getFirstStartTime(context) <= 0) {
            SpUtil.setFirstStartTime(context, now_time);
        }
        LogUtil.iT(TAG, "当前启动时间:" + now_time);
        SpUtil.setCurrentStartTime(context, now_time);
        // Plugin info is loaded before the properties file is read into the returned SdkConfig.
        PluginFactory.getInstance().loadPluginInfo(context);
        return PluginFactory.getInstance().getSdkConfig(context, "developer_config.properties");
    }




    public static void  initCurrency(Context context){

        NetApiClient.getPayLisInfo(context, new ITaskListener<ProductListResponseData>() {
            @Override
            public void onSuccess(ResponseResult<ProductListResponseData> result) {
                if (result.success()){
                    LogUtil.iT(TAG,"从服务端计费点列表获取成功");
                    List<String> maps=new ArrayList<>();
                    // This needs data, a currency code and a non-empty product list; otherwise
                    // only a log line is written and the pay plugin is never told.
                    if (result.data!=null&&result.data.currencyCode!=null&&result.data.productList!=null&&result.data.productList.size()!=0){
                        JSONObject currencyObj=new JSONObject();

                        try {
                            currencyObj.put("code",result.data.currencyCode);
                            for (ProductInfo productInfo:result.data.productList){
                                // Products with an empty code or price are skipped. For example,
                                // currency "USD" with p1 at "0.99" and p2 with no price gives
                                // {"code":"USD","p1":"0.99"}.
                                if (!TextUtils.isEmpty(productInfo.productCode)&&!TextUtils.isEmpty(productInfo.currencyPrice)){
                                    currencyObj.put(productInfo.productCode,productInfo.currencyPrice);
                                }
                            }
                            LogUtil.iT(TAG,"onCurrencySuccess 返回给cp的货币单位信息:"+currencyObj);
                            AppPay.getInstance().onCurrencySuccess(currencyObj);
                        } catch (JSONException e) {
                            // On a JSON error, onCurrencySuccess is not called.
                            e.printStackTrace();
                            LogUtil.iT(TAG,"initCurrency 服务端计费点列表数据异常");
                        }
                    }else {
                        LogUtil.iT(TAG,"initCurrency 解析 data 异常");
                    }


                }else {

                    LogUtil.iT(TAG,"initCurrency 未计费点列表获取失败："+result.description);
                }
            }

            @Override
            public void onFailed(Throwable e) {

                // Request failures are only logged, and the error is not passed on.
                LogUtil.iT(TAG,"initCurrency 未获取到支付配置信息:");
            }
        });
    }
}
