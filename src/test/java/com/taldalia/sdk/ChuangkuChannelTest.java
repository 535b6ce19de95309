package com.taldalia.sdk;

import static com.aq.sdk.AqTestSupport.answerDialog;
import static com.aq.sdk.GameSupport.ext;
import static com.aq.sdk.GameSupport.initGame;
import static com.aq.sdk.GameSupport.loginGame;
import static com.aq.sdk.GameSupport.result;
import static com.aq.sdk.AqTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.aq.sdk.account.activity.LogoffAccountActivity;
import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.internal.AbSdkImpl;
import com.facebook.appevents.AppEventsLogger;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.taldalia.sdk.platform.TaldaLiaPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import standin.StandInServer;

/** The game API on the Chuangku channel: TaldaLiaPlatform → ChuangkuUser/SDK → AbMixSdk → com.aq.sdk. */
@RunWith(RobolectricTestRunner.class)
public class ChuangkuChannelTest {
    private final List<String> game = new ArrayList<>();
    private final List<Integer> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        StandInServer.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a device has an ANDROID_ID, so activation succeeds instead of retrying every 10 s
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        EventHandler.getInstance().addListener((ctx, id, ok, desc, param) -> events.add(id));
    }

    private String last(String prefix) {
        for (int i = game.size() - 1; i >= 0; i--) {
            if (game.get(i).startsWith(prefix)) return game.get(i);
        }
        return null;
    }

    @Test
    public void initRunsPrivacyDeviceIdThenTheSdkServerInit() throws Exception {
        initGame(activity, game);
        assertTrue(events.indexOf(991004) < events.indexOf(991005));
        JSONObject header = new JSONObject(StandInServer.last("/sdk/init").body).getJSONObject("header");
        assertEquals("1", header.getString("appId"));
        assertEquals("100", header.getString("channel"));
        // not yet activated (judgeAct false): the activation request goes out
        waitFor(() -> StandInServer.last("/user/active") != null);
    }

    @Test
    public void loginIsVerifiedAndFires991001() throws Exception {
        initGame(activity, game);
        events.clear();
        loginGame(activity, game);
        assertTrue(events.contains(991001));
        JSONObject sent = new JSONObject(StandInServer.last("/user/verifyAccount").params().get("extension"));
        assertEquals(AbSdkImpl.getInstance().getUserId(), sent.getString("userId"));
        assertEquals("guest", sent.getJSONArray("accountList").getJSONObject(0).getString("type"));
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View e = find(((ViewGroup) v).getChildAt(i), type);
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The password test login dialog (settings isTest=1): types name and password, presses 登录. */
    private Dialog passwordLogin(String name, String password) throws Exception {
        TaldaLiaPlatform.getInstance().login(activity);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText user = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
        user.setText(name);
        ((EditText) ((ViewGroup) user.getParent()).getChildAt(1)).setText(password);
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        return dialog;
    }

    @Test
    public void testLoginUsesPasswordAndRefusesAWrongOne() throws Exception {
        initGame(activity, game);
        Properties test = new Properties();
        test.load(activity.getAssets().open("developer_config.properties"));
        test.setProperty("isTest", "1");
        AbSdkImpl.getInstance().setSdkParams(new SdkConfig(test));
        String name = "tester" + System.nanoTime();
        Dialog first = passwordLogin(name, "secret");
        waitFor(() -> !first.isShowing() && last("onLoginResult [4") != null);
        Dialog second = passwordLogin(name, "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("wrong password(1004)", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isShowing());
    }

    @Test
    public void accountCenterSwitchesAndBindsTheAccount() throws Exception {
        initGame(activity, game);
        loginGame(activity, game);
        String firstUser = AbSdkImpl.getInstance().getUserId();

        AppEventsLogger.events.clear();
        ext(activity, 1004, "");
        answerDialog("me@example.org");
        waitFor(() -> result(game, 1004) != null);
        assertTrue(result(game, 1004).startsWith("onExtendedFunctionInterface [1004, true, [{\"type\":\"guest\""));
        ext(activity, 1004, "");
        answerDialog("me2@example.org");
        waitFor(() -> game.stream().filter(s -> s.startsWith("onExtendedFunctionInterface [1004, true")).count() == 2);
        // only the account's first bind is a first bind
        assertEquals(1, AppEventsLogger.events.stream().filter(e -> e.name.equals("ck_first_banding")).count());
        ext(activity, 1025, "");
        assertEquals("onExtendedFunctionInterface [1025, true, ]", result(game, 1025));

        ext(activity, 1016, "");
        AlertDialog center = ShadowAlertDialog.getLatestAlertDialog();
        shadowClickItem(center, 0);
        answerDialog("other" + System.nanoTime());
        waitFor(() -> game.contains("onSwitchAccount null"));
        TaldaLiaPlatform.getInstance().login(activity);
        waitFor(() -> game.stream().filter(s -> s.startsWith("onLoginResult [4")).count() == 2);
        assertFalse(firstUser.equals(AbSdkImpl.getInstance().getUserId()));
    }

    @Test
    public void loginOffersLineAndLineSignsThePlayerIn() throws Exception {
        initGame(activity, game);
        TaldaLiaPlatform.getInstance().login(activity);
        ShadowLooper.idleMainLooper();
        EditText name = (EditText) find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class);
        Button line = (Button) ((ViewGroup) name.getParent()).getChildAt(1);
        assertEquals("line", line.getText().toString());
        line.performClick();
        ShadowActivity.IntentForResult screen = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LineLoginApi.ACTION_LOGIN, screen.intent.getAction());
        // LINE's login screen answers to the game activity, which hands the result to the SDK (MainAct)
        TaldaLiaSDK.getInstance().onActivityResult(screen.requestCode, Activity.RESULT_OK,
                LineLoginApi.resultIntent(LineLoginResult.success("U" + System.nanoTime(), "Amy", "line-token")));
        waitFor(() -> last("onLoginResult [4") != null);
        assertEquals("line", new JSONObject(StandInServer.last("/sdk/account/login").body).getString("type"));
    }

    @Test
    public void accountCenterOpensAccountDeletion() throws Exception {
        initGame(activity, game);
        loginGame(activity, game);
        ext(activity, 1016, "");
        shadowClickItem(ShadowAlertDialog.getLatestAlertDialog(), 3);
        Intent page = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LogoffAccountActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AbSdkImpl.getInstance().getUserId(), page.getStringExtra("userId"));
    }

    private static void shadowClickItem(AlertDialog dialog, int index) {
        org.robolectric.Shadows.shadowOf(dialog).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchAccountSignsOutAndTellsTheGame() throws Exception {
        initGame(activity, game);
        loginGame(activity, game);
        TaldaLiaPlatform.getInstance().switchAccount();
        waitFor(() -> game.contains("onSwitchAccount null"));
        assertEquals("", AbSdkImpl.getInstance().getUserId());
    }

    @Test
    public void roleDataReachesTheAccountService() throws Exception {
        initGame(activity, game);
        loginGame(activity, game);
        TaldaLiaPlatform.getInstance().extEventFunc("{\"type\":101,\"eventType\":\"createRole\",\"serverID\":\"7\","
                + "\"serverName\":\"S7\",\"roleID\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\",\"roleCTime\":\"1700000000\"}");
        waitFor(() -> StandInServer.last("/sdk/account/role") != null);
        JSONObject role = new JSONObject(StandInServer.last("/sdk/account/role").body);
        assertEquals(101, role.getInt("type"));
        assertEquals("7", role.getString("serverId"));
        assertEquals("r1", role.getString("roleId"));
        assertEquals(AbSdkImpl.getInstance().getUserId(), role.getString("userId"));
    }

    @Test
    public void loginWithoutAccountListStillReachesTheGame() throws Exception {
        initGame(activity, game);
        TaldaLiaPlatform.getInstance().login(activity);
        ShadowLooper.idleMainLooper();
        AbSdkImpl.getInstance().onLoginSuccess(new com.aq.sdk.model.AbLoginResult("u9", "100", "t9", "1"));
        waitFor(() -> last("onLoginResult [4") != null);
        assertEquals("100_u9", TaldaLiaSDK.getInstance().getSDKUserID());
    }

    @Test
    public void exitAndLogoutAskBeforeClosingTheGame() throws Exception {
        initGame(activity, game);
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                TaldaLiaPlatform.getInstance().exitSDK(() -> game.add("onGameExit"));
            } else {
                TaldaLiaPlatform.getInstance().logout();
            }
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("退出游戏", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
    }

    /** Ext 114 asks whether the channel supports a method: the game gets the answer. */
    @Test
    public void methodCheckAnswersTheGame() {
        initGame(activity, game);
        ext(activity, 114, "login");
        assertEquals("onExtendedFunctionInterface [114, true, ]", result(game, 114));
        ext(activity, 114, "pay");
        assertEquals("onExtendedFunctionInterface [114, false, ]", result(game, 114));
    }

    @Test
    public void gettersReadTheChannelSettings() {
        assertEquals("100", TaldaLiaPlatform.getInstance().getCurrChannel(activity));
        assertEquals("1001", TaldaLiaPlatform.getInstance().getSubChannel(activity));
        assertEquals("chungku", TaldaLiaPlatform.getInstance().getChannelDealer(activity));
        assertNotNull(TaldaLiaPlatform.getInstance().getConfig(activity, "TALDALIA_APPID", 0));
    }
}
