package com.aq.sdk.share.util;

import static com.aq.sdk.GameSupport.result;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.aq.sdk.GameSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Share from the game (ext 6024): a local image goes to the system chooser as a content URI. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private final List<String> game = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSupport.initGame(activity, game);
    }

    private String share(String imagePath) throws Exception {
        return new JSONObject().put("title", "Share").put("content", "Come play").put("imgUrl", "")
                .put("imgLocalFullPath", imagePath).toString();
    }

    @Test
    public void imageIsSharedThroughTheShareFileProvider() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(png);
        }
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        GameSupport.ext(activity, 6024, share(image.getAbsolutePath()));

        assertEquals("onExtendedFunctionInterface [6024, true, ]", result(game, 6024));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.garlerix.mycard666.shareFileProvider/share_cache/c_qq_share.png", uri.toString());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            byte[] buf = new byte[64];
            for (int n; (n = in.read(buf)) != -1; ) read.write(buf, 0, n);
            assertArrayEquals(png, read.toByteArray());
        }
    }

    /** An image that isn't there is not shared: the game hears "cancelled". */
    @Test
    public void missingImageIsNotShared() throws Exception {
        GameSupport.ext(activity, 6024, share(new File(activity.getFilesDir(), "none.png").getAbsolutePath()));
        assertEquals("onExtendedFunctionInterface [6024, false, ]", result(game, 6024));
    }
}
