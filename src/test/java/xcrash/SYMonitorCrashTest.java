package xcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
// The monitor needs no SDK Application; a plain one keeps the test off the SDK start.
@Config(application = Application.class)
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

    /**
     * Starts the monitor the way code 9000 does (TaldaLiaPlugins.initHitbug): by name, with the app
     * id and no domain, so the crash server address comes from the settings.
     */
    static void start(Application app, String appId) throws Exception {
        Class<?> c = Class.forName("xcrash.SYMonitorCrash");
        Object crash = c.getDeclaredMethod("getInstance").invoke(null);
        c.getMethod("init", Application.class, String.class, String.class, Class.forName("xcrash.SYMonitorCrashCallBack"))
                .invoke(crash, app, appId, null, null);
    }

    /** The code-9000 start; a Java crash and an error report reach the crash server. */
    @Test
    public void code9000StartsMonitor_crashAndErrorReachServer() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        Thread.UncaughtExceptionHandler none = (t, e) -> { };
        Thread.setDefaultUncaughtExceptionHandler(none);

        start(app, "app-7");
        Map<String, String> init = await("/exception/init").params();
        assertEquals("app-7", init.get("extra_app_id"));
        for (int i = 0; i < 200 && Thread.getDefaultUncaughtExceptionHandler() == none; i++) Thread.sleep(25);
        SYMonitorCrash.getInstance().setAccountId("u-9");
        SYMonitorCrash.getInstance().setExpandJson("{\"roleID\":\"r1\"}", 1);

        // The screenshot ring captures the current activity every second.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File shots = new File(app.getCacheDir(), "crash_screenshots");
        for (int i = 0; i < 200 && !hasFile(shots); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // A Java crash: the capture writes the log; after the restart the scan reports it and deletes it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // An ANR log left by the same run is reported after the restart too.
        try (FileWriter w = new FileWriter(new File(app.getCacheDir(), "tombstone_1700000000000_1.0.0__" + app.getPackageName() + ".anr.xcrash"))) {
            w.write("Crash type: 'anr'\n\nother threads:\n\"main\" waiting to lock\n\n");
        }
        start(app, "app-7");
        JSONObject crash = new JSONObject(await("/exception/crash-report").body);
        assertEquals("java.lang.IllegalStateException", URLDecoder.decode(crash.getString("singular_name"), "UTF-8"));
        assertEquals("u-9", crash.getString("account_id"));
        assertEquals("dev-42", crash.getJSONObject("detail_info").getString("server_dev_str"));
        assertTrue(crash.getJSONObject("detail_info").getString("video_image").contains(".jpg"));
        for (int i = 0; i < 200 && !j.a().isEmpty(); i++) Thread.sleep(25);
        assertTrue(j.a().isEmpty());
        JSONObject anr = new JSONObject(await("/exception/anr-report").body);
        assertEquals("ANR_EXCEPTION", anr.getString("singular_name"));
        assertEquals("ANR_ANDROID_EXCEPTION", anr.getString("singular_explain"));

        SYMonitorCrash.getInstance().sendErrorMessage(activity, "LUA_ERROR", "attempt to index nil", "stack line 1");
        JSONObject error = new JSONObject(await("/exception/error-report").body);
        assertEquals("attempt+to+index+nil", error.getString("singular_name"));
        assertEquals("u-9", error.getString("account_id"));
        assertEquals("r1", error.getJSONArray("expand").getJSONObject(0).getString("value"));
        // The page trail, newest first, ends with the activity's first step.
        JSONArray pages = error.getJSONArray("page_info");
        assertEquals("create", pages.getJSONObject(pages.length() - 1).getString("step"));
        assertNotNull(error.getJSONArray("origin_stacks"));
        // The error screenshot goes up to storage under the name the report gives.
        String image = error.getString("image_name");
        File stored = new File(app.getFilesDir(), "cos/monitor-files/" + image);
        for (int i = 0; i < 200 && !stored.isFile(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(image, stored.isFile());
    }

    static boolean hasFile(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return false;
        for (File f : files) if (f.isFile() || hasFile(f)) return true;
        return false;
    }

    /** A server that refuses the app turns reporting off: no start notice, error reports stay home. */
    @Test
    public void refusedAppTurnsReportingOff() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> started = new ArrayList<>();
        SYMonitorCrash.getInstance().init(app, "app-off", null, (code, msg, errors) -> started.add(errors));
        await("/exception/init");
        Thread.sleep(500);
        SYMonitorCrash.getInstance().sendErrorMessage(app, "LUA_ERROR", "nil", "stack");
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertTrue(started.isEmpty());
        assertNull(StandInServer.last("/exception/error-report"));
    }
}
