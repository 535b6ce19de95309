// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd (the ad SDK is an AAR, not available here):
// the ad that the stand-in MaxRewardedAd loaded, with the fields the project reads.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() { return adUnitId; }
    public String getNetworkName() { return "AppLovin"; }
    public String getNetworkPlacement() { return adUnitId; }
    public String getCreativeId() { return "creative_" + adUnitId; }
    public MaxAdFormat getFormat() { return MaxAdFormat.REWARDED; }
    public String getDspId() { return null; }
    public String getDspName() { return null; }
    public String getPlacement() { return null; }
    public String getRevenuePrecision() { return "estimated"; }
    public long getRequestLatencyMillis() { return 0; }
    public Object getNativeAd() { return null; }
    public double getRevenue() { return 0; }
    public Object getWaterfall() { return null; }
    public Object getSize() { return null; }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + "}";
    }
}
