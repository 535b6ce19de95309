package xcrash.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.TimerTask;

import xcrash.callback.BitmapCallback;

/**
 * Runs on the Timer thread. It captures the current activity and hands the bitmap to the pool so
 * the file write runs off the capture callback.
 */
class ScreenshotTask extends TimerTask {
    final ScreenshotCache owner;
    final Context context;
    ScreenshotTask(ScreenshotCache owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            BitmapUtils.getInstance().captureActivity(
                    ActivityTracker.getInstance().getCurrentActivity(),
                    new BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            ThreadPoolManager2.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed capture delivers null and is dropped.
                                    if (context == null || bitmap == null) return;
                                    try {
                                        owner.save(bitmap);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
