package xcrash.o;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import xcrash.callback.InitCallback2;
import xcrash.core.CrashReporter;

/**
 * Remote config and crash upload, over CrashReporter.
 */
public class f {
    private static final f INSTANCE = new f();

    public static f a() {
        return INSTANCE;
    }

    public void c(String domain) {
        CrashReporter.getInstance().setHost(domain);
    }

    public void a(Application application, String domain, final xcrash.callback.a_2 cb) {
        c(domain);
        CrashReporter.getInstance().init(application, null, new InitCallback2() {
            @Override
            public void onSuccess() {
                cb.a();
            }

            @Override
            public void onFailure() {
                cb.b();
            }
        });
    }

    /** Config applied. */
    public boolean f() {
        return CrashReporter.getInstance().isConfigured();
    }

    public boolean d() {
        return CrashReporter.getInstance().isCrashReportEnabled();
    }

    public boolean c() {
        return CrashReporter.getInstance().isAnrReportEnabled();
    }

    public boolean e() {
        return CrashReporter.getInstance().isErrorReportEnabled();
    }

    public void a(Context context, Map<String, String> map, String logPath, String emergency, boolean isFirst) {
        CrashReporter.getInstance().handleCrashReport(context, map, logPath, emergency, isFirst);
    }
}
