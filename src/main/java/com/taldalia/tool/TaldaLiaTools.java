/*
 * Wraps helper classes behind one lazily created instance. Notch, home-bar and resolution queries
 * share a static DeviceAdapter, created on first use, and each of those queries first records the
 * given activity in static mContext. Photo, gallery, video and album flows go through the
 * GalleryUtils singleton and report through ResultListener, and some wrappers compress the image
 * on success before passing savePath on. The host activity's activity results and permission
 * results reach GalleryUtils through onActivityResult and onRequestPermissionsResult, which
 * MainAct calls. Clipboard, root, emulator, package and device score calls delegate to static
 * utilities.
 */
package com.taldalia.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taldalia.tool.bean.AlbumOptions;
import com.taldalia.tool.bean.RectangleInfo;
import com.taldalia.tool.listener.ResultListener;
import com.fendavel.tools.utils.CheckEmulatorUtils;
import com.taldalia.tool.util.CheckSystemRoot;
import com.taldalia.tool.util.ClipboardUtil;
import com.taldalia.tool.util.DeviceModelUtil;
import com.taldalia.tool.util.DeviceScoreUtils;
import com.taldalia.tool.util.GalleryUtils;
import com.taldalia.tool.util.PackageInfoUtils;
import com.taldalia.tool.util.notch.AdapterManager;
import com.taldalia.tool.util.notch.DeviceAdapter;
import com.taldalia.tool.util.notch.DeviceUtility;

/**
 * 工具管理类（单例）
 */
public class TaldaLiaTools {
    public static final String TAG = "TaldaLiaTools";


    /**
     * Static, so every instance shares it. initData and each display getter overwrite it, so it
     * holds the most recently passed activity.
     */
    private static Activity mContext;


    /**
     * These two result codes are the only values that Bridge and the compressing wrappers act on,
     * and any other code is ignored.
     */
    public final static int CODE_RESULT_SUCCESS = 0;

    public final static int CODE_RESULT_FAIL = 1;

    public final static int CODE_FUNCTION_GET_PICTURE = 1001;

    public final static int CODE_FUNCTION_TAKE_PHOTO = 1002;

    public final static int CODE_FUNCTION_SAVE_PHOTO = 1003;

    public final static int CODE_FUNCTION_GET_VIDEO = 1004;

    public final static int CODE_FUNCTION_TAKE_VIDEO = 1005;

    public final static int CODE_FUNCTION_CROP = 1006;

    public final static int CODE_FUNCTION_PREVIEW = 1007;

    private final String SDKToolVersion = "1.1.0"; // 版本号
    /**
     * Static cache filled on the first display query. If Create returns null the field stays null,
     * and creation is tried again on the next query.
     */
    private static DeviceAdapter deviceAdapter;
    private static TaldaLiaTools instance;
    /**
     * Set once in the constructor and true on API level 29 or later. The compressing takePhoto
     * uses it to choose its scaling call.
     */
    public boolean isAndroidQ = false;

