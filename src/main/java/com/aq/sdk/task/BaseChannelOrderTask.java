package com.aq.sdk.task;

import android.content.Context;

import com.aq.sdk.base.NetApiClient;
import com.aq.sdk.base.interfaces.ITaskListener;
import com.aq.sdk.base.model.RequestHeader;
import com.aq.sdk.base.model.ResponseResult;
import com.aq.sdk.base.pay.model.BaseVerifyInfo;
import com.aq.sdk.base.pay.model.OrderRequestData;
import com.aq.sdk.base.pay.model.ThirdOrderResponseData;
import com.aq.sdk.base.thread.task.CommonTask;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.gson.GsonFactory;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IOrderFailCallBack;
import com.aq.sdk.model.PayInfo;

/**
 * Creates an order for a channel on the SDK server. The order is kept on the PayInfo (sdkOrderId,
 * sdkParam) and handed to parseOrderInfo; a failure goes to the fail callback, or as a pay failure.
 */
public abstract class BaseChannelOrderTask {
    private static final String TAG = "BaseChannelOrderTask";
    public static final String URL_ORDER_CREATE = "/sdk/pay/order/create";
    private int version = 1;
    private IOrderFailCallBack orderFailCallBack;

    public abstract void parseOrderInfo(ThirdOrderResponseData thirdOrderInfoData);

    public void setVersion(int version) {
        this.version = version;
    }

    public void setOrderFailCallBack(IOrderFailCallBack orderFailCallBack) {
        this.orderFailCallBack = orderFailCallBack;
    }

    public void getCommonOrder(Context context, BaseVerifyInfo verifyInfo, String channelCode, final PayInfo payInfo) {
        OrderRequestData<BaseVerifyInfo> data = new OrderRequestData<>();
        data.channelCode = channelCode;
        data.userId = AbSdkImpl.getInstance().getUserId();
        data.cpOrderId = payInfo.getCpOrderId();
        data.productId = payInfo.getCpProductId();
        data.productName = payInfo.getCpProductName();
        data.price = payInfo.getCpPrice();
        data.currency = payInfo.getCurrency();
        data.serverId = payInfo.getCpServerId();
        data.roleId = payInfo.getCpRoleId();
        data.roleLevel = payInfo.getCpRoleLevel();
        data.extension = payInfo.getCpExtension();
        data.callbackUrl = payInfo.getCpCallbackUrl();
        data.verifyInfo = verifyInfo;
        CommonTask task = new CommonTask(context, new ITaskListener<ThirdOrderResponseData>() {
            @Override
            public void onSuccess(ResponseResult<ThirdOrderResponseData> result) {
                if (result != null && result.success() && result.data != null) {
                    payInfo.setSdkOrderId(result.data.orderId);
                    payInfo.setSdkParam(GsonFactory.getSingletonGson().toJson(result.data));
                    parseOrderInfo(result.data);
                } else {
                    orderFail(payInfo, result == null ? "-1" : String.valueOf(result.code),
                            result == null ? "empty reply" : result.description);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                orderFail(payInfo, "-1", "network error: " + e.getMessage());
            }
        }, ThirdOrderResponseData.class);
        RequestHeader header = new RequestHeader();
        header.version = version;
        task.setRequestHeader(header);
        task.execute(NetApiClient.url(URL_ORDER_CREATE), data);
    }

    private void orderFail(PayInfo payInfo, String code, String message) {
        LogUtil.e(TAG, "order failed: " + code + " " + message);
        if (orderFailCallBack != null) {
            orderFailCallBack.onOrderFail(code, message);
        } else {
            AbSdkImpl.getInstance().onPayFail(payInfo, message);
        }
    }
}
