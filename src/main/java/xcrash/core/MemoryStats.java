package xcrash.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory and storage figures for reports (bytes; VM size in kB).
 */
public class MemoryStats {
    private static ActivityManager.MemoryInfo info(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi;
    }

    public static String getAvailableMemory(Context context) {
        try {
            return String.valueOf(info(context).availMem);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTotalMemory(Context context) {
        try {
            return String.valueOf(info(context).totalMem);
        } catch (Exception e) {
            return "";
        }
    }

    private static long[] sizes(String path) {
        try {
            StatFs fs = new StatFs(path);
            return new long[]{fs.getTotalBytes(), fs.getAvailableBytes()};
        } catch (Exception e) {
            return new long[]{0, 0};
        }
    }

    public static long getDataTotalSize() {
        return getDataSizes()[0];
    }

    public static long getDataAvailableSize() {
        return getDataSizes()[1];
    }

    public static long[] getSystemSizes() {
        return sizes(Environment.getRootDirectory().getAbsolutePath());
    }

    public static long[] getDataSizes() {
        return sizes(Environment.getDataDirectory().getAbsolutePath());
    }

    /** VmSize of this process in kB, 0 when unreadable. */
    public static long getVmSize() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/self/status"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("VmSize:")) return Long.parseLong(line.split("\\s+")[1]);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }
}
