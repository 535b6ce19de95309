// Stand-in for SafeDK's DexBridge (added to the app by AppLovin's SafeDK build step; no plain
// jar): records the Application whose onCreate started.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {
    public static volatile Context appContext;

    public static void appClassOnCreateBefore(Context context) {
        appContext = context;
    }
}
