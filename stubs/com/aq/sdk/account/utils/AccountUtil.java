// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AccountUtil {
    public static String getWebViewLoadFailStr(Context context) {
        return "<html><body><p>Network error, please try again later.</p></body></html>";
    }

    public static void postDelayed(Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 1500);
    }
}
