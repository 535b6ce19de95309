package com.sy.perfermence.utils;

import org.json.JSONObject;

import screenshot.ScreenshotConfig;

/**
 * Screenshot and memory-threshold config from the server's "exception" object, and the time of the
 * last threshold screenshot. One object, also reached as PerfConfigManager and ExceptionMonitor.
 */
public class ScreenshotGate {
    private static final ScreenshotGate INSTANCE = new ScreenshotGate();
    public ScreenshotConfig config;
    public long lastShotTime;

    protected ScreenshotGate() {
    }

    public static ScreenshotGate getInstance() {
        return INSTANCE;
    }

    /** exception: {"enabled":0|1, "interval": seconds, "memory_threshold": percent}; bad JSON leaves no config. */
    public void setConfig(String exceptionJson) {
        try {
            JSONObject o = new JSONObject(exceptionJson);
            ScreenshotConfig c = new ScreenshotConfig();
            c.enabled = o.optInt("enabled");
            c.intervalSeconds = o.optInt("interval");
            c.memoryThreshold = (float) o.optDouble("memory_threshold", 100);
            config = c;
        } catch (Exception e) {
            config = null;
        }
    }
}
