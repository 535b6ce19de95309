package com.sy.perfermence.utils;

/**
 * Same config as ScreenshotGate.
 */
public class PerfConfigManager extends ScreenshotGate {
    private PerfConfigManager() {
    }
}
