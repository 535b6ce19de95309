/*
 * Singleton channel adapter that runs a web payment. A pay call either fetches order data through
 * the base class, or, for an order that already has an id, decodes the saved server response and
 * passes it straight to parseChannelPayInfo. That method reads the pay address from the response's
 * extra parameters and opens MyCardPayActivity on it. The result does not come from the page: when
 * the activity returns, checkOrder shows a progress dialog and queries the order 1.5 seconds
 * later, and queryOrderResult turns the query code into a success or failure callback. initSdk
 * must run first, because pay, checkOrder and startPayActivity all use the activity it stores.
 */
package com.aq.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aq.sdk.adapter.BaseChannelSdkAdapter;
import com.aq.sdk.base.dialog.ProgressLoadingDialog;
import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.base.pay.model.ThirdOrderResponseData;
import com.aq.sdk.base.utils.CommonUtils;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.ResUtil;
import com.aq.sdk.base.utils.gson.GsonFactory;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.task.BaseQueryOrderTask;
import com.aq.sdk.utils.InitUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class MyCardSdk extends BaseChannelSdkAdapter {
    public static final String PAY_SDK_NAME = "myCard";
    private static final String TAG = MyCardSdk.class.getSimpleName();
    /**
     * Created on the first getInstance call; MyCardPay and MyCardPayActivity both reach this same
     * object.
     */
    private static MyCardSdk instance;
    /**
     * Activity stored by initSdk. It supplies the app name, launches the pay activity and hosts
     * the progress dialog.
     */
    private Activity mContext;
    /**
     * A new dialog is made on each checkOrder call and closed in queryOrderResult.
     */
    private ProgressLoadingDialog mProgressDialog;
    /**
     * 这里是固定参数，请勿随意修改
     */
    private final String TEST_PAY_URL = "https://test.mycard520.com.tw/MyCardPay/";
    private final String PAY_URL = "https://www.mycard520.com.tw/MyCardPay/";
    /**
     * Key in the server's extra parameters that holds the pay page address.
     */
    private final String key_sdk_url = "payUrl";
    
    private MyCardSdk() {
        super(PAY_SDK_NAME);
    }
    
    /**
     * 获取单例
     *
     * @return MyCardSdk instance
     */
    public static MyCardSdk getInstance() {
        if (instance == null) {
            instance = new MyCardSdk();
        }
        return instance;
    }
    
    /**
     * 初始化
     *
     * @param activity Activity
     */
    @Override
    public void initSdk(Activity activity, SdkConfig config) {
        this.mContext = activity;
        getCurrency(mContext, config);
        // Init success is reported right after the optional currency setup, with nothing else to
        // wait for.
        AbSdkImpl.getInstance().onInitSuccess();
    }
    
    private static void getCurrency(Activity activity, SdkConfig config) {
        // CommonUtils.getOpen turns the config value into a flag, and only when it is on does
        // InitUtil.initCurrency run.
        int openCurrencyListener = config.getInt("openCurrencyListener");
        boolean openListener = CommonUtils.getOpen(openCurrencyListener);
        LogUtil.iT(TAG, "是否打开下发货币信息开关:" + openListener);
        if (openListener) {
            InitUtil.initCurrency(activity);
        }
    }
    
    
    /**
     * 调用支付
     *
     * @param payInfo 支付参数
     */
    @Override
    public void pay(PayInfo payInfo) {
        // The checks below read this.payInfo, the value setPayInfo just stored, and checkOrder
        // later queries that same field.
        this.setPayInfo(payInfo);
        LogUtil.iT(TAG, "huaWeiEnvReady sdkOrderId:" + this.payInfo.getSdkOrderId());
        // An empty sdk order id means no order exists yet, so one is requested with pay type 132
        // and the app name. A non-empty id reuses the saved response.
        if (TextUtils.isEmpty(this.payInfo.getSdkOrderId())) {
            payInfo.setPayType(132);
            String appName = CommonUtils.getAppName(mContext);
            getChannelPayInfo(new MyCardOrderVerify(appName), this.payInfo);
        } else {
            //二次请求支付
            String sdkParam = this.payInfo.getSdkParam();
            Type type = new TypeToken<ThirdOrderResponseData>() {
            }.getType();
            // sdkParam must hold the JSON of an earlier ThirdOrderResponseData; the stored sdk
            // order id then replaces the id in that JSON.
            ThirdOrderResponseData orderResponseData = GsonFactory.getSingletonGson().fromJson(sdkParam, type);
            orderResponseData.orderId = this.payInfo.getSdkOrderId();
            parseChannelPayInfo(orderResponseData);
        }
    }
    
    @Override
    protected void parseChannelPayInfo(ThirdOrderResponseData result) {
        LogUtil.iT(TAG, "parseChannelPayInfo:" + result.orderId);
        Map<String, String> channelExtraParam = result.extraParam;
        // Without extra parameters there is no pay address, so the flow stops here and no pay
        // callback is sent.
        if (channelExtraParam == null) {
            LogUtil.iT(TAG, "result.extraParam 参数为空，请服务端检查配置:");
            return;
        }
        // payUrl is passed on as it is; MyCardPayActivity trims it before loading.
        String payUrl = channelExtraParam.get(key_sdk_url);
        startPayActivity(payUrl, result.orderId);
    }
    
    /**
     * 从支付界面返回时，通过查询订单获取支付结果
     */
    public void checkOrder() {
        String tip = ResUtil.getStringValue(mContext, "mycard_checking_order");
        mProgressDialog = new ProgressLoadingDialog(mContext);
        mProgressDialog.setTvLoadContent(tip);
        mProgressDialog.show();
        // Not cancelable, so the user cannot dismiss it while the query is pending.
        mProgressDialog.setCancelable(false);
        // Runs on the main thread 1500 ms later and queries the payInfo stored by the latest pay
        // call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                queryOrder(mContext, payInfo);
            }
        }, 1500L);
        
    }
    
    @Override
    protected void queryOrderResult(int code, PayInfo payData) {
        // Closes the dialog (the checks allow calls when no dialog was shown) and reports the
        // order's state as the pay result.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Only CODE_PAID counts as success; any other code is reported as a failure, with the code
        // added to the message.
        if (code == BaseQueryOrderTask.CODE_PAID) {
            callBackSuccess();
        } else {
            callBackFailed("mycard order not paid, query code " + code);
        }
    }
    
    /**
     * mycard h5支付成功的回调
     */
    public void callBackSuccess() {
        onChannelPaySuccess(payInfo);
    }
    
    /**
     * mycard h5支付失败的回调
     *
     * @param errorMsg String
     */
    public void callBackFailed(String errorMsg) {
        onChannelPayFail(errorMsg);
    }
    
    private void startPayActivity(String payUrl, String orderId) {
        // Started from the activity stored by initSdk; the page address travels as the "url"
        // extra.
        Intent intent = new Intent(mContext, MyCardPayActivity.class);
        intent.putExtra("url", payUrl);
        //跳转支付界面
        mContext.startActivity(intent);
    }
    
}
