package com.taldalia.sdk.toolset;

import android.content.Intent;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.toolset.utils.GalleryUtils;

/**
 * Facade over GalleryUtils. The host Activity must forward both its onActivityResult and its
 * onRequestPermissionsResult here, or picks and photos never report back to the listener.
 */
public class TaldaLiaTools {
    private static final String TAG = "TaldaLiaTools";

    private static TaldaLiaTools instance;

    public static TaldaLiaTools getInstance() {
        if (instance == null) {
            synchronized (TaldaLiaTools.class) {
                if (instance == null) {
                    instance = new TaldaLiaTools();
                }
            }
        }
        return instance;
    }

    /**
     * 拍照、相册选择 返回结果定义
     */
    public static final int CODE_RESULT_SUCCESS = 0;//相册选择、拍照  成功
    public static final int CODE_RESULT_FAIL = 1;//相册选择、拍照 失败

    /**
     * 功能    (类似handler msg.what)
     */
    public static final int CODE_FUNCTION_GET_PICTURE = 1001;//相册选择
    /**
     * 1001 and 1002 are used both as the permission request code and as the activity request code,
     * so the host's own request codes must not reuse them.
     */
    public static final int CODE_FUNCTION_TAKE_PHOTO = 1002;//拍照

    /**
     * True from a pick or photo asked here until its listener is answered. Only then are 1001/1002
     * results this facade's: the host's other tools use the same codes.
     */
    private boolean pending;

    public boolean isPending() {
        return pending;
    }

    /**
     * 拍照、相册回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!pending) return;
        GalleryUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限 申请结果回调
     *
     * @param requestCode  请求码
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!pending) return;
        GalleryUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 相册选择
     *
     * @param listener 选择结果
     */
    public void pickFromGallery(ResultListener listener) {
        listener = answerOnce(listener);
        GalleryUtils.getInstance().checkPermissionAndOpenGallery(listener);
    }

    /**
     * 拍照
     *
     * @param listener 拍照结果
     */
    public void takePhoto(ResultListener listener) {
        listener = answerOnce(listener);
        GalleryUtils.getInstance().checkPermissionAndTakePhoto(listener);
    }

    /**
     * Marks a request pending until the listener gets its answer.
     */
    private ResultListener answerOnce(final ResultListener listener) {
        pending = true;
        return new ResultListener() {
            @Override
            public void onSuccessResult(int code, String msg) {
                pending = false;
                listener.onSuccessResult(code, msg);
            }

            @Override
            public void onFailResult(int code, String msg) {
                pending = false;
                listener.onFailResult(code, msg);
            }
        };
    }
}
