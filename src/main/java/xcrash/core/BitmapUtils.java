package xcrash.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import xcrash.callback.BitmapCallback;

/**
 * Draws an activity's window into a bitmap on the UI thread; the callback gets null when there is
 * nothing to draw.
 */
public class BitmapUtils {
    private static final BitmapUtils INSTANCE = new BitmapUtils();

    public static BitmapUtils getInstance() {
        return INSTANCE;
    }

    public void captureActivity(final Activity activity, final BitmapCallback callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onBitmapReady(null);
            return;
        }
        activity.runOnUiThread(() -> {
            Bitmap bitmap = null;
            try {
                View view = activity.getWindow().getDecorView();
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    view.draw(new Canvas(bitmap));
                }
            } catch (Exception e) {
                bitmap = null;
            }
            callback.onBitmapReady(bitmap);
        });
    }
}
