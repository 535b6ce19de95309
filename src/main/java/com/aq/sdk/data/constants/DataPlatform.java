package com.aq.sdk.data.constants;

/**
 * The analytics platforms and their implementation classes; the name is also the key of the
 * platform's install-once flag.
 */
public enum DataPlatform {
    AF("com.aq.sdk.data.impl.AppFlyerSdkEvent"),
    FB("com.aq.sdk.data.impl.FbSdkEvent"),
    FIREBASE("com.aq.sdk.data.impl.FirebaseSdkEvent"),
    TIK_TOK("com.aq.sdk.data.impl.TikTokSdkEvent");

    private final String platformClass;

    DataPlatform(String platformClass) {
        this.platformClass = platformClass;
    }

    public String getPlatformClass() {
        return platformClass;
    }
}
