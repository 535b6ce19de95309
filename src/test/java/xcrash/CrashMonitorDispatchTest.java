package xcrash;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.verify.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The crash monitor as the SDK's dispatcher reaches it (code 9000, events 991001/991002). */
@RunWith(RobolectricTestRunner.class)
public class CrashMonitorDispatchTest {

    @Test
    public void code9000StartsMonitor_eventsFeedIt() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        Application app = RuntimeEnvironment.getApplication();
        TaldaLiaPlugins.getInstance().handleExtendedFunction(app, 9000, "app-9");
        assertEquals("app-9", SYMonitorCrashTest.await("/exception/init").params().get("extra_app_id"));

        EventHandler.getInstance().onEvent(app, 991001, true, "", new UToken("u-3", "s-3", "name", "tok", ""));
        EventHandler.getInstance().onEvent(app, 991002, true, "{\"serverID\":\"7\"}", null);
        assertEquals("u-3", SYMonitorCrash.getInstance().getAccountId());
        assertEquals("7", SYMonitorCrash.getInstance().getExtendValue("serverID"));
    }
}
