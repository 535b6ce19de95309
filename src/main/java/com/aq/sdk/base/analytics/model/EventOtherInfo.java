package com.aq.sdk.base.analytics.model;

public class EventOtherInfo {
    public String errCode;
    public String errMsg;
}
