package com.aq.sdk.base.pay.model;

/**
 * An order request: the game's purchase fields plus the channel's verify info.
 */
public class OrderRequestData<T> {
    public String channelCode;
    public String userId;
    public String cpOrderId;
    public String productId;
    public String productName;
    public int price;
    public String currency;
    public String serverId;
    public String roleId;
    public String roleLevel;
    public String extension;
    public String callbackUrl;
    public T verifyInfo;
}
