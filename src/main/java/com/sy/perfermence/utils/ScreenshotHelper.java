package com.sy.perfermence.utils;

import android.app.Activity;

import device.monitor.CosUploader;
import xcrash.core.BitmapUtils;
import xcrash.cos.CosBean;

/**
 * Captures the activity and uploads it as <sessionId>/<ReportCache.imageName>; the next snapshot
 * names it. A failed capture clears the name.
 */
public class ScreenshotHelper {
    public static ScreenshotHelper instance;

    public static void capture(Activity activity) {
        final String name = ReportCache.getInstance().imageName;
        BitmapUtils.getInstance().captureActivity(activity, bitmap -> {
            if (bitmap == null) {
                ReportCache.getInstance().imageName = "";
                return;
            }
            ThreadPoolManager.getInstance().execute(() -> {
                CosUploader uploader = CosUploader.Holder.getInstance();
                CosBean bean = uploader.getCredentials();
                if (bean == null || !uploader.uploadBitmap(bitmap, bean.getSessionId() + "/" + name, "", name)) {
                    ReportCache.getInstance().imageName = "";
                }
            });
        });
    }
}
