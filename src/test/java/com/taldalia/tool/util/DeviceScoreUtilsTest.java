package com.taldalia.tool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.taldalia.sytools.Bridge;
import com.taldalia.sytools.MainAct;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceScoreUtilsTest {
    private final List<JSONObject> unity = new ArrayList<>();
    private MainAct act;

    @Before
    public void setUp() {
        StandInServer.start();
        Bridge.init(msg -> {
            try {
                synchronized (unity) {
                    assertTrue(msg, Looper.myLooper() == Looper.getMainLooper());
                    unity.add(new JSONObject(msg));
                }
            } catch (Exception e) {
                throw new AssertionError(msg);
            }
        });
        act = Robolectric.buildActivity(MainAct.class).setup().get();
    }

    private JSONObject awaitScore(String args) throws Exception {
        Bridge.getDeviceScore(args);
        for (int i = 0; i < 200 && unity.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, unity.size());
        assertEquals("getDeviceScore", unity.get(0).getString("methodName"));
        return unity.get(0);
    }

    @Test
    public void scoreComesFromTheLookupServer() throws Exception {
        StandInServer.clear();
        JSONObject msg = awaitScore("{\"tier\":\"4\"}");
        assertTrue(msg.toString(), msg.getBoolean("result"));
        JSONObject score = new JSONObject(msg.getString("data"));
        assertEquals("5120", score.getString("score"));
        assertEquals("2300", score.getString("cpu_score"));
        assertEquals("2820", score.getString("gpu_score"));
        assertEquals("3", score.getString("tire"));
        assertNotNull(StandInServer.last("/tools/score/49f5558636f206ba5cc7fd1cf0236485"));
        assertTrue(new File(act.getFilesDir(), "b8e6941aece8497da79d01befb33c02a").exists());
    }

    @Test
    public void badRequestIsReportedAsFailure() throws Exception {
        JSONObject msg = awaitScore("{\"tier\":\"high\"}");
        assertEquals(false, msg.getBoolean("result"));
        assertEquals("query data json error", msg.getString("data"));
    }
}
