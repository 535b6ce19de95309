/*
 * Base for channel SDK adapters that routes login verification and payment through the SDK server
 * before handing channel-specific data to a subclass. If the PayInfo has no SDK order id, pay
 * requests a new order through BaseChannelOrderTask; otherwise it parses the order data from the
 * PayInfo's SDK parameter JSON. Both paths may replace the price and currency, then call
 * parseChannelPayInfo. The stored payInfo, channelCode and the two version numbers are read when
 * each task is built, so the setters must run before pay or loginToSdkServer. Results go back
 * through AbSdkImpl's login and pay callbacks.
 */
package com.aq.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.aq.sdk.base.model.BaseChannelUserVerifyRequestData;
import com.aq.sdk.base.pay.model.BaseVerifyInfo;
import com.aq.sdk.base.pay.model.ThirdOrderResponseData;
import com.aq.sdk.base.utils.gson.GsonFactory;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.ChannelVerifySuccessCallBack;
import com.aq.sdk.itfaces.IChannelSdk;
import com.aq.sdk.itfaces.IOrderFailCallBack;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.plug.AppPay;
import com.aq.sdk.task.BaseChannelOrderTask;
import com.aq.sdk.task.BaseQueryOrderTask;
import com.aq.sdk.task.ChannelUserVerifyTask;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class BaseChannelSdkAdapter implements IChannelSdk {
    private static String TAG = "BaseChannelSdkAdapter";
    protected String channelCode;
    protected PayInfo payInfo;
    /**
     * Version handed to ChannelUserVerifyTask on each login verification; it defaults to 1.
     */
    protected int userVerifyVersion = 1;
    protected int payVersion = 1;

    public BaseChannelSdkAdapter(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setUserVerifyVersion(int userVerifyVersion) {
        this.userVerifyVersion = userVerifyVersion;
    }

    public void setPayVersion(int payVersion) {
        this.payVersion = payVersion;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Reached from both branches of pay once order data is ready, after any server price and
     * currency have been applied to payInfo.
     */
    abstract protected void parseChannelPayInfo(ThirdOrderResponseData data);

    @Override
    public void pay(PayInfo payInfo) {
        // Stored so that the no-argument getChannelPayInfo and the order task callback work on
        // this same payment.
        this.payInfo = payInfo;
        if (TextUtils.isEmpty(payInfo.getSdkOrderId())) {
            getChannelPayInfo();
        } else {
            // The SDK parameter is parsed as JSON for ThirdOrderResponseData, and its orderId is
            // then overwritten with the PayInfo's SDK order id.
            String phaseInfo = this.payInfo.getSdkParam();

            Type type = new TypeToken<ThirdOrderResponseData>() {
            }.getType();
            ThirdOrderResponseData data = GsonFactory.getSingletonGson().fromJson(phaseInfo, type);
            data.orderId = this.payInfo.getSdkOrderId();
            // 重新设置价格
            if (data.price > 0 && !TextUtils.isEmpty(data.currencyCode)) {
                if (payInfo != null) {
                    payInfo.setCpPrice(data.price);
                    payInfo.setCurrency(data.currencyCode);
                }
            }

            parseChannelPayInfo(data);
        }
    }

    protected void onChannelPayFail(String errMsg) {
        // Reports against the PayInfo that AppPay currently holds, not against this adapter's
        // field.
        PayInfo payInfo = AppPay.getInstance().getPayParams();
        this.onChannelPayFail(payInfo, errMsg);
    }

    protected void onChannelPayFail(PayInfo payInfo, String errMsg) {
        AbSdkImpl.getInstance().onPayFail(payInfo, errMsg);
    }

    protected void onChannelLoginFail(String errorMsg) {
        if (errorMsg == null) {
            // The default text "登录失败" is used when the channel gives none, and the failure is
            // always reported with code "5".
            errorMsg = "登录失败";
        }
        AbSdkImpl.getInstance().onLoginFail("5", errorMsg);
    }

    protected void onChannelPaySuccess(PayInfo payInfo) {
        AbSdkImpl.getInstance().onPaySuccess(payInfo);
    }

    protected void loginToSdkServer(BaseChannelUserVerifyRequestData requestData) {
        // No success callback is passed, so the verify task runs without one.
        this.loginToSdkServer(requestData, null);
    }

    protected void loginToSdkServer(BaseChannelUserVerifyRequestData requestData, ChannelVerifySuccessCallBack verifySuccessCallBack) {
        ChannelUserVerifyTask userVerifyTask = new ChannelUserVerifyTask();
        userVerifyTask.setVersion(userVerifyVersion);
        userVerifyTask.setVerifySuccessCallBack(verifySuccessCallBack);
        userVerifyTask.userVerify(AbSdkImpl.getInstance().getContext(), requestData, channelCode);
    }

    protected void getChannelPayInfo() {
        BaseVerifyInfo verifyInfo = new BaseVerifyInfo();
        getChannelPayInfo(verifyInfo, payInfo);
    }

    protected void getChannelPayInfo(BaseVerifyInfo verifyInfo, PayInfo payInfo) {
        this.getChannelPayInfo(verifyInfo, payInfo, null);
    }

    protected void getChannelPayInfo(BaseVerifyInfo verifyInfo, PayInfo payInfo, IOrderFailCallBack callBack) {
        BaseChannelOrderTask channelOrderTask = new BaseChannelOrderTask() {
            @Override
            public void parseOrderInfo(ThirdOrderResponseData thirdOrderInfoData) {
                // 重新设置价格
                if (thirdOrderInfoData.price > 0 && !TextUtils.isEmpty(thirdOrderInfoData.currencyCode)) {
                    // Reads the adapter's payInfo field rather than the payInfo argument given to
                    // getCommonOrder, so the price lands on whichever payment pay stored last.
                    if (BaseChannelSdkAdapter.this.payInfo != null) {
                        BaseChannelSdkAdapter.this.payInfo.setCpPrice(thirdOrderInfoData.price);
                        BaseChannelSdkAdapter.this.payInfo.setCurrency(thirdOrderInfoData.currencyCode);
                    }
                }

                BaseChannelSdkAdapter.this.parseChannelPayInfo(thirdOrderInfoData);
            }
        };
        channelOrderTask.setVersion(payVersion);
        channelOrderTask.setOrderFailCallBack(callBack);
        channelOrderTask.getCommonOrder(AbSdkImpl.getInstance().getContext(), verifyInfo, channelCode, payInfo);
    }

    public void queryOrder(Context context, PayInfo payInfo) {
        // Each query builds a new task whose result goes to queryOrderResult, which does nothing
        // unless a subclass overrides it.
        BaseQueryOrderTask queryOrderTask = new BaseQueryOrderTask() {

            @Override
            protected void queryResult(int resultCode, PayInfo payInfo) {
                queryOrderResult(resultCode, payInfo);
            }
        };
        queryOrderTask.queryOrder(context, payInfo);
    }

    /**
     * 查询订单结果
     *
     * @param resultCode
     * @param payInfo
     */
    protected void queryOrderResult(int resultCode, PayInfo payInfo) {

    }
}
