package com.aq.sdk.testing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The test login's remembered user name and password.
 */
public class TeSpUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("ab_sdk_test_login", Context.MODE_PRIVATE);
    }

    public static String getUsername(Context context) {
        return sp(context).getString("username", "");
    }

    public static void setUsername(Context context, String username) {
        sp(context).edit().putString("username", username).apply();
    }

    public static String getPassword(Context context) {
        return sp(context).getString("password", "");
    }

    public static void setPassword(Context context, String password) {
        sp(context).edit().putString("password", password).apply();
    }
}
