package com.aq.sdk.base.analytics;

import com.aq.sdk.base.NetApiClient;
import com.aq.sdk.internal.AbSdkImpl;

/**
 * SDK analytics events (ad results, SDK errors) sent to the SDK server.
 */
public class AnalyticsDataApi {
    public static void submitEvent(int type, Object info) {
        NetApiClient.submitEvent(AbSdkImpl.getInstance().getApplication(), type, info);
    }
}
