package com.taldalia.game.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameInfoUtilsTest {
    @Test
    public void roleLoginStartsPlayTimeServiceAndUploadsToTheSetHost() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> data = new HashMap<>();
        data.put("game_info", "{\"roleID\":\"r1\",\"eventType\":\"roleLogin\"}");
        data.put("user_id", "u1");
        GameInfoUtils.getInstance().startTimeCounter(app, data);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GameExitService.class.getName(), service.getComponent().getClassName());
        for (int i = 0; i < 300 && StandInServer.last("/lelan/sdk_event.gif") == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        StandInServer.Request upload = StandInServer.last("/lelan/sdk_event.gif");
        assertNotNull(upload);
        assertEquals("u1", upload.params().get("user_id"));
        assertEquals("r1", GameInfoUtils.getInstance().getCurrentRoleId());
    }

    @Test
    public void playTimeAddsUpPerRoleAndDay() {
        Application app = RuntimeEnvironment.getApplication();
        GameInfoUtils info = GameInfoUtils.getInstance();
        info.modifyRoleTimeCache(app, "r1", "2026-01-01", 120);
        info.modifyRoleTimeCache(app, "r1", "2026-01-01", 30);
        assertEquals(150, info.getRoleDurationTime(app, "r1", "2026-01-01"));
        info.modifyRoleTimeCache(app, "r1", "2026-01-02", 30);
        assertEquals(30, info.getRoleDurationTime(app, "r1", "2026-01-02"));
        assertEquals(0, info.getRoleDurationTime(app, "r1", "2026-01-01"));
    }
}