    /**
     * 单一实例
     */
    public static TaldaLiaTools getInstance() {

        // The outer check avoids locking once the instance exists. The inner check, made under the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (TaldaLiaTools.class) {
                if (instance == null) {
                    instance = new TaldaLiaTools();
                }
            }
        }
        return instance;
    }

    public TaldaLiaTools(){
        isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    // 初始化
    public void initData(Activity context) {
        mContext = context;
    }

    public Activity getContext() {
        return mContext;
    }

    // 获取相机权限
    public void takePhoto(Activity activity, ResultListener listener) {
        GalleryUtils.getInstance().checkPermissionAndTakePhoto(activity, listener);
    }

    /**
     * @param activity Activity
     * @param savePath 压缩后图片的保存路径
     * @param capWidth 压缩宽度
     * @param listener 回调
     */
    public void takePhoto(Activity activity, String savePath, int capWidth, ResultListener listener) {
        // Wraps the caller's listener so that a successful capture is compressed into savePath
        // before being reported.
        GalleryUtils.getInstance().checkPermissionAndTakePhoto(activity, new ResultListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == TaldaLiaTools.CODE_RESULT_SUCCESS) {
                    //图片二次压缩
                    try {
                        Log.d(TAG, "takePhoto and cap: " + msg);
                        // On API 29 and later the image is scaled from savePath alone and msg is
                        // not read. Below that, the file named by msg is scaled into savePath.
                        // Either way the caller receives savePath, not the captured path.
                        if (isAndroidQ) {
                            GalleryUtils.getInstance().scaleImageWithUri(activity, savePath, capWidth);
                        } else {
                            GalleryUtils.getInstance().scaleImage(activity, msg, savePath, capWidth);
                        }
                        listener.onResult(code, savePath);
                    } catch (Exception e) {
                        listener.onResult(TaldaLiaTools.CODE_RESULT_FAIL, "save error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (code == TaldaLiaTools.CODE_RESULT_FAIL) {
                    listener.onResult(code, msg);
                }
            }
        });
    }

    /**
     * 调用摄像头拍照并保存到相册
     */
    public void takePhotoAndSaveToAlbum(Activity activity, ResultListener listener) {
        GalleryUtils.getInstance().takePhotoAndSaveToAlbum(activity, listener);
    }


    // 获取图片列表权限
    public void pickFromGallery(Activity activity, ResultListener listener) {
        GalleryUtils.getInstance().checkPermissionAndOpenGallery(activity, listener);
    }

    /**
     * @param activity Activity
     * @param savePath 压缩后图片的保存路径
     * @param capWidth 压缩宽度
     * @param listener 回调
     */
    public void pickFromGallery(Activity activity, String savePath, int capWidth, ResultListener listener) {
        GalleryUtils.getInstance().checkPermissionAndOpenGallery(activity, new ResultListener() {
            @Override
            public void onResult(int code, String msg) {
                if (code == TaldaLiaTools.CODE_RESULT_SUCCESS) {
                    //图片二次压缩
                    try {
                        Log.d(TAG, "pickFromGallery and cap:" + msg);
                        // Unlike the compressing takePhoto, this always scales from the path in
                        // msg, whatever the Android version.
                        GalleryUtils.getInstance().scaleImage(activity, msg, savePath, capWidth);
                        listener.onResult(code, savePath);
                    } catch (Exception e) {
                        listener.onResult(TaldaLiaTools.CODE_RESULT_FAIL, "save error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (code == TaldaLiaTools.CODE_RESULT_FAIL) {
                    listener.onResult(code, msg);
                }
            }
        });
    }

    // 相册保存图片权限
    /**
     * @param activity       Activity
     * @param savePhotoStr   要保存的图片
     * @param iResultListner 回调
     */
    public void savePhoto(Activity activity, String savePhotoStr, ResultListener iResultListner) {
        GalleryUtils.getInstance().checkPermissionAndSaveToGallery(activity, savePhotoStr, iResultListner);
    }

    // 保存视频
    /**
     * 录制视频并保存到相册
     *
     * @param activity       Activity
     * @param iResultListner 回调
     */
    public void takeVideoAndSaveToAlbum(Activity activity, ResultListener iResultListner) {
        GalleryUtils.getInstance().recordVideoAndSaveToAlbum(activity, iResultListner);
    }


    private void bindThreadOnCore(Activity activity, int bindCore, long tid) {
    }

    private String getCpuCoreInfo(Activity activity) {
        return "";
    }


    //是否刘海屏
    public boolean isNotchScreen(Activity activity) {
        mContext = activity;
        if (deviceAdapter == null)
            deviceAdapter = DeviceAdapter.Create();
        if (deviceAdapter == null)
            return false;
        // A notch counts as present only when the adapter reports a height above zero.
        return deviceAdapter.getNotchHeigth() > 0;
    }

    //获取刘海屏信息
    public RectangleInfo getNotchCutoutRects(Activity activity) {
        mContext = activity;
        if (deviceAdapter == null)
            deviceAdapter = DeviceAdapter.Create();
        if (deviceAdapter == null)
            return null;
        // Returns null when there is no adapter, no notch height or an empty rectangle list, and
        // otherwise works only on the first rectangle.
        if (0 >= deviceAdapter.getNotchHeigth())
            return null;
        if (deviceAdapter.getNotchRects().size() > 0) {
            RectangleInfo rectInfo = RectangleInfo.fromRect(deviceAdapter.getNotchRects().get(0));
            // Screen size comes from AdapterManager's activity, while the orientation check below
            // reads the activity passed in.
            DisplayMetrics metric = AdapterManager.getActivity().getResources().getDisplayMetrics();
            int width = metric.widthPixels;  // 屏幕宽度（像素）
            int height = metric.heightPixels;  // 屏幕高度（像素）
            // This is an exact float comparison. A rectangle starting at exactly half the width is
            // taken as the right half of a centred notch and extended leftward: with width 1080, x
            // 540 and w 60 become x 480 and w 120.
            if (1.0f * rectInfo.getX() / (width * 1.0f) == 0.5) {
                float x = rectInfo.getX();
                float w = rectInfo.getWidth();
                rectInfo.setWidth(rectInfo.getWidth() * 2);
                rectInfo.setX(x - w);
                return rectInfo;
            } else if (1.0f * (rectInfo.getX() + rectInfo.getWidth()) / (width * 1.0f) == 0.5) {
                rectInfo.setWidth(rectInfo.getWidth() * 2);
                return rectInfo;
            } else if (DeviceModelUtil.isHuaweiMate50E()) {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    rectInfo.setX(width * 1.0f / 2f - rectInfo.getWidth() / 2f);
                }else{
                    rectInfo.setY(height * 1.0f / 2f - rectInfo.getHeight() / 2f);
                }
            }
            return rectInfo;
        }
        return null;
    }

    //获取刘海屏区域比
    public RectangleInfo getNotchCutoutAreaRatio(Activity activity) {
        mContext = activity;
        if (deviceAdapter == null)
            deviceAdapter = DeviceAdapter.Create();
        if (deviceAdapter == null)
            return null;
        if (0 >= deviceAdapter.getNotchHeigth())
            return null;
        // Passed on from the adapter unchanged, with none of the adjustments that
        // getNotchCutoutRects makes.
        return deviceAdapter.getNotchAreaRatio();
    }

    //获取刘海屏高度
    public int getNotchHeight(Activity activity) {
        mContext = activity;
        if (deviceAdapter == null)
            deviceAdapter = DeviceAdapter.Create();
        if (deviceAdapter == null)
            return 0;
        return deviceAdapter.getNotchHeigth();
    }

    //刘海屏高度比率
    public float getNotchHeightRatio(Activity activity) {
        mContext = activity;
        if (deviceAdapter == null)
            deviceAdapter = DeviceAdapter.Create();
        if (deviceAdapter == null)
            return 0.0f;
        if (0 >= deviceAdapter.getNotchHeigth())
            return 0.0f;
        // Returns 0.0f when there is no adapter or the notch height is not above zero.
        return deviceAdapter.getNotchHeightRatio();
    }


    //底部HOME键高度
    public int getBottomHomeBarHeight(Activity activity) {
        mContext = activity;
        if (deviceAdapter == null)
            deviceAdapter = DeviceAdapter.Create();
        if (deviceAdapter == null)
            return 0;
        return deviceAdapter.getBottomHomeBarHeight();
    }

    //底部HOME键高度比率
    public float getBottomHomeBarHeightRatio(Activity activity) {
        mContext = activity;
        if (deviceAdapter == null)
            deviceAdapter = DeviceAdapter.Create();
        if (deviceAdapter == null)
            return 0.0f;
        return deviceAdapter.getBottomHomeBarHeightRatio();
    }

    //当前横竖分辨率
    public String getCurrentResolution(Activity activity) {
        mContext = activity;
        if (deviceAdapter == null)
            deviceAdapter = DeviceAdapter.Create();
        if (deviceAdapter == null)
            return "0x0";
        Point point = deviceAdapter.getCurrentResolution();
        if (point == null)
            return "0x0";
        // Produces the "WxH" text that Bridge.screenResolution splits on "x". Both early returns
        // give "0x0".
        return point.x + "x" + point.y;
    }

    //当前屏幕方向
    public int getScreenDirection(Activity activity) {
        mContext = activity;
        // The code comes straight from DeviceUtility without using the adapter, but the activity
        // is still recorded in mContext.
        return DeviceUtility.getDirectionCode();
    }

    public String readClipBoard(Context context) {
        return ClipboardUtil.read(context);
    }

    public boolean writeClipBoard(Context context, String content) {
        return ClipboardUtil.write(context, content);
    }

    public void onActivityResult(Activity activity, final int requestCode, int resultCode, Intent data) {
        // Every request code is passed to GalleryUtils unfiltered.
        GalleryUtils.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GalleryUtils.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public boolean isEmulator(Activity activity) {
        return CheckEmulatorUtils.isEmulator(activity);
    }

    public boolean checkRoot(Context context) {
        return CheckSystemRoot.checkRoot(context);
    }

    /**
     * 主线程调用
     */
    public void runOnMainThread(Activity activity, Runnable r) {
        // Posts to the main looper even when already on the main thread, so r runs after the
        // current message rather than inline.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    public void openAlbum(Activity activity, AlbumOptions opt, ResultListener listener) {
        GalleryUtils.getInstance().openAlbum(activity, opt, listener);
    }


    //获取硬件评分等级
    public void getDeviceScore(Activity activity, String opt, ResultListener listener) {
        // TextUtils.isEmpty treats null the same as an empty string, so both get the fixed JSON
        // request.
        if (TextUtils.isEmpty(opt)) {
            opt = "{\"tier\": \"3\"}";
        }
        DeviceScoreUtils.getDeviceScore(activity, opt, listener);
    }

    //获取已安装的包
    public String getInstalledPackages(Context context) {
        // Returns the toString of what PackageInfoUtils builds. Bridge forwards this text as the
        // message's data.
        return PackageInfoUtils.getPackagesInfo(context).toString();
    }
}
