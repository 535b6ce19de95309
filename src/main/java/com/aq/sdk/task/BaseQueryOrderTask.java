package com.aq.sdk.task;

import android.content.Context;

import com.aq.sdk.base.NetApiClient;
import com.aq.sdk.base.interfaces.ITaskListener;
import com.aq.sdk.base.model.ResponseResult;
import com.aq.sdk.base.thread.task.CommonTask;
import com.aq.sdk.model.PayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the SDK server for an order's state. queryResult gets CODE_PAID, CODE_UNPAID, or
 * CODE_QUERY_FAIL when the server or network fails.
 */
public abstract class BaseQueryOrderTask {
    public static final String URL_ORDER_QUERY = "/sdk/pay/order/query";
    public static final int CODE_PAID = 1;
    public static final int CODE_UNPAID = 0;
    public static final int CODE_QUERY_FAIL = -1;

    /** The order state in the server's reply. */
    public static class OrderState {
        public String orderId;
        public int status;
    }

    protected abstract void queryResult(int resultCode, PayInfo payInfo);

    public void queryOrder(Context context, final PayInfo payInfo) {
        Map<String, String> data = new HashMap<>();
        data.put("orderId", payInfo == null ? null : payInfo.getSdkOrderId());
        new CommonTask(context, new ITaskListener<OrderState>() {
            @Override
            public void onSuccess(ResponseResult<OrderState> result) {
                if (result != null && result.success() && result.data != null) {
                    queryResult(result.data.status == CODE_PAID ? CODE_PAID : CODE_UNPAID, payInfo);
                } else {
                    queryResult(CODE_QUERY_FAIL, payInfo);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                queryResult(CODE_QUERY_FAIL, payInfo);
            }
        }, OrderState.class).execute(NetApiClient.url(URL_ORDER_QUERY), data);
    }
}
