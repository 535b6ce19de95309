package com.aq.sdk.base.networkcheck;

import android.content.Context;

import com.aq.sdk.base.utils.DeviceUtil;
import com.aq.sdk.base.utils.LogUtil;

import java.util.List;

/**
 * Network check at start: logs whether the device is online and which hosts the server asks to be
 * watched.
 */
public class NetDetectUtil {
    private static List<String> hosts;

    public static void init(Context context, List<String> netMonitorConfigs, String channel) {
        hosts = netMonitorConfigs;
        LogUtil.iT("NetDetectUtil", "channel " + channel + " online:" + DeviceUtil.isNetWorkAvailable(context) + " hosts:" + hosts);
    }
}
