package com.aq.sdk.utils;

import android.content.Context;

import com.aq.sdk.base.NetApiClient;
import com.aq.sdk.base.utils.file.SpUtil;
import com.aq.sdk.internal.AbSdkImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK life events (type 1 = SDK started) sent to the SDK server.
 */
public class AbEventUtil {
    private static Context sContext;

    public static void initEventDb(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void submitEvent(int type) {
        Context context = sContext != null ? sContext : AbSdkImpl.getInstance().getApplication();
        Map<String, Object> info = new HashMap<>();
        if (context != null) {
            info.put("firstStartTime", SpUtil.getFirstStartTime(context));
            info.put("startTime", SpUtil.getCurrentStartTime(context));
        }
        NetApiClient.submitEvent(context, type, info);
    }
}
