package com.aq.sdk.data;

import static com.aq.sdk.AqTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.aq.sdk.AbMixSdk;
import com.aq.sdk.AqTestSupport;
import com.aq.sdk.callback.ILoginCallBack;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.model.UserRoleInfo;
import com.aq.sdk.plug.AppEvents;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsFanOutTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void clearEvents() {
        AppEventsLogger.events.clear();
        AppsFlyerLib.getInstance().events.clear();
        FirebaseAnalytics.getInstance(app).events.clear();
        TikTokBusinessSdk.events.clear();
    }

    private List<String> fb() {
        List<String> names = new ArrayList<>();
        for (AppEventsLogger.Event e : AppEventsLogger.events) names.add(e.name);
        return names;
    }

    private List<String> af() {
        List<String> names = new ArrayList<>();
        for (AppsFlyerLib.Event e : AppsFlyerLib.getInstance().events) names.add(e.name);
        return names;
    }

    private List<String> firebase() {
        List<String> names = new ArrayList<>();
        for (FirebaseAnalytics.Event e : FirebaseAnalytics.getInstance(app).events) names.add(e.name);
        return names;
    }

    private List<String> tiktok() {
        List<String> names = new ArrayList<>();
        for (TTBaseEvent e : TikTokBusinessSdk.events) names.add(e.getEventName());
        return names;
    }

    /** SDK init, a new player's sign-in and a role login reach all four platforms. */
    @Test
    public void initSignInAndRoleEventsReachEveryPlatform() {
        clearEvents();
        AqTestSupport.initSdk(activity);
        final List<AbLoginResult> logins = new ArrayList<>();
        AbMixSdk.getInstance().login(new ILoginCallBack() {
            public void onLoginSuccess(AbLoginResult r) { logins.add(r); }
            public void onLoginFail(String c, String m) { }
        });
        AqTestSupport.answerDialog("fan_" + System.nanoTime());
        waitFor(() -> !logins.isEmpty());
        UserRoleInfo role = new UserRoleInfo();
        role.setRoleId("r7");
        role.setServerId(3);
        role.setRoleLevel("12");
        AbMixSdk.getInstance().setEvent(315, "", role);

        for (List<String> names : List.of(fb(), af(), firebase(), tiktok())) {
            assertEquals(names.toString(), List.of("ck_install", "ck_complete_registration", "ck_login", "ck_login_role"), names);
        }
        String uid = logins.get(0).getUid();
        assertEquals(uid, AppEventsLogger.events.get(1).params.getString("userId"));
        assertEquals(uid, AppsFlyerLib.getInstance().events.get(2).customerUserId);
        AppEventsLogger.Event loginRole = AppEventsLogger.events.get(3);
        assertEquals("r7", loginRole.params.getString("roleId"));
        assertEquals("3", loginRole.params.getString("serverId"));
        assertEquals(uid, loginRole.params.getString("userId"));
    }

    /** A purchase goes to Facebook, Firebase and TikTok with the price in units; AppsFlyer gets it from the server. */
    @Test
    public void purchaseIsNotSentToAppsFlyer() {
        AqTestSupport.initSdk(activity);
        clearEvents();
        PayInfo pay = new PayInfo();
        pay.setSdkOrderId("o-1");
        pay.setCpPrice(648);
        pay.setCurrency("TWD");
        pay.setCpProductId("gem_60");
        AppEvents.getInstance().paySuccess(pay);

        assertEquals(List.of("ck_purchase"), fb());
        assertEquals(List.of("ck_purchase"), firebase());
        assertEquals(List.of("ck_purchase"), tiktok());
        assertTrue(af().isEmpty());
        assertEquals("6.48", AppEventsLogger.events.get(0).params.getString("price"));
        assertEquals(6.48, FirebaseAnalytics.getInstance(app).events.get(0).params.getDouble(FirebaseAnalytics.Param.VALUE), 1e-9);
        assertEquals("TWD", TikTokBusinessSdk.events.get(0).getProperties().get("currencyCode"));
    }

    /** The install event goes out once per install, not once per start. */
    @Test
    public void installOnceIsSentOnlyOnFirstStart() {
        assertTrue(fb().contains("ck_install_once"));
        clearEvents();
        AbMixSdk.getInstance().onAppCreate(app);
        assertFalse(fb().contains("ck_install_once"));
        assertFalse(af().contains("ck_install_once"));
        assertFalse(firebase().contains("ck_install_once"));
        assertFalse(tiktok().contains("ck_install_once"));
    }

    /** Firebase Remote Config's will_pay flag becomes an event once fetched; will_lost unset sends nothing. */
    @Test
    public void remoteConfigFlagsBecomeEvents() {
        FirebaseRemoteConfig.serverValues.put("will_pay", "true");
        FirebaseRemoteConfig.serverValues.remove("will_lost");
        AqTestSupport.initSdk(activity);
        waitFor(() -> firebase().contains("will_pay"));
        assertFalse(firebase().contains("will_lost"));
        FirebaseRemoteConfig.serverValues.clear();
    }
}
