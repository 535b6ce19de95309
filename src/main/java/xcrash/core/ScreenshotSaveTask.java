package xcrash.core;

import android.graphics.Bitmap;

import xcrash.core.CosManager.CosUploader;
import xcrash.cos.CosBean;

/**
 * Uploads one loaded screenshot under sessionId/fileName, or fileName alone without credentials.
 */
class ScreenshotSaveTask implements Runnable {
    final ScreenshotCache owner;
    final Bitmap bitmap;
    final CosBean pathProvider;
    final String dirName;
    final String fileName;

    ScreenshotSaveTask(ScreenshotCache owner, Bitmap bitmap, CosBean pathProvider, String fileName,String directoryName) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.pathProvider = pathProvider;
        this.dirName = directoryName;
        this.fileName = fileName;
    }
    @Override
    public void run() {
        if (bitmap == null) return;
        String s3Path = (pathProvider != null)
                ? pathProvider.getSessionId() + "/" + fileName
                : fileName;
        try {
            CosUploader.getInstance().uploadBitmap(bitmap, s3Path, dirName, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            bitmap.recycle();
        }
    }
}
