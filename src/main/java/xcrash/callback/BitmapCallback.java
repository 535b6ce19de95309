/*
 * Single-method callback that receives a Bitmap once a capture produces one.
 */
package xcrash.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
