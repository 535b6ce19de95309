package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.aq.sdk.SplashActivity;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sytools.MainAct;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * Starts the app as Android does: the manifest's Application, then the launcher activity, which
 * opens the game activity. Prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void appStartsThroughSplashToMainAct() {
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
    }
}
