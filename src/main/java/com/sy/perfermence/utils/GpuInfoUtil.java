package com.sy.perfermence.utils;

/**
 * The GPU driver name the system reports (ro.hardware.egl / ro.board.platform), "" when unknown.
 */
public class GpuInfoUtil {
    public static GpuInfoUtil instance;
    public String gpuModel;

    public GpuInfoUtil() {
        gpuModel = prop("ro.hardware.egl");
        if (gpuModel.isEmpty()) gpuModel = prop("ro.board.platform");
    }

    private static String prop(String key) {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
