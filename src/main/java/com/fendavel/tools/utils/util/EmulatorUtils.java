package com.fendavel.tools.utils.util;

import android.content.Context;
import android.os.Build;

import com.fendavel.tools.utils.CheckEmulatorUtils;

import java.io.File;

/**
 * Emulator name and shared-folder identity, on top of CheckEmulatorUtils' check.
 */
public class EmulatorUtils {
    private static final String[][] KNOWN = {
            {"nox", "Nox"}, {"ttvm", "TianTian"}, {"vbox", "VirtualBox"}, {"mumu", "MuMu"},
            {"bluestacks", "BlueStacks"}, {"ldplayer", "LDPlayer"}, {"genymotion", "Genymotion"},
            {"goldfish", "Android Emulator"}, {"ranchu", "Android Emulator"}};

    public static boolean isEmulator(Context context) {
        return CheckEmulatorUtils.isEmulator(context);
    }

    /** The emulator's name from the build's hardware, product and model, "" when none is known. */
    public static String getSimulatorName(Context context) {
        String build = (Build.HARDWARE + " " + Build.PRODUCT + " " + Build.MODEL + " " + Build.MANUFACTURER).toLowerCase();
        for (String[] known : KNOWN) {
            if (build.contains(known[0])) {
                return known[1];
            }
        }
        return "";
    }

    /** The folders an emulator shares with its host that exist here, joined by ",". */
    public static String fetchShareDirectoryIdentity(Context context) {
        StringBuilder sb = new StringBuilder();
        for (String path : new String[]{"/mnt/shared", "/mnt/shell/emulated/0/Others", "/sdcard/windows/BstSharedFolder"}) {
            if (new File(path).exists()) {
                if (sb.length() > 0) sb.append(',');
                sb.append(path);
            }
        }
        return sb.toString();
    }
}
