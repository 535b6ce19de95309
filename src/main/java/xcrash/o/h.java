package xcrash.o;

import android.content.Context;

import xcrash.core.CrashReportBuilder;
import xcrash.core.ExtraMessageReporter;

/**
 * The game's extra message: kept in memory, noted in the crash log when a crash is written, and
 * uploaded with the crash report.
 */
public class h {
    private static final h INSTANCE = new h();
    private String info = "";

    public static h a() {
        return INSTANCE;
    }

    public void a(String keyAndValues) {
        info = keyAndValues == null ? "" : keyAndValues;
    }

    /** At crash time: note the screenshot names and the extra message's upload key in the log. */
    public void b(String logPath) {
        CrashReportBuilder.getInstance().saveImageName(logPath);
        CrashReportBuilder.getInstance().saveVideoIdName(logPath);
        ExtraMessageReporter.getInstance().setBasePath(logPath);
        ExtraMessageReporter.getInstance().upload(info);
    }

    public void a(Context context, String fileInfo, String fileName) {
        ExtraMessageReporter.getInstance().writeExtraMessage(context, fileInfo, fileName);
    }
}
