package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.aq.sdk.data.manager.DataManager;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.plug.AppAd;
import com.facebook.appevents.AppEventsLogger;
import com.taldalia.game.IntegratedataSDK;
import com.taldalia.game.LeLanSDK;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.log.MonitorLog;
import com.taldalia.sdk.platform.TaldaLiaExitListener;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.verify.UToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The LeLan channel selected in the plugin settings: each game job from TaldaLiaPlatform to the
 * game's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class LeLanChannelTest {
    /** The game's listener calls, e.g. "onInitResult [1, init success]". */
    private final List<String> game = new ArrayList<>();
    private final List<Object[]> gameArgs = new ArrayList<>();
    private Activity activity;
    private final TaldaLiaPlatform platform = TaldaLiaPlatform.getInstance();

    /** Switches the plugin settings (taldalia_plugin_config.properties) to the LeLan channel. */
    static void selectLeLan() throws Exception {
        Field f = PluginFactory.class.getDeclaredField("pluginInfo");
        f.setAccessible(true);
        Properties p = (Properties) f.get(PluginFactory.getInstance());
        p.setProperty("APPLICATION_LISTENERS", "com.taldalia.sdk.LeLanApplication,com.taldalia.sdk.ChuangkuApplication");
        p.setProperty("USER_PLUGIN", "com.taldalia.sdk.LeLanUser");
        p.setProperty("PAY_PLUGIN", "com.taldalia.sdk.LeLanPay");
    }

    /**
     * A process started with LeLan selected: com.aq.sdk as new, then the selected application
     * listeners run as TaldaLiaSDK runs them at the app's start.
     */
    private static void appStartedWithLeLan() throws Exception {
        for (Class<?> c : new Class<?>[]{com.aq.sdk.base.factory.PluginFactory.class, AbSdkImpl.class, DataManager.class, AppAd.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        List<IApplicationListener> listeners = PluginFactory.getInstance().createApplicationListeners();
        for (IApplicationListener l : listeners) {
            l.onProxyAttachBaseContext(RuntimeEnvironment.getApplication());
        }
        for (IApplicationListener l : listeners) {
            l.onProxyCreate();
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private boolean got(String call) {
        for (String s : new ArrayList<>(game)) {
            if (s.startsWith(call)) {
                return true;
            }
        }
        return false;
    }

    private Object[] args(String method) {
        for (int i = game.size() - 1; i >= 0; i--) {
            if (game.get(i).startsWith(method + " ")) {
                return gameArgs.get(i);
            }
        }
        return null;
    }

    @Before
    public void initLeLan() throws Exception {
        StandInServer.start();
        selectLeLan();
        LeLanSDK.getInstance().calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the device's id, which activation sends
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        TaldaLiaInitListener listener = (TaldaLiaInitListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TaldaLiaInitListener.class}, (p, m, a) -> {
                    synchronized (game) {
                        game.add(m.getName() + " " + Arrays.toString(a));
                        gameArgs.add(a);
                    }
                    return null;
                });
        platform.init(activity, listener);
        waitFor(() -> got("onInitResult"));
    }

    private void login() throws InterruptedException {
        platform.login(activity);
        waitFor(() -> got("onLoginResult"));
    }

    @Test
    public void initRunsWithoutPrivacyScreen() throws Exception {
        assertEquals("onInitResult [1, init success]", game.get(0));
        assertTrue(TaldaLiaUser.getInstance().getUserPluginInstance() instanceof LeLanUser);
        // server URL without "sdk-test" → 2001; SCREEN_ORIENTATION=LANDSCAPE → 1002
        assertTrue(LeLanSDK.getInstance().calls.contains("initData:2001:1002"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the application listener of the selected channel
        PluginFactory.getInstance().createApplicationListeners().get(0).onProxyCreate();
        assertTrue(LeLanSDK.getInstance().calls.contains("lelanApplicationInit"));
    }

    @Test
    public void initActivatesTheInstallWithRetry() throws Exception {
        waitFor(() -> IntegratedataSDK.getInstance().judgeAct(activity));
        assertTrue(IntegratedataSDK.getInstance().judgeAct(activity));
        assertNotNull(StandInServer.last("/user/active"));
    }

    @Test
    public void loginGivesVerifiedToken() throws Exception {
        login();
        assertEquals(4, args("onLoginResult")[0]);
        UToken token = (UToken) args("onLoginResult")[1];
        assertTrue(token.isSuc());
        assertEquals(StandInServer.last("/user/verifyAccount").params().get("channelID") + "_"
                + activity.getSharedPreferences("lelan_standin", Context.MODE_PRIVATE).getString("uid", ""), token.getUID());
        // role data after login runs through the LeLan channel (logged only)
        UserExtraData role = new UserExtraData();
        role.setDataType(3);
        role.setRoleID("r1");
        platform.submitExtraData(role);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void roleDataBeforeLoginDoesNotCrash() throws Exception {
        // no login verified in this process yet (an earlier test may have logged in)
        Constructor<TaldaLiaSDK> fresh = TaldaLiaSDK.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field token = TaldaLiaSDK.class.getDeclaredField("tokenData");
        token.setAccessible(true);
        token.set(TaldaLiaSDK.getInstance(), token.get(fresh.newInstance()));
        UserExtraData role = new UserExtraData();
        role.setDataType(1);
        platform.submitExtraData(role);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerAndPayReachAnalytics() throws Exception {
        appStartedWithLeLan();
        AppsFlyerLib.getInstance().events.clear();
        AppEventsLogger.events.clear();
        login();
        platform.pay(activity, payParams("cp-7", 600));
        ShadowLooper.idleMainLooper();
        LeLanSDK.getInstance().markPaid("cp-7");
        waitFor(() -> got("onPayResult"));
        assertEquals("ck_complete_registration", AppsFlyerLib.getInstance().events.get(0).name);
        assertEquals(Arrays.asList("ck_complete_registration", "ck_purchase"),
                Arrays.asList(AppEventsLogger.events.get(0).name, AppEventsLogger.events.get(1).name));
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() throws Exception {
        appStartedWithLeLan();
        platform.extendedFunctionInterface(activity, 1040, "");
        waitFor(() -> got("onExtendedFunctionInterface [1040"));
        platform.extendedFunctionInterface(activity, 1041, "");
        platform.extendedFunctionInterface(activity, 1042, "");
        waitFor(() -> got("onExtendedFunctionInterface [1042"));
        assertEquals(Arrays.asList("onExtendedFunctionInterface [1040, true, onAdLoaded]",
                "onExtendedFunctionInterface [1041, true, ]", "onExtendedFunctionInterface [1042, true, onVideoRewarded]"),
                game.subList(1, game.size()));
        assertTrue(MaxRewardedAd.calls.contains("showAd"));
    }

    @Test
    public void switchAccountReachesGame() throws Exception {
        login();
        platform.switchAccount();
        waitFor(() -> got("onSwitchAccount"));
        assertTrue(game.contains("onSwitchAccount null"));
    }

    @Test
    public void logoutAndExitCloseTheGameThroughLeLan() throws Exception {
        platform.logout();
        ShadowLooper.idleMainLooper();
        assertTrue(LeLanSDK.getInstance().calls.contains("exit"));
        assertTrue(activity.isFinishing());
        boolean[] gameExit = {false};
        platform.exitSDK(new TaldaLiaExitListener() {
            @Override
            public void onGameExit() {
                gameExit[0] = true;
            }
        });
        ShadowLooper.idleMainLooper();
        // the channel handles exit itself
        assertFalse(gameExit[0]);
    }

    @Test
    public void realNameReportsTheCodeNotTheAge() throws Exception {
        login();
        platform.realName(activity);
        LeLanSDK.getInstance().completeRealName(27, 20);
        waitFor(() -> got("onRealNameResult"));
        assertEquals(27, args("onRealNameResult")[0]);
        platform.queryAge(0);
        assertEquals(20, args("onQueryAgeResult")[0]);
    }

    @Test
    public void unknownAgeIsMinusOne() throws Exception {
        platform.queryAge(0);
        assertEquals(-1, args("onQueryAgeResult")[0]);
    }

    @Test
    public void scanGoesToLeLan() throws Exception {
        platform.scanningFunction(activity, "qr-123");
        assertTrue(LeLanSDK.getInstance().calls.contains("scan:qr-123"));
    }

    @Test
    public void extendedFunctions() throws Exception {
        platform.extendedFunctionInterface(activity, 1005, "{\"device_token\":\"tok9\"}");
        assertTrue(LeLanSDK.getInstance().calls.contains("setGameToken:tok9"));
        platform.extendedFunctionInterface(activity, 424242, "{}");
        waitFor(() -> got("onExtendedFunctionInterface"));
        assertEquals("onExtendedFunctionInterface [424242, false, method not support]", game.get(game.size() - 1));
    }

    private String ext(int code, String data) throws InterruptedException {
        String prefix = "onExtendedFunctionInterface [" + code + ",";
        synchronized (game) {
            game.clear();
            gameArgs.clear();
        }
        platform.extendedFunctionInterface(activity, code, data);
        waitFor(() -> got(prefix));
        return game.get(0);
    }

    @Test
    public void pushTagsAnswerFromThePushServer() throws Exception {
        assertEquals("onExtendedFunctionInterface [7001, true, {\"code\":0,\"msg\":\"ok\"}]", ext(7001, "vip"));
        assertTrue(ext(7003, "[\"guild\",\"pvp\"]").startsWith("onExtendedFunctionInterface [7003, true,"));
        assertEquals("onExtendedFunctionInterface [7004, true, {\"code\":0,\"data\":[\"vip\",\"guild\",\"pvp\"]}]", ext(7004, ""));
        // the server refuses an empty tag
        assertEquals("onExtendedFunctionInterface [7001, false, {\"code\":1,\"msg\":\"no tag\"}]", ext(7001, ""));
    }

    static PayParams payParams(String orderId, int price) {
        PayParams p = new PayParams();
        p.setProductId("gem60");
        p.setProductName("60 gems");
        p.setProductDesc("gems");
        p.setPrice(price);
        p.setServerId("s1");
        p.setServerName("S1");
        p.setRoleId("r1");
        p.setRoleName("Amy");
        p.setOrderID(orderId);
        return p;
    }

    @Test
    public void payStaysUnpaidUntilPaid() throws Exception {
        login();
        platform.pay(activity, payParams("cp-1", 600));
        ShadowLooper.idleMainLooper();
        assertTrue(LeLanSDK.getInstance().unpaidOrders.containsKey("cp-1"));
        assertFalse(got("onPayResult"));
        LeLanSDK.getInstance().markPaid("cp-1");
        waitFor(() -> got("onPayResult"));
        assertEquals(10, args("onPayResult")[0]);
        assertTrue(((String) args("onPayResult")[1]).contains("\"orderId\":\"cp-1\""));
    }

    @Test
    public void payWithMissingFieldOrZeroPriceIsRefused() throws Exception {
        PayParams missing = payParams("cp-2", 600);
        missing.setRoleName(null);
        platform.pay(activity, missing);
        waitFor(() -> got("onPayResult"));
        assertEquals(12, args("onPayResult")[0]);
        assertTrue(((String) args("onPayResult")[1]).contains("roleName"));
        platform.pay(activity, payParams("cp-3", 0));
        waitFor(() -> game.size() > 2 && args("onPayResult")[0].equals(11));
        assertEquals(11, args("onPayResult")[0]);
        assertFalse(LeLanSDK.getInstance().unpaidOrders.containsKey("cp-3"));
    }

    @Test
    public void serverOrderReplacesTheGameOrderBeforeLeLanPay() throws Exception {
        TaldaLiaSDK.getInstance().getChannelInfo().put("TALDALIA_GET_ORDER", "true");
        try {
            platform.pay(activity, payParams("cp-5", 600));
            waitFor(() -> LeLanSDK.getInstance().unpaidOrders.containsKey("SO1_cp-5"));
            assertEquals("gem60", LeLanSDK.getInstance().unpaidOrders.get("SO1_cp-5").getProductId());
            PayParams noProduct = payParams("cp-6", 600);
            noProduct.setProductId("");
            platform.pay(activity, noProduct);
            waitFor(() -> got("onPayResult"));
            assertEquals("onPayResult [9, no product]", game.get(game.size() - 1));
        } finally {
            TaldaLiaSDK.getInstance().getChannelInfo().put("TALDALIA_GET_ORDER", "false");
        }
    }

    @Test
    public void savedMonitorReportIsResentWhenLeLanInitAgrees() throws Exception {
        Field cached = MonitorLog.class.getDeclaredField("sharedPreferences");
        cached.setAccessible(true);
        cached.set(null, null);
        activity.getSharedPreferences("MonitorLog", Context.MODE_PRIVATE).edit().putString("1700000000",
                "{\"level\":2,\"message\":\"url=x\",\"stack\":\"s\",\"timestamp\":\"1700000000\",\"dataTime\":\"2023-11-14 22:13:20\",\"callTime\":"
                        + System.currentTimeMillis() + "}").commit();
        platform.init(activity, (TaldaLiaInitListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TaldaLiaInitListener.class}, (p, m, a) -> null));
        waitFor(() -> !activity.getSharedPreferences("MonitorLog", Context.MODE_PRIVATE).contains("1700000000"));
        assertEquals("url=x", StandInServer.last("/monitor/report").params().get("message"));
    }
}
