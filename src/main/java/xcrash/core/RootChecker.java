package xcrash.core;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Whether the device is rooted: test-keys build or an su binary in the usual places.
 */
public class RootChecker {
    public static boolean isRooted(Context context) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/", "/data/local/bin/"}) {
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }
}
