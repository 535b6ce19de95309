package com.aq.sdk.base;

import android.content.Context;

import com.aq.sdk.base.init.model.InitResponseData;
import com.aq.sdk.base.interfaces.ITaskListener;
import com.aq.sdk.base.model.BaseChannelUserVerifyRequestData;
import com.aq.sdk.base.model.ChannelUserVerifyResponseData;
import com.aq.sdk.base.model.RequestHeader;
import com.aq.sdk.base.pay.model.ProductListResponseData;
import com.aq.sdk.base.thread.task.CommonTask;
import com.aq.sdk.internal.AbSdkImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK server's API (address: setting sdkHost).
 */
public class NetApiClient {
    public static final String URL_INIT = "/sdk/init";
    public static final String URL_USER_VERIFY = "/sdk/user/verify";
    public static final String URL_PRODUCT_LIST = "/sdk/pay/product/list";
    public static final String URL_EVENT = "/sdk/event/report";

    public static String url(String path) {
        return AbSdkImpl.getInstance().getHost() + path;
    }

    public static void initData(Context context, ITaskListener<InitResponseData> listener) {
        new CommonTask(context, listener, InitResponseData.class).execute(url(URL_INIT), new HashMap<String, String>());
    }

    /** Verifies a channel login with the SDK server; version > 1 is sent in the header. */
    public static void verifyUserByVersion(Context context, int version, String channelCode,
                                           BaseChannelUserVerifyRequestData data,
                                           ITaskListener<ChannelUserVerifyResponseData> listener) {
        CommonTask task = new CommonTask(context, listener, ChannelUserVerifyResponseData.class);
        RequestHeader header = new RequestHeader();
        header.version = version;
        task.setRequestHeader(header);
        task.execute(url(URL_USER_VERIFY + "/" + channelCode), data);
    }

    public static void getPayLisInfo(Context context, ITaskListener<ProductListResponseData> listener) {
        new CommonTask(context, listener, ProductListResponseData.class).execute(url(URL_PRODUCT_LIST), new HashMap<String, String>());
    }

    /** An SDK event report (type + fields); the reply is not needed. */
    public static void submitEvent(Context context, int type, Object info) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("info", info);
        new CommonTask(context, null, Object.class).execute(url(URL_EVENT), body);
    }
}
