package com.aq.sdk.ad;

import static com.aq.sdk.AqTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.AppsFlyerLib;
import com.aq.sdk.AqTestSupport;
import com.aq.sdk.GameSupport;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.plugin.TaldaLiaAdPublisher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AqExtrasRoutes;
import standin.StandInServer;

/** Rewarded video on the Chuangku channel: ext codes 1040/1041/1042 → AbMixSdk → AppAdAll → AppLovin MAX. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private static final String REWARD_PATH = "/pay/taldalia/ad-rewarded-callback";
    private static final String AD_INFO = "{\"roleId\":\"r1\",\"serverId\":\"3\",\"productId\":\"p1\",\"productNum\":1,\"price\":0,\"extension\":\"x\"}";
    private final List<String> game = new ArrayList<>();
    private final TaldaLiaPlatform platform = TaldaLiaPlatform.getInstance();
    private Activity activity;

    @Before
    public void initChuangku() {
        StandInServer.start();
        MaxRewardedAd.loadError = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSupport.initGame(activity, game);
    }

    private void ext(int code, String data) {
        GameSupport.ext(activity, code, data);
    }

    private String result(int code) {
        return GameSupport.result(game, code);
    }

    private void loadUntilReady() {
        ext(1040, "");
        waitFor(() -> {
            game.clear();
            ext(1041, AD_INFO);
            return "onExtendedFunctionInterface [1041, true, ]".equals(result(1041));
        });
    }

    private long afEvents(String name) {
        return AppsFlyerLib.getInstance().events.stream().filter(e -> e.name.equals(name)).count();
    }

    @Test
    public void watchedVideoIsRewardedThroughTheServer() {
        GameSupport.loginGame(activity, game);
        long shows = afEvents("ck_ad_show");
        loadUntilReady();
        ext(1042, "");
        waitFor(() -> result(1042) != null);

        assertEquals("onExtendedFunctionInterface [1042, true, onVideoRewarded]", result(1042));
        Map<String, String> sent = StandInServer.last("/pay/taldalia/ad-rewarded-callback").params();
        assertEquals(AD_INFO, sent.get("extra"));
        assertTrue(AqExtrasRoutes.granted.contains(sent.get("transId")));
        assertEquals(0, activity.getSharedPreferences("adPublisher", Context.MODE_PRIVATE).getAll().size());
        assertEquals(shows + 1, afEvents("ck_ad_show"));
    }

    /** The server refuses the reward (its app key no longer matches the signature): the game must hear "not rewarded". */
    @Test
    public void refusedRewardIsReportedAsFailure() {
        loadUntilReady();
        AqExtrasRoutes.appKey = "rotated-key";
        try {
            ext(1042, "");
            waitFor(() -> result(1042) != null);
        } finally {
            AqExtrasRoutes.appKey = null;
        }
        assertEquals("onExtendedFunctionInterface [1042, false, rewardFail]", result(1042));
    }

    /** The first report gets no reply: the retry 6 s later is granted, the game hears it and the order is cleared. */
    @Test
    public void rewardIsGrantedByTheRetryAfterAnEmptyReply() throws Exception {
        GameSupport.loginGame(activity, game);
        loadUntilReady();
        answerEmpty(1, () -> {
            ext(1042, "");
            waitFor(() -> result(1042) != null);
        });
        assertEquals("onExtendedFunctionInterface [1042, true, onVideoRewarded]", result(1042));
        assertEquals(0, activity.getSharedPreferences("adPublisher", Context.MODE_PRIVATE).getAll().size());
    }

    /** A stored order from an earlier run is sent again at login; no reply, even to the retry: it stays stored. */
    @Test
    public void unansweredStoredOrderIsKeptForTheNextRun() throws Exception {
        SharedPreferences orders = activity.getSharedPreferences("adPublisher", Context.MODE_PRIVATE);
        orders.edit().putString("u1-1", new JSONObject().put("uid", "u1").put("cpAdvId", "ChuangKu").put("extra", AD_INFO).toString()).commit();
        StandInServer.clear();
        answerEmpty(2, () -> {
            GameSupport.loginGame(activity, game);
            waitFor(() -> StandInServer.requests().stream().filter(r -> r.path.equals(REWARD_PATH)).count() == 2);
        });
        Thread.sleep(1000);
        assertTrue(orders.contains("u1-1"));
    }

    /** The reward server answers the first n reports with an empty body while run runs. */
    @SuppressWarnings("unchecked")
    private static void answerEmpty(int n, Runnable run) throws Exception {
        Field routes = StandInServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        StandInServer.Route server = ((Map<String, StandInServer.Route>) routes.get(null)).get(REWARD_PATH);
        AtomicInteger left = new AtomicInteger(n);
        StandInServer.route(REWARD_PATH, req -> left.getAndDecrement() > 0 ? StandInServer.Response.json("") : server.handle(req));
        try {
            run.run();
        } finally {
            StandInServer.route(REWARD_PATH, server);
        }
    }

    /** A failed load is reported (event 542, AppsFlyer ck_ad_load_fail) and retried 12 s later. */
    @Test
    public void failedLoadIsReportedAndRetried() {
        MaxRewardedAd.loadError = new MaxError(204, "No fill");
        StandInServer.clear();
        long fails = afEvents("ck_ad_load_fail");
        ext(1040, "");
        waitFor(() -> StandInServer.requests().stream().anyMatch(r -> r.path.equals("/sdk/event/report") && r.body.contains("\"type\":542")));
        assertTrue(StandInServer.requests().stream().anyMatch(r -> r.path.equals("/sdk/event/report") && r.body.contains("\"type\":542") && r.body.contains("204")));
        assertEquals(fails + 1, afEvents("ck_ad_load_fail"));
        ext(1041, AD_INFO);
        assertEquals("onExtendedFunctionInterface [1041, false, ]", result(1041));

        MaxRewardedAd.loadError = null;
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        ext(1041, AD_INFO);
        assertEquals("onExtendedFunctionInterface [1041, true, ]", result(1041));
    }

    /** One tap on the ad is one ck_ad_click. */
    @Test
    public void clickIsReportedOnce() {
        loadUntilReady();
        long clicks = afEvents("ck_ad_click");
        platform.extendedFunctionInterface(activity, 1042, "");
        MaxRewardedAd.getInstance("local-rewarded-unit", activity).click();
        assertEquals(clicks + 1, afEvents("ck_ad_click"));
    }

    /** The ad plugin (TaldaLiaAdPublisher, type 8) loads and shows through the same rewarded video. */
    @Test
    public void adPublisherPluginLoadsAndRewards() {
        final List<String> results = new ArrayList<>();
        ResultListener listener = new ResultListener() {
            public void onSuccessResult(int code, String msg) { results.add("ok " + msg); }
            public void onFailResult(int code, String msg) { results.add("fail " + msg); }
        };
        TaldaLiaAdPublisher publisher = TaldaLiaAdPublisher.getInstance();
        publisher.loadAd("reward", listener);
        waitFor(() -> publisher.ifLoaded("reward"));
        publisher.showAd("reward", listener);
        waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList("ok onAdLoaded", "ok onVideoRewarded"), results);
    }
}
