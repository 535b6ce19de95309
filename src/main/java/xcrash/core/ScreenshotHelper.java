/*
 * Captures an activity's screen and, in a ThreadPoolManager2 task, stores the bitmap in ImageCache
 * and uploads it. Both use the path sessionId/fileName, built from the current storage credentials
 * and ScreenshotManager's file name.
 */
package xcrash.core;

import android.app.Activity;
import android.graphics.Bitmap;

import xcrash.callback.BitmapCallback;
import xcrash.cos.CosBean;

public class ScreenshotHelper {
    private static ScreenshotHelper instance;

    private ScreenshotHelper() {

    }

    public static ScreenshotHelper getInstance() {
        if (instance == null) {
            synchronized (ScreenshotHelper.class) {
                if (instance == null) {
                    instance = new ScreenshotHelper();
                }
            }
        }
        return instance;
    }

    public void takeScreenshot(Activity activity) {

        BitmapUtils.getInstance().captureActivity(activity, new BitmapCallback() {

            final Activity target = activity;

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                ThreadPoolManager2.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        // A null activity or bitmap ends the task before credentials are read;
                        // upload exceptions are swallowed, and the bitmap stays cached.
                        if (target == null || bitmap == null) {
                            return;
                        }
                        // 放入缓存
                        CosBean cosBean = CosManager.CosUploader.getInstance().getCredentials();
                        ImageCache.getInstance().put(cosBean.getSessionId() + "/" + ScreenshotManager.getInstance().getFileName(), bitmap);
                        try {
                            CosManager.CosUploader.getInstance().uploadBitmap(bitmap, cosBean.getSessionId() + "/" + ScreenshotManager.getInstance().getFileName(), "", ScreenshotManager.getInstance().getFileName());
                        } catch (Exception e) {

                        }

                    }
                });
            }
        });
    }
}
