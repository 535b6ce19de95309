package com.obmelor.xianxia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WebcamActivityTest {
    private Application app;
    private Activity game;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
    }

    /** Unity's call: WebcamActivity.startService, then the screen it opens. */
    private WebcamActivity start(String type, String dir, String name) {
        WebcamActivity.startService(game, type, dir, name, 200, 200);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebcamActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebcamActivity.class, intent).setup().get();
    }

    private String lastUnityMessage() {
        String[] m = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("WebcamProxy", m[0]);
        assertEquals("MessageArrive", m[1]);
        return m[2];
    }

    @Test
    public void takePhotoCropsAndWritesTheFileForUnity() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        String dir = new File(app.getFilesDir(), "UploadImage").getAbsolutePath() + "/";
        WebcamActivity screen = start("TakePhotoNew", dir, "head.png");

        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".fileprovider", photo.getAuthority());
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] croppedBytes = {9, 8, 7, 6};
        shadowOf(app.getContentResolver()).registerInputStream(cropped, new ByteArrayInputStream(croppedBytes));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        assertEquals("success", lastUnityMessage());
        assertArrayEquals(croppedBytes, Files.readAllBytes(new File(dir + "head.png").toPath()));
        assertTrue(screen.isFinishing());
    }

    /** The screen is recreated (e.g. rotated) while the gallery and the crop app are open. */
    @Test
    public void recreatedScreenCropsAtTheAskedSizeAndSavesTheCrop() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        String dir = new File(app.getFilesDir(), "UploadImage").getAbsolutePath() + "/";
        WebcamActivity.startService(game, "OpenPhotoGalleryNew", dir, "head.png", 200, 200);
        ActivityController<WebcamActivity> screen =
                Robolectric.buildActivity(WebcamActivity.class, shadowOf(game).getNextStartedActivity()).setup();

        screen.recreate();
        screen.get().onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked/1")));
        ShadowActivity.IntentForResult crop = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] croppedBytes = {9, 8, 7, 6};
        shadowOf(app.getContentResolver()).registerInputStream(cropped, new ByteArrayInputStream(croppedBytes));

        screen.recreate();
        screen.get().onActivityResult(3, Activity.RESULT_OK, new Intent());
        assertEquals("success", lastUnityMessage());
        assertArrayEquals(croppedBytes, Files.readAllBytes(new File(dir + "head.png").toPath()));
    }

    @Test
    public void refusedGalleryPermissionIsReportedAndCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WebcamActivity screen = start("OpenPhotoGallery", app.getFilesDir() + "/", "a.png");
        screen.onRequestPermissionsResult(225, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(lastUnityMessage().startsWith("没有获得所需权限"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void grantedPermissionOpensTheGallery() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WebcamActivity screen = start("OpenPhotoGallery", app.getFilesDir() + "/", "a.png");
        assertEquals(225, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        screen.onRequestPermissionsResult(225, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void unknownTypeIsReported() {
        start("Scan", app.getFilesDir() + "/", "a.png");
        assertTrue(lastUnityMessage().endsWith("Scan"));
    }
}
