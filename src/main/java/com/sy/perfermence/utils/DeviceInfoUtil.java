package com.sy.perfermence.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

import xcrash.SystemInfo;
import xcrash.core.DeviceInfo;

/**
 * Device facts for the performance init.
 */
public class DeviceInfoUtil {
    private static final DeviceInfoUtil INSTANCE = new DeviceInfoUtil();

    public static DeviceInfoUtil getInstance() {
        return INSTANCE;
    }

    public String getDeviceId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    public String getAppName(Context context) {
        return DeviceInfo.getAppName(context);
    }

    /** "Hardware" (or "model name") from /proc/cpuinfo, else the build's hardware name. */
    public String getCpuModel() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    public String getAbi() {
        return SystemInfo.getCpuFramework();
    }

    public String getOpenGLESVersion(Context context) {
        try {
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().getGlEsVersion();
        } catch (Exception e) {
            return "";
        }
    }
}
