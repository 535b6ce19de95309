package com.aq.sdk.account.activity;

import static com.aq.sdk.AqTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.aq.sdk.AbMixSdk;
import com.aq.sdk.AqTestSupport;
import com.aq.sdk.callback.ILoginCallBack;
import com.aq.sdk.model.AbLoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Account deletion page: the account service's page asks to delete, then closes; the player is signed out. */
@RunWith(RobolectricTestRunner.class)
public class LogoffAccountActivityTest {
    private final List<String> calls = new ArrayList<>();
    private LogoffAccountActivity page;
    private AbLoginResult user;

    @Before
    public void openPage() {
        StandInServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AqTestSupport.initSdk(game);
        AbMixSdk.getInstance().login(new ILoginCallBack() {
            public void onLoginSuccess(AbLoginResult r) { user = r; }
            public void onLoginFail(String c, String m) { }
        });
        AqTestSupport.answerDialog("leaver_" + System.nanoTime());
        waitFor(() -> user != null);
        LogoffAccountActivity.open(game, user.getUid(), user.getToken(), () -> calls.add("logoffClose"));
        Intent intent = shadowOf(game).getNextStartedActivity();
        page = Robolectric.buildActivity(LogoffAccountActivity.class, intent).setup().get();
    }

    private void js(String method) throws Exception {
        WebView web = page.findViewById(page.getResources().getIdentifier("web_logoff_account", "id", page.getPackageName()));
        Object bridge = shadowOf(web).getJavascriptInterface("logoff");
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deletedAccountIsSignedOut() throws Exception {
        WebView web = page.findViewById(page.getResources().getIdentifier("web_logoff_account", "id", page.getPackageName()));
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("/sdk/account/logoff", url.getPath());
        assertEquals(user.getUid(), url.getQueryParameter("userId"));

        StandInServer.clear();
        js("deleteSuc");
        js("logoffClose");
        assertTrue(page.isFinishing());
        waitFor(() -> StandInServer.last("/sdk/account/logout") != null);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void closingWithoutDeletingKeepsTheAccount() throws Exception {
        StandInServer.clear();
        js("logoffClose");
        assertTrue(page.isFinishing());
        assertEquals(1, calls.size());
        Thread.sleep(100);
        assertNull(StandInServer.last("/sdk/account/logout"));
    }
}
