/*
 * Reads memory figures for the current process and the device and returns them in bytes.
 * getAppMemory takes the total PSS from Debug, either directly on API levels above 28 or through
 * ActivityManager for this process's pid. getTotalMemory parses the first line of /proc/meminfo,
 * and getVirtualMemory parses the VmSize line of /proc/self/status. The three readers are static
 * and keep no state, and exceptions are printed rather than thrown, leaving 0 when nothing was
 * read.
 */
package device.monitor;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 内存工具类
 * 提供内存信息获取和计算的通用方法
 *
 */
public final class MemoryUtil {

    public static MemoryUtil instance;

    /**
     * 获取MemoryUtil单例实例
     */
    public final static MemoryUtil getInstance() {
        // Double-checked creation: the outer test skips the lock once an instance exists, and the
        // inner test stops two threads that both saw null from creating two objects.
        if (instance == null) {
            synchronized (MemoryUtil.class) {
                if (instance == null) {
                    instance = new MemoryUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取应用占用的内存
     *
     * @param activityManager ActivityManager实例
     * @return 应用占用的内存（字节）
     */
    public static float getAppMemory(ActivityManager activityManager) {
        Debug.MemoryInfo memoryInfo = null;
        try {
            // Above API 28 the figures for the current process come straight from Debug. Older
            // levels ask ActivityManager for this pid and take the first entry, and memoryInfo
            // stays null if none comes back.
            if (Build.VERSION.SDK_INT > 28) {
                memoryInfo = new Debug.MemoryInfo();
                Debug.getMemoryInfo(memoryInfo);
            } else {
                Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (processMemoryInfo != null && processMemoryInfo.length > 0) {
                    memoryInfo = processMemoryInfo[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        int memory = 0;
        if (memoryInfo != null) {
            try {
                // getTotalPss is in kilobytes, so a reading of 51200 becomes 52428800 bytes below.
                memory = memoryInfo.getTotalPss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A negative reading becomes 0 before the kilobyte-to-byte scaling.
        if (memory >= 0) {
            memory = memory * 1024;
        } else {
            memory = 0;
        }
        return Math.abs((float) memory);
    }

    /**
     * 获取系统总内存
     *
     * @return 系统总内存（字节）
     */
    public static long getTotalMemory() {
        String totalMemory = null;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 4096);
            String meminfo = bufferedReader.readLine();// meminfo
            // The first meminfo line has the form label, number, unit, so splitting on whitespace
            // puts the kilobyte count at index 1.
            totalMemory = meminfo.split("\\s+")[1];
            bufferedReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast binds before the multiplication, so the parsed kilobyte count is truncated to
        // long and then scaled to bytes. For example, 8000000 kB gives 8192000000.
        long memoryMb = (long) ((totalMemory == null) ? 0 : Float.parseFloat(totalMemory)) * 1024;
        return memoryMb;
    }

    /**
     * 获取虚拟内存（VSS）
     *
     * @return 虚拟内存（字节）
     */
    public static float getVirtualMemory() {
        float virtualMemory = 0;
        try {
            FileReader fr = new FileReader("/proc/self/status");
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                // Every line is scanned. VmSize is given in kilobytes, so the number at index 1 is
                // multiplied by 1024.
                if (line.startsWith("VmSize:")) {
                    String[] parts = line.split("\\s+");
                    if (parts.length > 1) {
                        virtualMemory = Float.parseFloat(parts[1]) * 1024;
                    }
                }
            }
            br.close();
            fr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return virtualMemory;
    }
}
