/*
 * Asks for a camera or storage permission, then opens a shared file chooser for an image or a
 * video and hands the chosen file's path to a MediaCallback. When the permission is missing, it
 * requests it and returns without calling the callback, so the caller must call again once it is
 * granted. The chooser callback resolves the Uri to a path and, for videos, checks the duration
 * before reporting success or failure.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taldalia.game.utils.ToastUtil;

public class MediaHelper {

    /**
     * One chooser is shared by all calls and is only re-pointed at the current activity. The
     * duration limit is set only when it is first created.
     */
    private static FileChooser fileChooser;

    public static void tryGetMedia(final Activity activity, final int type, final boolean isCapture, final MediaCallback callback) {
        // type 0 selects images and every other value selects video; the capture flag is passed on
        // as the text "true" or "false".
        String mType = type == 0 ? "image/" : "video/" ;
        String mIsCapture = isCapture ? "true" : "false";
        if (isCapture) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                return;
            }
        } else if (activity != null) {
            int permissionCheck = activity.checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        0);
                return;
            }
        }

        if(fileChooser == null){
            fileChooser = new FileChooser(activity);
            fileChooser.setDurationLimit(60 * 1000L);
        }else {
            fileChooser.setActivity(activity);
        }

        fileChooser.showFileChooser(new FileChooser.ValueCallback() {
            @Override
            public void onReceiveValue(Uri uri) {
                if (uri == null) {
                    return;
                }
                // A Uri that cannot be resolved to a file path is reported as a failure, with both
                // a toast and the callback.
                String path = FileUtils.getPath(activity, uri);
                if (path == null) {
                    ToastUtil.showInfo(activity, "获取文件失败！");
                    callback.onFail("获取文件失败！");
                    return;
                }
                // Only videos are checked: a FileUtils.getVideoDuration result below 5 * 1000 is
                // rejected before success is reported.
                if (type == 1 && FileUtils.getVideoDuration(activity, uri) < 5 * 1000) {
                    ToastUtil.showInfo(activity, "视频时长至少需要5秒的视频噢");
                    callback.onFail("拍摄时间过短！");
                    return;
                }
                callback.onSucceed(path);
            }

            @Override
            public void onError(Throwable error) {
                callback.onFail(error.toString());
            }
        }, mType, mIsCapture);
    }

    public interface MediaCallback {
        void onSucceed(String path);

        void onFail(String msg);
    }
}
