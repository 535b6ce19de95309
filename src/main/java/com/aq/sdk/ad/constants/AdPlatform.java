/*
 * Lists the supported ad networks, each pairing a short platform name with the fully qualified
 * name of the class that implements its rewarded video ad.
 */
package com.aq.sdk.ad.constants;

public enum AdPlatform {

    TOP_ON("topon", "com.aq.sdk.ad.imp.TopOnRewardVideoAd"),
    ADMOB("admob", "com.aq.sdk.ad.imp.AdmobRewardVideoAd"),
    APPLOVIN_MAX("applovinMax", "com.aq.sdk.ad.imp.ApplovinRewardVideoAd"),
    HUAWEI("huawei", "com.aq.sdk.ad.imp.HuaWeiRewardVideoAd"),
    ICRONSOURCE("ironsource", "com.aq.sdk.ad.imp.IronsourceRewardVideoAd");

    private String platformName;
    private String platformClass;

    AdPlatform(String platformName, String platformClass) {
        this.platformName = platformName;
        this.platformClass = platformClass;
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * The setters change the shared enum constant, so every user of that constant sees the new
     * value.
     */
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformClass() {
        return platformClass;
    }

    public void setPlatformClass(String platformClass) {
        this.platformClass = platformClass;
    }

}
