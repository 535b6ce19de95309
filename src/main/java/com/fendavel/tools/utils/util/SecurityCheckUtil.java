package com.fendavel.tools.utils.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Run-time risk checks for the device fingerprint.
 */
public class SecurityCheckUtil {
    private static final SecurityCheckUtil instance = new SecurityCheckUtil();

    public static SecurityCheckUtil getSingleInstance() {
        return instance;
    }

    /** "usb", "ac", "wireless" while charging, else "none". */
    public String checkIsUsbCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        if (plugged == BatteryManager.BATTERY_PLUGGED_USB) return "usb";
        if (plugged == BatteryManager.BATTERY_PLUGGED_AC) return "ac";
        if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) return "wireless";
        return "none";
    }

    /** Xposed is there when its bridge class can be loaded. */
    public boolean isXposedExistByThrow() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** A frida server among the running processes. */
    public boolean checkRunningProcesses(Context context) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ps");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("frida")) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    public boolean checkIsDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }
}
