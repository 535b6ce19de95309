/*
 * Turns AppLovin MAX ad callbacks and ad errors into analytics events. submitAdmobBaseEvent wraps
 * an error code and message in EventOtherInfo. submitEvent copies network, placement, creative and
 * format data from a MaxAd, plus a reward amount, into EventAdInfo and logs each field. Both
 * methods pass the event type unchanged to AnalyticsDataApi.submitEvent.
 */
package com.aq.sdk.ad.imp;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.aq.sdk.base.analytics.AnalyticsDataApi;
import com.aq.sdk.base.analytics.model.EventAdInfo;
import com.aq.sdk.base.analytics.model.EventOtherInfo;
import com.aq.sdk.base.utils.LogUtil;

public class ApplovinUtils {
    private static final String TAG = "ApplovinUtils";

    public static void submitAdmobBaseEvent(int type, String errMsg, String errCode) {
        // Messages longer than 2048 characters are cut to their first 2048, so a 5000-character
        // error string is submitted as 2048 characters; null passes through untouched.
        if ((errMsg!=null) && (errMsg.length() > 2048)) {
            errMsg = errMsg.substring(0, 2048);
        }
        EventOtherInfo eventOtherInfo = new EventOtherInfo();
        eventOtherInfo.errCode = errCode;
        eventOtherInfo.errMsg = errMsg;

        AnalyticsDataApi.submitEvent(type, eventOtherInfo);
    }

    public static void submitEvent(int type, MaxAd ad, MaxReward reward) {
        EventAdInfo adInfo = new EventAdInfo();

        // With a null ad these fields are never assigned, so the log lines below print whatever
        // defaults EventAdInfo holds.
        if(ad != null) {
            adInfo.toponNetworkFirmId = ad.getNetworkName();
            adInfo.toponNetworkPlacementId = ad.getNetworkPlacement();
            adInfo.toponAdSourceId = ad.getCreativeId();
            adInfo.toponAdFormat = ad.getFormat().getLabel();
        }

        if(reward != null) {
            // Concatenating with an empty string turns the numeric reward amount into text, so an
            // amount of 10 is stored as "10".
            adInfo.toponAdRevenue = "" + reward.getAmount();
        }

        LogUtil.iT(TAG, "toponNetworkFirmId:" + adInfo.toponNetworkFirmId);
        LogUtil.iT(TAG, "toponNetworkPlacementId:" + adInfo.toponNetworkPlacementId);
        LogUtil.iT(TAG, "toponAdSourceId:" + adInfo.toponAdSourceId);
        LogUtil.iT(TAG, "toponAdFormat:" + adInfo.toponAdFormat);
        LogUtil.iT(TAG, "toponAdRevenue:" + adInfo.toponAdRevenue);

        AnalyticsDataApi.submitEvent(type, adInfo);
    }
}
