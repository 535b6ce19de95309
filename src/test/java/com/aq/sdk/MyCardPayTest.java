package com.aq.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.aq.sdk.callback.IPayCallBack;
import com.aq.sdk.model.PayInfo;
import com.aq.sdk.model.PayResult;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.platform.TaldaLiaPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.LeLanRoutes;
import standin.StandInServer;

/**
 * Pay on the Chuangku channel: TaldaLiaPlatform.pay → ChuangkuSDK → AbMixSdk → MyCardPay →
 * MyCard pay page → order query → the game's onPayResult; and the product list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardPayTest {
    private final List<String> game = new ArrayList<>();
    private Activity activity;
    private final TaldaLiaPlatform platform = TaldaLiaPlatform.getInstance();

    @Before
    public void initChuangku() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        PrivacyActivity.approveCallbacked = false;
        // privacy agreement already accepted (server version "1"): no popup
        activity.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).edit().putString("acceptedVersions", "1").commit();
        platform.init(activity, (TaldaLiaInitListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TaldaLiaInitListener.class}, (p, m, a) -> {
                    game.add(m.getName() + " " + Arrays.toString(a));
                    return null;
                }));
        waitFor("onInitResult [1");
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private void waitFor(String prefix) throws InterruptedException {
        waitUntil(() -> last(prefix) != null);
        assertNotNull("no " + prefix + " in " + game, last(prefix));
    }

    private String last(String prefix) {
        for (int i = game.size() - 1; i >= 0; i--) {
            if (game.get(i).startsWith(prefix)) {
                return game.get(i);
            }
        }
        return null;
    }

    /** Pays on the platform and returns the MyCard pay page it opens. */
    private MyCardPayActivity payAndOpenPage(String cpOrderId) throws InterruptedException {
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setProductName("60 gems");
        params.setProductDesc("gems");
        params.setPrice(600);
        params.setServerId("1");
        params.setServerName("S1");
        params.setRoleId("r1");
        params.setRoleName("Amy");
        params.setOrderID(cpOrderId);
        platform.pay(activity, params);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCardPayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyCardPayActivity.class, intent).setup().get();
    }

    /** The MyCard page loads, then moves on to its return page. */
    private static void finishPage(MyCardPayActivity page) {
        FrameLayout web = page.findViewById(page.getResources().getIdentifier("web", "id", page.getPackageName()));
        WebView view = (WebView) web.getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        assertTrue(!page.isFinishing());
        shadowOf(view).getWebViewClient().onPageFinished(view, StandInServer.BASE + "/mycard/return");
        assertTrue(page.isFinishing());
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void unpaidMyCardOrderIsReportedAsPayFailure() throws Exception {
        MyCardPayActivity page = payAndOpenPage("cp-u1");
        String url = page.getIntent().getStringExtra("url");
        assertTrue(fetch(url).contains("CKcp-u1: not paid"));
        finishPage(page);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor("onPayResult");
        assertTrue(last("onPayResult").startsWith("onPayResult [11, mycard order not paid"));
    }

    @Test
    public void paidMyCardOrderReachesTheGame() throws Exception {
        MyCardPayActivity page = payAndOpenPage("cp-p1");
        LeLanRoutes.markMyCardPaid("CKcp-p1");
        finishPage(page);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor("onPayResult");
        assertEquals("onPayResult [10, cp-p1]", last("onPayResult"));
    }

    @Test
    public void productListReachesTheGame() throws Exception {
        platform.extendedFunctionInterface(activity, 3005, "");
        waitFor("onExtendedFunctionInterface [3005");
        assertTrue(last("onExtendedFunctionInterface").contains("\"code\":\"TWD\""));
    }

    @Test
    public void newOrderWithoutProductFailsPay() throws Exception {
        // a pay without a server pre-order: MyCard asks the SDK server for a new order
        PayInfo info = new PayInfo();
        info.setCpOrderId("cp-n1");
        info.setCpPrice(100);
        List<String> result = new ArrayList<>();
        AbMixSdk.getInstance().pay(info, new IPayCallBack() {
            public void onPaySuccess(PayResult r) { result.add("paid"); }
            public void onPayFail(String code, String msg) { result.add("fail " + msg); }
        });
        waitUntil(() -> !result.isEmpty());
        assertEquals("fail productId and channelCode are required", result.get(0));
        info.setCpProductId("gem60");
        AbMixSdk.getInstance().pay(info, null);
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").contains("/mycard/pay?orderId=MC"));
    }
}
