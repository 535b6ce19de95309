package xcrash;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Device facts and the recent logcat lines for reports.
 */
public class SystemInfo {
    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getCpuFramework() {
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /**
     * Last lines of the main, system and events buffers (threadtime format); "" when logcat can't
     * be run.
     */
    public static String getLogcat(int main, int system, int events) {
        StringBuilder sb = new StringBuilder();
        String[] buffers = {"main", "system", "events"};
        int[] counts = {main, system, events};
        for (int i = 0; i < buffers.length; i++) {
            if (counts[i] <= 0) continue;
            try {
                Process p = new ProcessBuilder("logcat", "-b", buffers[i], "-d", "-v", "threadtime",
                        "-t", String.valueOf(counts[i]), "--pid", String.valueOf(android.os.Process.myPid()))
                        .redirectErrorStream(true).start();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line;
                    while ((line = r.readLine()) != null) sb.append(line).append('\n');
                }
            } catch (Exception e) {
                return sb.toString();
            }
        }
        return sb.toString();
    }
}
