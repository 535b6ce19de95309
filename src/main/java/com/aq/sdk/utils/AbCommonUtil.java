package com.aq.sdk.utils;

import android.app.Activity;
import android.os.Process;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IApplicationListener;

public class AbCommonUtil {
    private static final String TAG = "AbCommonUtil";

    /** Closes the game (the server said it may not run). */
    public static void killGame() {
        Activity activity = AbSdkImpl.getInstance().getContext();
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static IApplicationListener newApplicationInstance(String className) {
        try {
            return (IApplicationListener) Class.forName(className).newInstance();
        } catch (Exception e) {
            LogUtil.e(TAG, "newApplicationInstance " + className + " failed:" + e);
            return null;
        }
    }
}
