package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.aq.sdk.SplashActivity;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sytools.MainAct;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Starts the app as Android does: the manifest's Application, then the launcher activity, which
 * opens the game activity. Prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void appStartsThroughSplashToMainAct() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] Application: " + app.getClass().getName());
        assertTrue(app instanceof TaldaLiaApplication);
        assertSame(app, TaldaLiaSDK.getInstance().getApplication());
        assertTrue(MultiDex.installed);
        System.out.println("[start] TaldaLiaSDK: channel " + TaldaLiaSDK.getInstance().getCurrChannelId()
                + ", dealer " + TaldaLiaSDK.getInstance().getChannelDealer()
                + ", server " + TaldaLiaSDK.getInstance().getTaldaLiaServerURL());
        assertNotNull(TaldaLiaPlugins.getInstance());
        // MonitorLog, ApplicationInformationUtils (through TaldaLiaPlugins) and TaldaLiaPlugins listen for events.
        Field listeners = EventHandler.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        int count = ((List<?>) listeners.get(EventHandler.getInstance())).size();
        System.out.println("[start] TaldaLiaPlugins attached; event listeners: " + count);
        assertTrue(count >= 3);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("[start] launcher: " + splash.getClass().getName());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        System.out.println("[start] game activity: " + main.getClass().getName() + " resumed, Unity current activity "
                + (UnityPlayer.currentActivity == main));
        assertSame(main, UnityPlayer.currentActivity);
        assertTrue(!main.isFinishing());

        // Unity's part: the game's first call.
        TaldaLiaPlatform.getInstance().init(main, (TaldaLiaInitListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TaldaLiaInitListener.class}, (p, m, args) -> {
                    System.out.println("[start] game callback " + m.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // the first screen after init comes up once the server has answered (the privacy screen about a second later)
        for (int i = 0; i < 200 && shadowOf(main).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Intent screen = shadowOf(main).getNextStartedActivity();
        System.out.println("[start] TaldaLiaSDK.init: user plugin " + TaldaLiaUser.getInstance().getUserPluginInstance().getClass().getName()
                + ", next screen " + (screen == null ? null : screen.getComponent().getClassName()));
        assertNotNull(screen);
        assertSame(main, TaldaLiaSDK.getInstance().getContext());
        assertTrue(TaldaLiaUser.getInstance().getUserPluginInstance() instanceof ChuangkuUser);
    }

    /** A splash recreated while it is shown (e.g. the screen turns) opens the game activity once. */
    @Test
    public void recreatedSplashOpensTheGameOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.recreate();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
