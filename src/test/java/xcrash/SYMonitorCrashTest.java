package xcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLDecoder;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class) // TEMP
public class SYMonitorCrashTest {

    static StandInServer.Request await(String path) throws Exception {
        for (int i = 0; i < 400; i++) {
            StandInServer.Request r = StandInServer.last(path);
            if (r != null) return r;
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        throw new AssertionError("nothing reached " + path);
    }

    /** Code 9000 starts the monitor; a Java crash and an error report reach the crash server. */
    @Test
    public void code9000StartsMonitor_crashAndErrorReachServer() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        Thread.UncaughtExceptionHandler none = (t, e) -> { };
        Thread.setDefaultUncaughtExceptionHandler(none);

        SYMonitorCrash.getInstance().init(app, "app-7", null, null);
        Map<String, String> init = await("/exception/init").params();
        assertEquals("app-7", init.get("extra_app_id"));
        for (int i = 0; i < 200 && Thread.getDefaultUncaughtExceptionHandler() == none; i++) Thread.sleep(25);
        SYMonitorCrash.getInstance().setAccountId("u-9");
        SYMonitorCrash.getInstance().setExpandJson("{\"roleID\":\"r1\"}", 1);

        // A Java crash: the capture writes the log, the startup scan reports it and deletes it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        JSONObject crash = new JSONObject(await("/exception/crash-report").body);
        assertEquals("java.lang.IllegalStateException", URLDecoder.decode(crash.getString("singular_name"), "UTF-8"));
        assertEquals("u-9", crash.getString("account_id"));
        assertEquals("dev-42", crash.getJSONObject("detail_info").getString("server_dev_str"));
        for (int i = 0; i < 200 && !j.a().isEmpty(); i++) Thread.sleep(25);
        assertTrue(j.a().isEmpty());

        SYMonitorCrash.getInstance().sendErrorMessage(app, "LUA_ERROR", "attempt to index nil", "stack line 1");
        JSONObject error = new JSONObject(await("/exception/error-report").body);
        assertEquals("attempt+to+index+nil", error.getString("singular_name"));
        assertEquals("u-9", error.getString("account_id"));
        assertEquals("r1", error.getJSONArray("expand").getJSONObject(0).getString("value"));
        assertNotNull(error.getJSONArray("origin_stacks"));
    }

    /** The log written by the capture and the sections appended later are read back. */
    @Test
    public void crashFileSectionsAreReadBack() throws Exception {
        File f = File.createTempFile("tombstone_", ".java.xcrash");
        java.nio.file.Files.write(f.toPath(), ("Crash type: 'java'\nBrand: 'acme'\n"
                + "pid: 12, tid: 34, name: main  >>> com.example <<<\n\njava stacktrace:\njava.lang.Error: x\n\tat A.b(A.java:1)\n\n").getBytes());
        CrashFiles.writeValue(f.getPath(), "expend_data", "{\"server_dev_str\":\"d\"}");
        Map<String, String> map = k.a(f.getPath(), null);
        assertEquals("acme", map.get("Brand"));
        assertEquals("com.example", map.get("pname"));
        assertEquals("java.lang.Error: x\n\tat A.b(A.java:1)", map.get("java stacktrace"));
        assertEquals("{\"server_dev_str\":\"d\"}", map.get("expend_data"));
    }
}
