package com.aq.sdk.plug;

import android.app.Activity;
import android.content.Context;

import com.aq.sdk.base.factory.PluginFactory;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.callback.ICurrencyCallBack;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IPluginPay;
import com.aq.sdk.model.PayInfo;

import org.json.JSONObject;

/**
 * The pay plugin named in the plugin list (pay=...).
 */
public class AppPay {
    private static final String TAG = "AppPay";
    private static AppPay sInstance;
    private IPluginPay plugin;
    private PayInfo payParams;

    public static AppPay getInstance() {
        if (sInstance == null) {
            sInstance = new AppPay();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        Object p = PluginFactory.getInstance().initPlugin(PluginFactory.TYPE_PAY, activity);
        if (p instanceof IPluginPay) {
            plugin = (IPluginPay) p;
        }
    }

    public void pay(PayInfo payInfo) {
        payParams = payInfo;
        if (plugin == null) {
            AbSdkImpl.getInstance().onPayFail(payInfo, "no pay plugin");
            return;
        }
        AppEvents.getInstance().payStart(payInfo);
        plugin.pay(payInfo);
    }

    public String getPurchaseSdkInfo(Context context) {
        return plugin == null ? "" : plugin.getPurchaseSdkInfo(context);
    }

    public PayInfo getPayParams() {
        return payParams;
    }

    /** The server's product prices in the local currency, passed to the game. */
    public void onCurrencySuccess(JSONObject currency) {
        LogUtil.iT(TAG, "onCurrencySuccess:" + currency);
        ICurrencyCallBack callBack = AbSdkImpl.getInstance().getCurrencyCallBack();
        if (callBack != null) {
            callBack.onCurrencySuccess(currency);
        }
    }
}
