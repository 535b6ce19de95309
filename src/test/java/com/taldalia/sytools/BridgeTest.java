package com.taldalia.sytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taldalia.tool.ui.ImagePreviewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /** The gallery app's media provider: each picked uri's _data column is a file path. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{uri.getPath()});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final List<JSONObject> unity = new ArrayList<>();
    private MainAct act;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        Bridge.init(msg -> {
            try {
                unity.add(new JSONObject(msg));
            } catch (Exception e) {
                throw new AssertionError(msg);
            }
        });
        act = Robolectric.buildActivity(MainAct.class).setup().get();
        Robolectric.setupContentProvider(MediaProvider.class, "media.test");
    }

    private JSONObject lastMessage() {
        assertTrue("no message to Unity", unity.size() > 0);
        return unity.get(unity.size() - 1);
    }

    private String png(int w, int h) throws Exception {
        File f = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "pick_" + w + "x" + h + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** The gallery app answers request 1001 with the picked image's uri. */
    private void pickInGallery(String path) {
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1001, pick.requestCode);
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.test" + path)));
    }

    @Test
    public void screenMetricsAnswerAsStrings() throws Exception {
        Point size = new Point();
        act.getWindowManager().getDefaultDisplay().getRealSize(size);
        JSONObject resolution = new JSONObject(Bridge.screenResolution(""));
        assertEquals(String.valueOf(size.x), resolution.getString("width"));
        assertEquals(String.valueOf(size.y), resolution.getString("height"));
        assertEquals("up", Bridge.screenOrientation(""));
        shadowOf(act.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        assertEquals("left", Bridge.screenOrientation(""));
        assertEquals("0", Bridge.isNotchScreen(""));
        assertEquals("0", Bridge.notchHeight(""));
        assertEquals("0.0", Bridge.notchHeightRatio(""));
        assertEquals("{\"x\":0,\"y\":0,\"width\":0,\"height\":0}", Bridge.notchRectRatio(""));
        float ratio = Float.parseFloat(Bridge.homeIndicatorHeightRatio(""));
        assertTrue(ratio >= 0f && ratio <= 1f);
    }

    @Test
    public void installedPackagesAndRootGoToUnity() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.rootapp";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Root App";
        shadowOf(app.getPackageManager()).installPackage(game);

        assertEquals(null, Bridge.getInstalledPackages(""));
        JSONObject msg = lastMessage();
        assertEquals("getInstalledPackages", msg.optString("methodName"));
        assertTrue(msg.optString("data"), msg.optString("data").contains("Root App-com.example.rootapp\n"));

        assertEquals("0", Bridge.isRoot(""));
        game.packageName = game.applicationInfo.packageName = "com.topjohnwu.magisk";
        shadowOf(app.getPackageManager()).installPackage(game);
        assertEquals("1", Bridge.isRoot(""));
    }

    @Test
    public void pickFromGalleryAsksThenReportsThePickedPathOnce() throws Exception {
        String path = png(20, 10);
        assertEquals(null, Bridge.pickFromGallery(""));
        assertEquals(1001, shadowOf(act).getNextStartedActivityForResult().requestCode); // the permission dialog
        act.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        pickInGallery(path);
        assertEquals(null, shadowOf(act).getNextStartedActivityForResult());
        assertEquals(1, unity.size());
        JSONObject msg = lastMessage();
        assertEquals("pickFromGallery", msg.getString("methodName"));
        assertTrue(msg.getBoolean("result"));
        assertEquals(path, msg.getString("data"));
    }

    @Test
    public void galleryPermissionRefusedIsReported() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Bridge.pickFromGallery("");
        act.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(false, lastMessage().getBoolean("result"));
        assertEquals("Permissions not grand by user", lastMessage().getString("data"));
    }

    @Test
    public void resizedPickIsScaledAndSavedToTheAlbum() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String out = new File(app.getCacheDir(), "resized.png").getAbsolutePath();
        Bridge.pickFromGalleryAndCamera("{\"sourceType\":1,\"resizeWidth\":50,\"savePath\":\"" + out + "\"}");
        pickInGallery(png(200, 100));
        JSONObject msg = lastMessage();
        assertTrue(msg.toString(), msg.getBoolean("result"));
        assertEquals(out, msg.getString("data"));
        Bitmap scaled = BitmapFactory.decodeFile(out);
        assertEquals(50, scaled.getWidth());
        assertEquals(25, scaled.getHeight());
    }

    @Test
    public void albumSaveNeedsNoLegacyStoragePermissionFromAndroid13() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bridge.pickFromGalleryAndCamera("{\"sourceType\":1,\"maxSizeValue\":64}");
        pickInGallery(png(128, 32));
        assertEquals(null, shadowOf(act).getNextStartedActivityForResult()); // no permission dialog
        assertEquals(1, unity.size());
        assertEquals(true, lastMessage().getBoolean("result"));
        assertEquals(64, BitmapFactory.decodeFile(lastMessage().getString("data")).getWidth());
    }

    @Test
    public void cancelledSourceChooserAnswersUnity() throws Exception {
        Bridge.pickFromGalleryAndCamera("{\"sourceType\":2}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        button(dialog.getWindow().getDecorView(), "取消").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
        assertEquals("pickFromGalleryAndCamera", lastMessage().getString("methodName"));
        assertEquals(false, lastMessage().getBoolean("result"));
    }

    @Test
    public void chooserGalleryThenCropPreviewReturnsTheImage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Bridge.pickFromGalleryAndCamera("{\"sourceType\":2,\"imgSelectType\":3}");
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        String path = png(300, 200);
        pickInGallery(path);

        ShadowActivity.IntentForResult preview = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(1007, preview.requestCode);
        assertTrue(preview.intent.getBooleanExtra("cropSquare", false));
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, preview.intent).setup().get();
        View edit = screen.findViewById(id("sytool_btn_edit"));
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(id("sytool_crop_overlay")).getVisibility());
        screen.findViewById(id("sytool_btn_ok")).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(act).receiveResult(preview.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        JSONObject msg = lastMessage();
        assertTrue(msg.toString(), msg.getBoolean("result"));
        Bitmap cropped = BitmapFactory.decodeFile(msg.getString("data"));
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }
}
