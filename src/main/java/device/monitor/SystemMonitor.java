/*
 * Samples device and process metrics on Android by reading kernel files under /proc and /sys and,
 * on newer platform levels, by parsing the output of the top command. Memory usage and CPU
 * temperature are static one-shot reads. CPU usage is an instance method that keeps the previous
 * /proc totals in fields, so on API levels below 26 each call reports the share of CPU time the
 * process used since the prior call. The first such call only records that baseline and returns 0,
 * so callers must sample at least twice, normally through the shared instance from getInstance.
 */
package device.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 性能检测
 */
public final class SystemMonitor {
    /**
     * Created lazily by getInstance and reused after that.
     */
    public static SystemMonitor instance;

    /**
     * Opened by the first getCpuUsage call on API levels below 26 and kept open; later calls seek
     * back to the start so that a fresh snapshot is read without reopening the file.
     */
    public RandomAccessFile procStatFile;
    public RandomAccessFile selfStatFile;
    /**
     * Jiffy totals from the previous sample; null until the first getCpuUsage call, which marks
     * that no delta can be computed yet.
     */
    public Long prevTotalTime;
    public Long prevProcessTime;

    public SystemMonitor() {
        long startTime = SystemClock.uptimeMillis();
        File selfStatFile = new File("/proc/" + android.os.Process.myPid() + "/stat");
    }

