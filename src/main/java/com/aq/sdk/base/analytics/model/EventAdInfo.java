package com.aq.sdk.base.analytics.model;

public class EventAdInfo {
    public String toponNetworkFirmId;
    public String toponNetworkPlacementId;
    public String toponAdSourceId;
    public String toponAdFormat;
    public String toponAdRevenue;
}
