/*
 * Process-wide holder for two strings in static fields, both starting as empty strings. Setting
 * the privacy value also triggers PrivacyActivity.privacyUrlCache.
 */
package com.taldalia.sdk.extension.plugin.data;

import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;

public class MidData {

    private static String sPrivacyData = "";
    private static String sShareData = "";

    public static String getPrivacyData() {
        return sPrivacyData;
    }

    public static String getShareData() {
        return sShareData;
    }

    public static void setPrivacyData(String sPrivacyData) {
        MidData.sPrivacyData = sPrivacyData;
        // Runs after the field is assigned, so anything the call reads through getPrivacyData sees
        // the new value.
        PrivacyActivity.privacyUrlCache();
    }

    public static void setShareData(String sShareData) {
        MidData.sShareData = sShareData;
    }
}
