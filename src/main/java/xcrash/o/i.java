package xcrash.o;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import xcrash.core.CrashReporter;
import xcrash.core.DeviceInfo;

/**
 * Reads the monitor settings (assets monitor.properties): crash_host is the crash server's address
 * (host, or a full base URL with its scheme). A domain given to init or setDomainName replaces it.
 */
public class i {
    public static void a(Context context) {
        Map<String, String> settings = DeviceInfo.loadProperties(context, "monitor.properties");
        if (settings != null && !TextUtils.isEmpty(settings.get("crash_host"))) {
            CrashReporter.getInstance().setHost(settings.get("crash_host"));
        }
    }
}
