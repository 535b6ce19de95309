package com.sy.perfermence.utils;

import android.os.Build;

import xcrash.core.SdkEnvironment;

/**
 * Non-null (the build fingerprint) when the app runs on an emulator.
 */
public class EmulatorDetector {
    public static Object detectedEmulator = SdkEnvironment.isEmulator() ? String.valueOf(Build.FINGERPRINT) : null;
}
