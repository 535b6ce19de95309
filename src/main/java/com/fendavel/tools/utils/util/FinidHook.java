package com.fendavel.tools.utils.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Hook frameworks: Xposed or Substrate in the call stack, or a hooking library mapped into the process.
 */
public class FinidHook {
    public static boolean isHook(Context context) {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String c = e.getClassName();
            if (c.contains("de.robv.android.xposed") || c.contains("com.saurik.substrate")) {
                return true;
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("XposedBridge") || line.contains("substrate") || line.contains("frida")) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
