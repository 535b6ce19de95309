package com.taldalia.sdk.extension.plugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.ExtendedFunctionTest;
import com.taldalia.sdk.extension.plugin.data.MidData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The privacy consent popup as ChuangkuSDK.initSDK starts it (PrivacyActivity.checkAndShowAgreement)
 * against the server stand-in, whose agreements are at version "1".
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {
    private static final List<Integer> events = new ArrayList<>();
    private static boolean listening;
    private Activity game;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.clear();
        game = ExtendedFunctionTest.gameActivity();
        if (!listening) {
            listening = true;
            EventHandler.getInstance().addListener((ctx, id, ok, desc, param) -> events.add(id));
        }
        events.clear();
        PrivacyActivity.approveCallbacked = false;
        MidData.setPrivacyData("");
    }

    @After
    public void tearDown() {
        TaldaLiaSDK.getInstance().getChannelInfo().put("TALDALIA_SERVER_URL", StandInServer.BASE);
    }

    private void accepted(String version) {
        game.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).edit().putString("acceptedVersions", version).commit();
    }

    /** Runs the check and returns the popup it opens on the game activity. */
    private PrivacyActivity popup() throws InterruptedException {
        PrivacyActivity.checkAndShowAgreement();
        return openedPopup();
    }

    private PrivacyActivity openedPopup() throws InterruptedException {
        for (int i = 0; i < 300 && shadowOf(game).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    private static <T extends View> T view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    @Test
    public void agreeingSendsEventAndSavesTheVersion() throws Exception {
        accepted("notSet");
        PrivacyActivity popup = popup();
        assertEquals("用户协议和隐私政策", ((TextView) view(popup, "privacy_title")).getText().toString());
        view(popup, "sy_btn_agree").performClick();
        assertTrue(events.contains(991004));
        assertTrue(popup.isFinishing());
        assertEquals("1", game.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).getString("acceptedVersions", ""));

        PrivacyActivity.approveCallbacked = false;
        events.clear();
        PrivacyActivity.checkAndShowAgreement();
        assertTrue(events.contains(991004));
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void refusingTwiceEndsTheGame() throws Exception {
        accepted("notSet");
        PrivacyActivity popup = popup();
        view(popup, "sy_btn_disagree").performClick();
        assertEquals("温馨提示", ((TextView) view(popup, "privacy_title")).getText().toString());
        assertEquals(View.VISIBLE, view(popup, "privacy_hint_icon").getVisibility());
        view(popup, "sy_btn_disagree").performClick();
        assertTrue(events.contains(991008));
        assertTrue(popup.isFinishing());
        assertTrue(game.isFinishing());
    }

    @Test
    public void newServerVersionShowsTheUpdatePopupOnResume() throws Exception {
        accepted("0");
        TaldaLiaSDK.getInstance().onPause();
        TaldaLiaSDK.getInstance().onResume();
        PrivacyActivity popup = openedPopup();
        assertEquals("温馨提示", ((TextView) view(popup, "privacy_title")).getText().toString());
        assertEquals("退出游戏", ((TextView) view(popup, "sy_btn_disagree")).getText().toString());
    }

    @Test
    public void agreementLinkOpensTheDetailPage() throws Exception {
        accepted("notSet");
        PrivacyActivity popup = popup();
        TextView content = view(popup, "tv_agreement_content");
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent detail = shadowOf(popup).getNextStartedActivity();
        assertEquals(PrivacyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("用户服务协议", detail.getStringExtra("title"));

        PrivacyDetailActivity page = Robolectric.buildActivity(PrivacyDetailActivity.class, detail).setup().get();
        assertEquals(detail.getStringExtra("url"), shadowOf((WebView) view(page, "wv_protocol_content")).getLastLoadedUrl());
        assertEquals("用户服务协议", ((TextView) view(page, "privacy_title")).getText().toString());
        view(page, "sy_btn_protocol").performClick();
        assertTrue(page.isFinishing());
    }

    private void waitForEvent() throws InterruptedException {
        for (int i = 0; i < 300 && !events.contains(991004); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void failedFetchIsAskedAgainNextTime() throws Exception {
        accepted("1");
        TaldaLiaSDK.getInstance().getChannelInfo().put("TALDALIA_SERVER_URL", "http://127.0.0.1:1");
        PrivacyActivity.checkAndShowAgreement();
        waitForEvent();
        assertTrue(events.contains(991004));

        TaldaLiaSDK.getInstance().getChannelInfo().put("TALDALIA_SERVER_URL", StandInServer.BASE);
        PrivacyActivity.approveCallbacked = false;
        events.clear();
        PrivacyActivity.checkAndShowAgreement();
        waitForEvent();
        assertNotNull(StandInServer.last("/extra/package/info"));
        assertTrue(events.contains(991004));
    }
}
