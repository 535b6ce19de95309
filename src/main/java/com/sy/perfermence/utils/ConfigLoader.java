package com.sy.perfermence.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sy.perfermence.PerformanceDataManager;

import java.util.Map;

import config.DomainConfig;
import xcrash.core.DeviceInfo;

/**
 * Net config: the performance server's base URL from the settings (assets monitor.properties,
 * perf_base_url), unless setDomainName already gave one.
 */
public class ConfigLoader {
    public static ConfigLoader instance;

    public void load() {
        Context context = PerformanceDataManager.getInstance().getContext();
        if (context == null || !TextUtils.isEmpty(DomainConfig.baseUrl)) return;
        Map<String, String> settings = DeviceInfo.loadProperties(context, "monitor.properties");
        String url = settings == null ? null : settings.get("perf_base_url");
        if (!TextUtils.isEmpty(url)) DomainConfig.baseUrl = url.endsWith("/") ? url : url + "/";
    }
}
