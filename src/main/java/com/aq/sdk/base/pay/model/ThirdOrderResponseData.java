package com.aq.sdk.base.pay.model;

import java.util.Map;

/**
 * An SDK server order: id, price in cents, currency and the channel's extra parameters (e.g. payUrl).
 */
public class ThirdOrderResponseData {
    public String orderId;
    public int price;
    public String currencyCode;
    public Map<String, String> extraParam;
}
