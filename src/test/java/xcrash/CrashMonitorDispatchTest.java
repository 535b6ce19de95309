package xcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.verify.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Map;

import standin.StandInServer;

/**
 * The crash monitor as the SDK's dispatcher reaches it (code 9000, events 991001/991002), started
 * after the game activity is up.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashMonitorDispatchTest {

    @Test
    public void code9000StartsMonitor_eventsFeedIt() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The game activity is up (resumed, handed to the SDK by its init) before it asks for 9000.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TaldaLiaSDK.getInstance().setContext(game);
        TaldaLiaPlugins.getInstance().handleExtendedFunction(game, 9000, "app-9");
        Map<String, String> init = SYMonitorCrashTest.await("/exception/init").params();
        assertEquals("app-9", init.get("extra_app_id"));
        assertEquals("1.0.0", init.get("app_version"));
        // The screenshot ring captures that activity without it pausing and resuming.
        File shots = new File(app.getCacheDir(), "crash_screenshots");
        for (int i = 0; i < 200 && !SYMonitorCrashTest.hasFile(shots); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(SYMonitorCrashTest.hasFile(shots));

        EventHandler.getInstance().onEvent(app, 991001, true, "", new UToken("u-3", "s-3", "name", "tok", ""));
        EventHandler.getInstance().onEvent(app, 991002, true, "{\"serverID\":\"7\"}", null);
        assertEquals("u-3", SYMonitorCrash.getInstance().getAccountId());
        assertEquals("7", SYMonitorCrash.getInstance().getExtendValue("serverID"));
    }
}
