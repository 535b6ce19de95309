// Stand-in for the native crash capture library (xcrash.m and its init builder m.a_2; the real one
// is an AAR with .so files that can't be had). Only Java crashes are caught here: an uncaught
// exception handler writes a tombstone file into the log dir and calls the Java callback. Native
// crash and ANR capture are not available and do nothing.
package xcrash;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class m {
    static String logDir;
    private static final SimpleDateFormat FMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

    public static class a_2 {
        String appVersion = "";
        String logDir;
        boolean javaRethrow = true;
        e javaCallback;

        public a_2 a(String appVersion) { this.appVersion = appVersion; return this; }
        public a_2 b(String logDir) { this.logDir = logDir; return this; }
        public a_2 c(boolean javaRethrow) { this.javaRethrow = javaRethrow; return this; }
        public a_2 b(e javaCallback) { this.javaCallback = javaCallback; return this; }
        public a_2 c(e nativeCallback) { return this; }
        public a_2 a(e anrCallback) { return this; }
        public a_2 a(boolean v) { return this; }
        public a_2 b(boolean v) { return this; }
        public a_2 d(boolean v) { return this; }
        public a_2 a(int v) { return this; }
        public a_2 b(int v) { return this; }
        public a_2 c(int v) { return this; }
        public a_2 d(int v) { return this; }
        public a_2 e(int v) { return this; }
        public a_2 f(int v) { return this; }
        public a_2 g(int v) { return this; }
        public a_2 h(int v) { return this; }
    }

    public static int a(final Context context, final a_2 p) {
        logDir = p.logDir != null ? p.logDir : context.getCacheDir().getAbsolutePath();
        final long start = System.currentTimeMillis();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable ex) {
                String path = null;
                try {
                    long now = System.currentTimeMillis();
                    StringWriter sw = new StringWriter();
                    ex.printStackTrace(new PrintWriter(sw));
                    File f = new File(logDir, "tombstone_" + now + "_" + p.appVersion + "__" + context.getPackageName() + ".java.xcrash");
                    try (FileWriter w = new FileWriter(f)) {
                        w.write("Tombstone maker: 'java stand-in'\nCrash type: 'java'\n"
                                + "Start time: '" + FMT.format(new Date(start)) + "'\nCrash time: '" + FMT.format(new Date(now)) + "'\n"
                                + "App ID: '" + context.getPackageName() + "'\nApp version: '" + p.appVersion + "'\n"
                                + "Rooted: 'No'\nAPI level: '" + Build.VERSION.SDK_INT + "'\nOS version: '" + Build.VERSION.RELEASE + "'\n"
                                + "Brand: '" + Build.BRAND + "'\nModel: '" + Build.MODEL + "'\nABI: '" + Build.SUPPORTED_ABIS[0] + "'\n"
                                + "pid: " + android.os.Process.myPid() + ", tid: " + t.getId() + ", name: " + t.getName() + "  >>> " + context.getPackageName() + " <<<\n\n"
                                + "java stacktrace:\n" + sw.toString().trim() + "\n\n");
                    }
                    path = f.getAbsolutePath();
                } catch (Exception ignored) {
                }
                if (path != null && p.javaCallback != null) {
                    try {
                        p.javaCallback.a(path, null);
                    } catch (Exception ignored) {
                    }
                }
                if (p.javaRethrow && previous != null) {
                    previous.uncaughtException(t, ex);
                }
            }
        });
        return 0;
    }
}
