package xcrash;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xcrash.core.DeviceInfo;
import xcrash.core.LogEntry;
import xcrash.core.ThreadInfo;

/**
 * Text helpers that turn crash log fields into report fields.
 */
public class CrashUtils {
    private static final Pattern LOG_LINE = Pattern.compile(
            "^(\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+)\\s+(\\d+)\\s+(\\d+)\\s+([VDIWEF])\\s+(.*?)\\s*: (.*)$");

    public static long getUseDuration(long startSec, long nowSec) {
        return startSec > 0 && nowSec >= startSec ? nowSec - startSec : 0;
    }

    /** Logcat threadtime lines: "MM-dd HH:mm:ss.SSS pid tid L tag: text"; other lines are skipped. */
    public static List<LogEntry> parseLogEntries(String logcat) {
        List<LogEntry> list = new ArrayList<>();
        if (TextUtils.isEmpty(logcat)) return list;
        for (String line : logcat.split("\n")) {
            Matcher mt = LOG_LINE.matcher(line.trim());
            if (mt.matches()) {
                list.add(new LogEntry(mt.group(5), mt.group(1), mt.group(2) + "-" + mt.group(3),
                        DeviceInfo.getLogLevelName(mt.group(4)), mt.group(6)));
            }
        }
        return list;
    }

    public static List<ThreadInfo> parseThreads(String javaStack, String crashType, String backtrace,
                                                String otherThreads, String causedBy, String managedBacktrace) {
        List<ThreadInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(javaStack)) list.add(thread("java stacktrace", javaStack));
        if (!TextUtils.isEmpty(backtrace)) list.add(thread("backtrace", backtrace));
        if (!TextUtils.isEmpty(managedBacktrace)) list.add(thread("managed backtrace", managedBacktrace));
        if (!TextUtils.isEmpty(otherThreads)) {
            for (String block : otherThreads.split("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---")) {
                if (!block.trim().isEmpty()) list.add(thread("other thread", block.trim()));
            }
        }
        return list;
    }

    private static ThreadInfo thread(String name, String stack) {
        ThreadInfo t = new ThreadInfo();
        t.setName(name);
        t.setStacks(stack.split("\n"));
        return t;
    }

    /** 10 for ANR (sent to the ANR endpoint), 2 for native, 1 for Java crashes. */
    public static int getSingularType(String crashType, String javaStack, String backtrace, String logcat, long vmSize) {
        if ("anr".equals(crashType)) return 10;
        if ("native".equals(crashType)) return 2;
        return 1;
    }

    /** The exception class (Java) or the signal (native). */
    public static String getSingularName(String signal, String backtrace, String causedBy, String crashType, String javaStack) {
        if (!"native".equals(crashType) && !TextUtils.isEmpty(javaStack)) {
            String first = javaStack.split("\n")[0];
            int i = first.indexOf(':');
            return (i > 0 ? first.substring(0, i) : first).trim();
        }
        return TextUtils.isEmpty(signal) ? "" : signal;
    }

    /** The exception message (Java) or signal and code (native). */
    public static String getSingularExplain(String signal, String code, String causedBy, String backtrace, String crashType, String javaStack) {
        if (!"native".equals(crashType) && !TextUtils.isEmpty(javaStack)) {
            String first = javaStack.split("\n")[0];
            int i = first.indexOf(':');
            return i > 0 ? first.substring(i + 1).trim() : first.trim();
        }
        if (!TextUtils.isEmpty(causedBy)) return causedBy;
        return (TextUtils.isEmpty(signal) ? "" : signal) + (TextUtils.isEmpty(code) ? "" : ", " + code);
    }

    /** Crash time (yyyy-MM-dd'T'HH:mm:ss.SSSZ) in epoch seconds, "" when unreadable. */
    public static String parseTimestamp(String crashTime) {
        long ms = toMillis(crashTime);
        return ms > 0 ? String.valueOf(ms / 1000) : "";
    }

    public static long getDurationSeconds(String startTime, String crashTime) {
        long s = toMillis(startTime), c = toMillis(crashTime);
        return s > 0 && c >= s ? (c - s) / 1000 : 0;
    }

    private static long toMillis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
