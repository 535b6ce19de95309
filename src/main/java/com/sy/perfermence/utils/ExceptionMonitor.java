package com.sy.perfermence.utils;

/**
 * Same config as ScreenshotGate.
 */
public class ExceptionMonitor extends ScreenshotGate {
    private ExceptionMonitor() {
    }
}
