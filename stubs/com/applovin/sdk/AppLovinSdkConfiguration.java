// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkConfiguration: what initialisation reports back.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String sdkKey;

    AppLovinSdkConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    @Override
    public String toString() {
        return "AppLovinSdkConfiguration{sdkKey set=" + (sdkKey != null && !sdkKey.isEmpty()) + "}";
    }
}
