package com.taldalia.sdk.extension.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.taldalia.sdk.LeLanUser;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.extension.plugin.debug.ExtFunctionMockDataHandler;
import com.taldalia.sdk.extension.plugin.activity.PrivacyDetailActivity;
import com.taldalia.sdk.extension.plugin.activityresult.ActResultRequest;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sytools.MainAct;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * The game's extended-function calls through TaldaLiaPlatform → TaldaLiaUser → LeLanUser (the user
 * plugin that routes to TaldaLiaPlugins) to the answer the game's listener gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtendedFunctionTest {
    /** Answers the game got: {code, ok, data}. */
    static final List<Object[]> answers = new ArrayList<>();
    private Activity activity;

    /** Makes the activity the game activity and records the answers the game's listener gets. */
    public static Activity gameActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TaldaLiaSDK.getInstance().setContext(activity);
        answers.clear();
        TaldaLiaSDK.getInstance().setSDKListener((ITaldaLiaSDKListener) Proxy.newProxyInstance(
                ExtendedFunctionTest.class.getClassLoader(), new Class<?>[]{ITaldaLiaSDKListener.class}, (p, m, args) -> {
                    if (m.getName().equals("onExtendedFunctionInterface")) {
                        answers.add(args);
                    }
                    return null;
                }));
        return activity;
    }

    /** Waits (running the main looper) for the answer to code. */
    static Object[] answer(int code) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            for (Object[] a : new ArrayList<>(answers)) {
                if ((int) a[0] == code) return a;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to " + code);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clear();
        activity = gameActivity();
        Field f = TaldaLiaUser.class.getDeclaredField("userPlugin");
        f.setAccessible(true);
        f.set(TaldaLiaUser.getInstance(), new LeLanUser(activity));
    }

    @After
    public void tearDown() {
        TaldaLiaSDK.getInstance().getChannelInfo().put("TALDALIA_SERVER_URL", StandInServer.BASE);
    }

    private Object[] call(int code, String json) throws InterruptedException {
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, code, json);
        return answer(code);
    }

    @Test
    public void clipboardCodesWriteAndReadBack() throws Exception {
        assertEquals(true, call(1052, "invite-42")[1]);
        Object[] read = call(1053, "");
        assertEquals(true, read[1]);
        assertEquals("invite-42", read[2]);
    }

    @Test
    public void serverQueriesAnswerWithTheServersData() throws Exception {
        Object[] score = call(1019, "high");
        assertEquals(true, score[1]);
        assertEquals("high", new JSONObject((String) score[2]).getString("tier"));
        Map<String, String> sent = StandInServer.last("/extra/device/score").params();
        assertEquals("high", sent.get("tier"));
        assertNotNull(sent.get("sign"));

        assertEquals(true, call(1051, "")[1]);
        Object[] group = call(1006, "guild");
        assertEquals(true, group[1]);
        assertEquals("guild", new JSONObject((String) group[2]).getString("extension"));
    }

    @Test
    public void qqGroupQueryWithoutServerIsAFailure() throws Exception {
        TaldaLiaSDK.getInstance().getChannelInfo().put("TALDALIA_SERVER_URL", "http://127.0.0.1:1");
        assertEquals(false, call(1006, "guild")[1]);
    }

    @Test
    public void code9000StartsTheCrashMonitorWithTheAppId() throws Exception {
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, 9000, "crash-app-9");
        ShadowLooper.idleMainLooper();
        assertEquals("crash-app-9", xcrash.SYMonitorCrash.getInstance().getAppid());
    }

    @Test
    public void agreementCodeOpensTheDetailPage() {
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, 1026, "https://terms.example/u.html");
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://terms.example/u.html", next.getStringExtra("url"));
    }

    @Test
    public void mediaPickAnswersTypeAndPath() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, 1059, "{\"type\":\"image\",\"capture\":\"false\"}");
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(ActResultRequest.TAG);
        assertNotNull(fragment);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File picked = File.createTempFile("pick", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        fragment.onActivityResult(10022, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Object[] media = answer(1059);
        assertEquals(true, media[1]);
        JSONObject json = new JSONObject((String) media[2]);
        assertEquals("image", json.getString("type"));
        assertEquals(picked.getAbsolutePath(), json.getString("path"));
    }

    @Test
    public void mediaPickerOpensOnceWhenTheGameActivityIsRecreated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        TaldaLiaSDK.getInstance().setContext(game.get());
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(game.get(), 1059, "{\"type\":\"image\",\"capture\":\"false\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(game.get()).getNextStartedActivity().getAction());
        game.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(game.get()).getNextStartedActivity());
    }

    @Test
    public void mediaCallWithoutCaptureAnswersAFailure() throws Exception {
        assertEquals(false, call(1059, "{\"type\":\"image\"}")[1]);
    }

    @Test
    public void photoCodeOpensOneCameraThroughTheGameActivity() throws Exception {
        Robolectric.setupContentProvider(PhotoMediaStore.class, MediaStore.AUTHORITY);
        MainAct game = Robolectric.buildActivity(MainAct.class).setup().get();
        TaldaLiaSDK.getInstance().setContext(game);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        TaldaLiaPlatform.getInstance().extendedFunctionInterface(game, 1049, "");
        ShadowLooper.idleMainLooper();
        assertEquals(1002, shadowOf(game).getNextStartedActivityForResult().requestCode); // the permission dialog
        game.onRequestPermissionsResult(1002, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new int[]{0, 0, 0});
        Intent shot = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        shadowOf(game).receiveResult(shot, Activity.RESULT_OK, null);
        Object[] photo = answer(1049);
        assertEquals(true, photo[1]);
        assertEquals("/sdcard/DCIM/" + output.getLastPathSegment() + ".jpg", photo[2]);
    }

    /** A media store whose new rows keep their photo file in DCIM. */
    public static class PhotoMediaStore extends FullMediaStore {
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return Uri.withAppendedPath(u, "7"); }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(p);
            c.addRow(new Object[]{"/sdcard/DCIM/" + u.getLastPathSegment() + ".jpg"});
            return c;
        }
    }

    /** A media store that takes no new row (e.g. its storage is full). */
    public static class FullMediaStore extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photoWithNowhereToSaveItIsAnsweredAsAFailure() throws Exception {
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        assertEquals(false, call(1049, "")[1]);
        assertFalse(com.taldalia.sdk.toolset.TaldaLiaTools.getInstance().isPending());
    }

    /** Debug mock file with config.data_collect on: each result the game gets is collected in the log. */
    @Test
    public void dataCollectLogsEachResultTheGameGets() throws Exception {
        // what a mock file's "config": {"data_collect": true} sets
        Field collect = ExtFunctionMockDataHandler.class.getDeclaredField("dataCollect");
        collect.setAccessible(true);
        collect.set(null, true);
        call(1052, "invite-7");
        assertTrue(ShadowLog.getLogsForTag("MockDataHandler").stream()
                .anyMatch(l -> l.msg.contains("code=1052\nsuccess=true")));
    }

    @Test
    public void unknownCodeWithoutMockDataIsNotSupported() throws Exception {
        Object[] a = call(424242, "{}");
        assertFalse((boolean) a[1]);
        assertTrue(answers.size() == 1);
    }
}
