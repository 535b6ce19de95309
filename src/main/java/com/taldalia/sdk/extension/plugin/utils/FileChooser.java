package com.taldalia.sdk.extension.plugin.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.taldalia.sdk.extension.plugin.activityresult.ActResultRequest;

import java.io.File;

/**
 * Lets the user pick an image or video, or capture one with the camera, and hands back its uri
 * (null when cancelled). Captures are written to the app's external files folder and shared
 * through the "<package>.plugin.fileprovider" authority.
 */
public class FileChooser {

    private Activity mActivity;
    private long mDurationLimit;

    public FileChooser(Activity activity) {
        mActivity = activity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Longest video capture, in milliseconds.
     */
    public void setDurationLimit(long durationLimit) {
        mDurationLimit = durationLimit;
    }

    /**
     * @param mimePrefix "image/" or "video/"
     * @param capture    "true" to capture with the camera, otherwise pick an existing file
     */
    public void showFileChooser(final ValueCallback callback, String mimePrefix, String capture) {
        final boolean isImage = "image/".equals(mimePrefix);
        final Intent intent;
        Uri output = null;
        try {
            if ("true".equals(capture)) {
                intent = new Intent(isImage ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
                File dir = mActivity.getExternalFilesDir(isImage ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
                File file = new File(dir, "capture_" + System.currentTimeMillis() + (isImage ? ".jpg" : ".mp4"));
                output = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".plugin.fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (!isImage && mDurationLimit > 0) {
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (mDurationLimit / 1000));
                }
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(mimePrefix + "*");
            }
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        final Uri captureUri = output;
        new ActResultRequest(mActivity).startForResult(intent, new ActResultRequest.Callback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onReceiveValue(null);
                } else if (captureUri != null) {
                    callback.onReceiveValue(data != null && data.getData() != null ? data.getData() : captureUri);
                } else {
                    callback.onReceiveValue(data == null ? null : data.getData());
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    public interface ValueCallback {
        void onReceiveValue(Uri uri);

        void onError(Throwable error);
    }
}