    /**
     * The outer null test avoids locking once the instance exists, and the inner test stops two
     * threads that both passed the outer test from each building an instance.
     */
    public static SystemMonitor getInstance() {
        if (instance == null) {
            synchronized (SystemMonitor.class) {
                if (instance == null) {
                    instance = new SystemMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Returns used RAM as a percentage. Total comes from the MemTotal line of /proc/meminfo in kB,
     * and available memory comes from ActivityManager in bytes and is divided by 1024 to match.
     * For example, 4000000 kB total and 1024000000 bytes available give 1000000 kB available and
     * (4000000 - 1000000) / 4000000 * 100 = 75.
     */
    public static float getMemoryUsage(Context context) {
        long total = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 2048);
            String load = localBufferedReader.readLine();
            // Only the first line is read. It is cut from "MemTotal:" onward, and then every
            // non-digit is stripped, so "MemTotal:  3884452 kB" parses as 3884452.
            load = load.substring(load.indexOf("MemTotal:"));
            localBufferedReader.close();
            total = Integer.parseInt(load.replaceAll("\\D+", ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(info);

        long available = info.availMem / 1024;

        // Multiplying by 1.0f forces float division; with integer math the ratio would truncate to
        // 0 before the * 100.
        return (total - available) * 1.0f / total * 100;
    }

    /**
     * Reads the temp file of thermal_zone0, which holds millidegrees, and returns degrees Celsius.
     * It returns 0 when no thermal_zoneN entry exists, when the file cannot be read, or when the
     * reading is negative.
     */
    public static float getCpuTemperature() {
        final int ZERO = 0;
        float temp = ZERO;
        ArrayList<String> items = new ArrayList<>();
        BufferedReader br = null;
        String str;
        String line;
        try {
            File dir = new File("/sys/class/thermal/");
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Accepts only names such as thermal_zone0 or thermal_zone12, so other entries
                    // in the directory do not count as zones.
                    if (Pattern.matches("thermal_zone[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            });
            // 属于cpu的信息只取thermal_zone0
            int cpuNum = files.length;
            if (cpuNum > 0) {
                str = "/sys/class/thermal/" + "thermal_zone" + 0 + "/temp";
                br = new BufferedReader(new FileReader(str));
                if ((line = br.readLine()) != null) {
                    long temper = Long.parseLong(line);
                    if (temper >= 0) {
                        // Converts millidegrees to degrees, so 45300 becomes 45.3.
                        temp = (float) ((double) temper / (double) 1000);
                    }
                }
            }

        } catch (FileNotFoundException e) {
            items.add(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    /**
     * Returns the index of the first whitespace-separated token that contains "CPU", or -1 when
     * the line has no such token. getCpuUsage uses this to locate the CPU column in top's header.
     * For example, "PID USER PR NI VIRT RES SHR S %CPU %MEM" yields 8.
     */
    public static int findCpuColumn(String lines) {
        int result = -1;
        if (lines.contains("CPU")) {
            String[] tmps = lines.split("\\s+");
            for (int i = 0; i < tmps.length; i++) {
                if (tmps[i].contains("CPU")) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Below API 26 the result is this process's share of the jiffy deltas from /proc/stat and
     * /proc/<pid>/stat. On 26 and later, top is run once and this process's CPU column is read and
     * divided by the core count.
     */
    public final float getCpuUsage() {
        float cpu = 0;
        if (Build.VERSION.SDK_INT < 26) {
            try {
                if (procStatFile != null && selfStatFile != null) {
                    procStatFile.seek(0L);
                    selfStatFile.seek(0L);
                } else {
                    procStatFile = new RandomAccessFile("/proc/stat", "r");
                    selfStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
                }
                String cpuInfos = procStatFile.readLine();
                String pidInfos = selfStatFile.readLine();
                String[] cpuInfo = cpuInfos.split(" ");
                String[] pidInfo = pidInfos.split(" ");
                // The first line of /proc/stat reads "cpu  user nice system idle iowait irq
                // softirq ...". The two spaces after "cpu" make index 1 an empty token, so indices
                // 2 to 8 are the seven time fields, in jiffies.
                long totalTime = Long.parseLong(cpuInfo[2]) + Long.parseLong(cpuInfo[3]) + Long.parseLong(cpuInfo[4]) + Long.parseLong(cpuInfo[5])
                        + Long.parseLong(cpuInfo[6]) + Long.parseLong(cpuInfo[7]) + Long.parseLong(cpuInfo[8]);
                // Indices 13 and 14 of the space-split /proc/<pid>/stat line are the process's
                // user and system CPU times, in jiffies.
                long processTime = Long.parseLong(pidInfo[13]) + Long.parseLong(pidInfo[14]);
                if (prevTotalTime != null || prevProcessTime != null) {
                    // Process jiffies gained divided by total jiffies gained since the last
                    // sample. For example, process +30 against total +1200 gives 30 / 1200 * 100 =
                    // 2.5.
                    cpu = (float) (processTime - prevProcessTime) / (totalTime - prevTotalTime) * 100;
                    prevTotalTime = totalTime;
                    prevProcessTime = processTime;
                } else {
                    prevTotalTime = totalTime;
                    prevProcessTime = processTime;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return cpu;
        } else {
            Process process = null;
            // cpu数目
            int cpuNum = Runtime.getRuntime().availableProcessors();
            try {
                // "-n 1" makes top print a single snapshot and exit, so the read loop below
                // reaches end of stream.
                process = Runtime.getRuntime().exec("top -n 1");
                // 获取到输出流
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // 逐行读取输出
                String line;
                int tempIndex = -1;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (TextUtils.isEmpty(line)) {
                        continue;
                    }
                    // A header line sets the column index. Data lines seen before any header are
                    // skipped because tempIndex is still -1.
                    int headerIndex = findCpuColumn(line);
                    if (headerIndex != -1) {
                        tempIndex = headerIndex;
                        continue;
                    }
                    // A row is taken as this process's row when its trimmed text begins with this
                    // PID.
                    if (line.startsWith(String.valueOf(android.os.Process.myPid())) && tempIndex != -1) {
                        String[] temp = line.split("\\s+");
                        if (temp.length > tempIndex) {
                            String usage = temp[tempIndex];
                            // Strips a trailing percent sign, so "12.5%" parses as 12.5.
                            if (usage.endsWith("%")) {
                                usage = usage.substring(0, usage.lastIndexOf("%"));
                            }
                            cpu = Float.parseFloat(usage);
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (process != null) {
                    process.destroy();
                }
            }
            // For example, 40.0 from top on 8 cores returns 5.0. When no row matched, cpu is still
            // 0.
            return cpu / cpuNum;
        }
    }
}
