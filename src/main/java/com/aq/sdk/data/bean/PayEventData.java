package com.aq.sdk.data.bean;

/**
 * The order an analytics pay event is about; price in cents.
 */
public class PayEventData {
    public String userId;
    public String currency;
    public String orderId;
    public String productId;
    public String productName;
    public int price;
}
