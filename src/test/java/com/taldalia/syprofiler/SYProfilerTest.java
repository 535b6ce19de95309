package com.taldalia.syprofiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.sy.perfermence.PerformanceDataManager;
import com.sy.perfermence.utils.ReportCache;
import com.sy.perfermence.utils.ScreenshotGate;

import java.io.File;

import config.DomainConfig;
import device.monitor.PerfDataTask;
import monitor.PerfReporter;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
// The profiler needs no SDK Application; a plain one keeps the test off the SDK start.
@Config(application = Application.class)
public class SYProfilerTest {

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.clear();
        synchronized (UnityPlayer.messages) {
            UnityPlayer.messages.clear();
        }
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static JSONObject unity(String type) throws Exception {
        for (int i = 0; i < 400; i++) {
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    JSONObject o = new JSONObject(m[2]);
                    if ("APMProfiler".equals(m[0]) && "OnMsg".equals(m[1]) && type.equals(o.optString("type"))) return o;
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        throw new AssertionError("Unity got no " + type);
    }

    private static StandInServer.Request await(String path) throws Exception {
        for (int i = 0; i < 400; i++) {
            StandInServer.Request r = StandInServer.last(path);
            if (r != null) return r;
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        throw new AssertionError("nothing reached " + path);
    }

    private static JSONObject init(String appId) throws Exception {
        SYProfiler.init(appId, "user-1", "{\"inner_version\":\"3.2\",\"quality\":\"high\"}");
        return unity("init");
    }

    /** init, start, a tag, stop: a sampled snapshot reaches the collector, Unity gets the init answer. */
    @Test
    public void sessionSamplesAndReports() throws Exception {
        JSONObject answer = init("app-1");
        assertTrue(answer.getBoolean("status"));
        assertEquals(90, answer.getJSONObject("exceptionArg").getInt("memory_threshold"));
        JSONObject base = new JSONObject(StandInServer.last("/performance/init").body).getJSONObject("baseData");
        assertEquals("3.2", base.getString("inner_version"));
        assertTrue(Long.parseLong(base.getString("totalMemory")) > 0);

        SYProfiler.setUserId("player-5");
        SYProfiler.start();
        SYProfiler.beginTag("battle");
        Thread.sleep(1600);
        SYProfiler.setExpand("{\"guild\":\"g1\"}");
        assertEquals("{\"guild\":\"g1\"}", new JSONObject(await("/performance/extend").body).getString("extendData"));
        SYProfiler.endTag("battle");
        SYProfiler.stop();

        JSONObject data = new JSONObject(await("/collect/performance_data.gif").params().get("performance_data"));
        assertEquals(PerfReporter.getInstance().sessionId, data.getString("sessionId"));
        assertEquals("player-5", data.getString("userId"));
        JSONObject point = data.getJSONArray("perfData").getJSONObject(0);
        JSONArray tags = point.getJSONArray("tagsInfo");
        assertEquals("battle_#finish#", tags.getString(0));
        assertEquals("#stop#", tags.getString(1));
        assertTrue(point.getJSONObject("batteryInfo").has("batteryLevel"));
    }

    /** Opening a second screen keeps the app in front; leaving the app does not. */
    @Test
    public void secondScreenKeepsAppInFront() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = game.get();
        init("app-6");
        game.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        game.stop();
        assertTrue(PerformanceDataManager.getInstance().isFront());
        second.pause().stop();
        assertFalse(PerformanceDataManager.getInstance().isFront());
    }

    /** A session without a switch-check period still sends its snapshot. */
    @Test
    public void snapshotSentWithoutSwitchPeriod() throws Exception {
        init("app-2");
        PerfReporter session = PerfReporter.getInstance();
        session.switchRequestTimer = 0;
        new PerfDataTask(session, 1f, new float[6], 1f, null, 0, "").run();
        assertNotNull(await("/collect/performance_data.gif"));
    }

    /** The periodic switch check turns collection off, and Unity is told so on insertGameInfo. */
    @Test
    public void serverSwitchOffStopsCollection() throws Exception {
        init("app-off");
        PerfReporter session = PerfReporter.getInstance();
        try {
            session.lastCheckTime = 1;
            new PerfDataTask(session, 1f, new float[6], 1f, null, 0, "").run();
            await("/performance/check_switch");
            for (int i = 0; i < 200 && session.switchEnabled; i++) Thread.sleep(25);
            SYProfiler.insertGameInfo("[]");
            assertFalse(unity("stop").getBoolean("status"));
        } finally {
            session.switchEnabled = true;
        }
    }

    /** A threshold screenshot goes up to storage and the next snapshot names it. */
    @Test
    public void thresholdScreenshotIsUploadedAndNamed() throws Exception {
        init("app-4");
        ScreenshotGate.getInstance().lastShotTime = 0;
        ReportCache.getInstance().imageName = "";
        SYProfiler.thresholdMonitorU2N("{\"ts\":\"1700\",\"5\":\"95\"}");
        String name = "1700_{\"5\":\"95\"}.jpeg";
        File stored = null;
        for (int i = 0; i < 200 && stored == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            stored = find(UnityPlayer.currentActivity.getFilesDir(), name);
        }
        assertNotNull(stored);
        assertTrue(stored.getParentFile().getName().equals(PerfReporter.getInstance().sessionId));
        new PerfDataTask(PerfReporter.getInstance(), 1f, new float[6], 1f, null, 0, "").run();
        JSONObject data = new JSONObject(await("/collect/performance_data.gif").params().get("performance_data"));
        assertEquals(name, data.getJSONArray("perfData").getJSONObject(0).getString("image_name"));
    }

    /** A Lua stack goes up to storage and the next snapshot names it. */
    @Test
    public void luaStackIsUploadedAndNamed() throws Exception {
        init("app-5");
        ReportCache.getInstance().jsonNames = "";
        SYProfiler.luaStackMonitorU2N("{\"ts\":\"1800\",\"stack_info\":\"lua: boom\",\"snapshots\":\"0\"}");
        File stored = null;
        for (int i = 0; i < 200 && stored == null; i++) {
            Thread.sleep(25);
            stored = find(UnityPlayer.currentActivity.getFilesDir(), "1800_{}.json");
        }
        assertNotNull(stored);
        new PerfDataTask(PerfReporter.getInstance(), 1f, new float[6], 1f, null, 0, "").run();
        JSONObject data = new JSONObject(await("/collect/performance_data.gif").params().get("performance_data"));
        assertEquals("1800_{}.json", data.getJSONArray("perfData").getJSONObject(0).getString("stack_name"));
    }

    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        for (File f : files) {
            File hit = f.isDirectory() ? find(f, name) : (f.getName().equals(name) ? f : null);
            if (hit != null) return hit;
        }
        return null;
    }

    /** setDomainName decides where the requests go; a plain domain is reached over https. */
    @Test
    public void domainNameIsUsed() throws Exception {
        String before = DomainConfig.baseUrl;
        try {
            SYProfiler.setDomainName("perf.example");
            assertEquals("https://perf.example/", DomainConfig.baseUrl);
            SYProfiler.setDomainName("http://127.0.0.1:" + StandInServer.PORT + "/private");
            assertFalse(init("app-3").getBoolean("status"));
            assertNotNull(StandInServer.last("/private/performance/init"));
        } finally {
            DomainConfig.baseUrl = before;
        }
    }
}
