package com.taldalia.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taldalia.crash.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    private static StandInServer.Request waitFor(String path) throws InterruptedException {
        for (int i = 0; i < 100 && StandInServer.last(path) == null; i++) Thread.sleep(100);
        return StandInServer.last(path);
    }

    /** J11: a thread dies; the report is saved, signed and uploaded, then the previous handler runs. */
    @Test
    public void uncaughtExceptionIsUploadedThenHandedOn() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Throwable> previous = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
        CrashHandler.getInstance().init(app, "9.9.1", true);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom", new ArithmeticException("root"));
        });
        worker.start();
        worker.join(10000);

        StandInServer.Request req = waitFor("/index.php/monitor/client");
        assertNotNull("crash report reached the crash server stand-in", req);
        Map<String, String> p = req.params();
        assertEquals("psdk", p.get("product_name"));
        assertEquals(MD5Utils.md5("psdk" + p.get("date_time") + "YOUR_PSDK_KEY"), p.get("sign"));
        JSONObject info = new JSONObject(p.get("data")).getJSONArray("data").getJSONObject(0);
        assertEquals("java.lang.IllegalStateException: boom", info.getString("error_mesage"));
        assertTrue(info.getString("error_stack").contains("ArithmeticException: root"));
        assertEquals("{\"sdk_ver\":\"9.9.1\"}", info.getString("extension"));
        assertEquals(app.getPackageName(), info.getString("package_name"));
        assertTrue(previous.get() instanceof IllegalStateException);
    }

    /** The app's start installs the handler: a thread that dies is reported with the app's version. */
    @Test
    public void appStartInstallsIt() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("at start");
        });
        worker.start();
        worker.join(10000);
        StandInServer.Request req = waitFor("/index.php/monitor/client");
        assertNotNull(req);
        JSONObject info = new JSONObject(req.params().get("data")).getJSONArray("data").getJSONObject(0);
        assertEquals("java.lang.IllegalStateException: at start", info.getString("error_mesage"));
        assertEquals("1.0.0", info.getString("client_ver"));
    }

    /** With no handler before it (a bare process), the crash is still reported and the handler ends quietly. */
    @Test
    public void noPreviousHandlerDoesNotThrow() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), "1", false);
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException("x"));
        StandInServer.Request req = waitFor("/index.php/monitor/client");
        assertNotNull(req);
        assertEquals(MD5Utils.md5("psdk" + req.params().get("date_time") + "YOUR_DEBUG_KEY"), req.params().get("sign"));
    }
}
