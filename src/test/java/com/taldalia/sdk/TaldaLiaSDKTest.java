package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.verify.UToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TaldaLiaSDKTest {
    private final List<UToken> auths = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.clear();
        // Records onAuthResult; every other listener call is ignored.
        TaldaLiaSDK.getInstance().setSDKListener((ITaldaLiaSDKListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ITaldaLiaSDKListener.class}, (p, m, args) -> {
                    if (m.getName().equals("onAuthResult")) {
                        auths.add((UToken) args[0]);
                    }
                    return null;
                }));
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int event, boolean ok, String desc, Object param) {
                if (event == 991001) {
                    events.add(param);
                }
            }
        });
    }

    private void waitForAuth() throws InterruptedException {
        for (int i = 0; i < 200 && auths.isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, auths.size());
    }

    @Test
    public void settingsChooseTheChuangkuChannel() {
        assertSame(RuntimeEnvironment.getApplication(), TaldaLiaSDK.getInstance().getApplication());
        assertEquals("http://127.0.0.1:18090", TaldaLiaSDK.getInstance().getTaldaLiaServerURL());
        assertEquals(100, TaldaLiaSDK.getInstance().getCurrChannelId());
        assertTrue(PluginFactory.getInstance().createApplicationListeners().get(0) instanceof ChuangkuApplication);
        assertTrue(PluginFactory.getInstance().initPlugin(2) instanceof ChuangkuPay);
    }

    @Test
    public void gameActivityEventsReachTheChannelCallback() {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        TaldaLiaSDK.getInstance().init(game.get());
        final List<String> seen = new ArrayList<>();
        TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                seen.add("pause");
            }

            @Override
            public void onStop() {
                seen.add("stop");
            }

            @Override
            public void onRestart() {
                seen.add("restart");
            }

            @Override
            public void onResume() {
                seen.add("resume");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add("result" + requestCode);
            }
        });
        game.pause().stop().restart().resume();
        TaldaLiaSDK.getInstance().onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("pause", "stop", "restart", "resume", "result7"), seen);
    }

    @Test
    public void refusedLoginGivesFailedTokenAndNoEvent() throws Exception {
        TaldaLiaSDK.getInstance().onLoginResult("{\"userId\":\"u8\",\"token\":\"\"}");
        waitForAuth();
        assertFalse(auths.get(0).isSuc());
        assertTrue(events.isEmpty());
    }
}
