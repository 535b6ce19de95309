package com.aq.sdk.base.utils;

import com.aq.sdk.internal.AbSdkImpl;

public class CnUrl {
    public static String getUpdateOrderUrl(String orderId) {
        return AbSdkImpl.getInstance().getHost() + "/sdk/pay/order/update/" + orderId;
    }
}
