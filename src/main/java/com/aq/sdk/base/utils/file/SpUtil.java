package com.aq.sdk.base.utils.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences: start times and the signed-in user.
 */
public class SpUtil {
    private static final String NAME = "ab_sdk_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getFirstStartTime(Context context) {
        return sp(context).getLong("first_start_time", 0);
    }

    public static void setFirstStartTime(Context context, long time) {
        sp(context).edit().putLong("first_start_time", time).apply();
    }

    public static long getCurrentStartTime(Context context) {
        return sp(context).getLong("current_start_time", 0);
    }

    public static void setCurrentStartTime(Context context, long time) {
        sp(context).edit().putLong("current_start_time", time).apply();
    }

    public static String getUserId(Context context) {
        return sp(context).getString("user_id", "");
    }

    public static void setUserId(Context context, String userId) {
        sp(context).edit().putString("user_id", userId).apply();
    }

    public static String getUserToken(Context context) {
        return sp(context).getString("user_token", "");
    }

    public static void setUserToken(Context context, String token) {
        sp(context).edit().putString("user_token", token).apply();
    }
}
