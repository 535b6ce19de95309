/*
 * Launches the system image picker or camera for the activity returned by TaldaLiaSDK and reports
 * a file path, or a failure message, to a ResultListener. Each check method first stores its
 * listener, then either starts the activity at once or requests runtime permissions with request
 * code 1001 (gallery) or 1002 (camera). The host forwards onRequestPermissionsResult, which
 * launches the activity when every permission is granted, and onActivityResult, which turns the
 * returned data into a path. The camera's output URI and file path stay in fields between launch
 * and result, so a later request overwrites them. Every outcome goes through handleGalleryResult
 * or handleCameraResult.
 */
package com.taldalia.sdk.toolset.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.safedk.android.utils.Logger;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.toolset.TaldaLiaTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GalleryUtils {
    private final static String TAG = "GalleryUtils";

    private static GalleryUtils instance;
    /**
     * Read once, when the singleton is built. True selects a MediaStore row as the camera output
     * and a DATA-column lookup for the success path; false selects a file in the app's pictures
     * directory and its stored absolute path.
     */
    private final boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Assigned only in checkPermissionAndTakePhoto and kept after an answer, so each later camera
     * result reaches whichever listener was stored last.
     */
    private ResultListener mCameraListener;
    /**
     * Set only below Android 10; on RESULT_OK it is the path handed to the listener.
     */
    private String mCameraImagePath;
    /**
     * The URI given to the camera as EXTRA_OUTPUT, or null if none could be made. On Android 10+
     * it is later queried for the path on success, or deleted on cancel.
     */
    private Uri mCameraUri;
    private ResultListener mGalleryListener;

    public static GalleryUtils getInstance() {
        if (instance == null) {
            // Locks on TaldaLiaTools.class, the same monitor TaldaLiaTools.getInstance uses.
            synchronized (TaldaLiaTools.class) {
                if (instance == null) {
                    instance = new GalleryUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 检查权限并打开相册
     */
    public void checkPermissionAndOpenGallery(ResultListener listener) {
        TaldaLiaLog.d("checkPermissionAndOpenGallery: " + mGalleryListener);
        // Stored before the permission check so that the permission callback, and later the
        // picker's result, can still reach it.
        mGalleryListener = listener;
        Activity context = TaldaLiaSDK.getInstance().getContext();
        TaldaLiaLog.d("checkPermissionAndOpenGallery1: " + mGalleryListener);
        // Picking needs only READ_EXTERNAL_STORAGE. If it is missing, the answer arrives in
        // onRequestPermissionsResult under code 1001, which calls openGallery again.
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openGallery(context);
        } else {
            context.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, TaldaLiaTools.CODE_FUNCTION_GET_PICTURE);
        }
    }

    /**
     * 检查权限并拍照
     */
    public void checkPermissionAndTakePhoto(ResultListener listener) {
        mCameraListener = listener;
        Activity context = TaldaLiaSDK.getInstance().getContext();
        // All three permissions must be granted. If even one is missing, all three are requested
        // together under code 1002, and every one must then be granted.
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            takePhoto(context);
        } else {
            context.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, TaldaLiaTools.CODE_FUNCTION_TAKE_PHOTO);
        }
    }

    /**
     * 打开相册
     */
    public void openGallery(Activity context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK with an image MIME type, so only image-picking activities match.
        intent.setType("image/*");
        //判断能否启动Activity
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // The picked image comes back through onActivityResult under code 1001.
            safeStartActivityForResult(context, intent, TaldaLiaTools.CODE_FUNCTION_GET_PICTURE);
        } else {
            // No app can pick images, so the listener is told of the failure at once and no
            // activity starts.
            handleGalleryResult(TaldaLiaTools.CODE_RESULT_FAIL, "没有找到可以处理该 Intent 的应用程序");
        }
    }

    /**
     * 拍照
     */
    public void takePhoto(Activity context) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Without an activity for ACTION_IMAGE_CAPTURE, no output file or MediaStore row is
        // created; the listener receives "No camera".
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            Uri photoFile = null;
            // Android 10+ writes the photo into a new MediaStore row; older versions write it to a
            // file that this class creates itself.
            if (isAndroidQ) {
                // 适配android 10
                photoFile = createImageUri(context);
            } else {
                File file = createImageFile(context);
                if (null != file) {
                    mCameraImagePath = file.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //适配android 7 以上  通过FileProvider在原生base上多包裹了一层路径便于系统识别
                        photoFile = FileProvider.getUriForFile(context, context.getPackageName() + ".sdk.fileprovider", file);
                    } else {
                        photoFile = Uri.fromFile(file);
                    }
                }
            }
            // Set even when null, so a stale URI from an earlier capture is not reused.
            mCameraUri = photoFile;
            // If no output URI could be made, the listener is told of the failure.
            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile);
                // Lets the camera app write into a content URI that belongs to this app.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                safeStartActivityForResult(context, takePictureIntent, TaldaLiaTools.CODE_FUNCTION_TAKE_PHOTO);
            } else {
                handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "Cannot create image file");
            }
        } else {
            handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "No camera");
        }
    }

    /**
     * 获取相册返回的 图片路径
     *
     * @param mContext 上下文
     * @param data     返回结果
     * @return 图片路径
     */
    public String getSelectedImagePath(Context mContext, Intent data) {
        // A cancelled pick usually returns no Intent; null here makes onActivityResult report
        // "Cancel by user".
        if (data == null) {
            return null;
        }
        Uri imageUri = data.getData();
        if (imageUri == null) {
            return null;
        }
        // Asks for the DATA column, the file path the media provider records. If the URI's
        // provider lacks that column, getColumnIndexOrThrow throws, and onActivityResult reports
        // the exception as a data error.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(imageUri,
                proj,
                null,
                null,
                null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // If the cursor has no rows, getString throws, and onActivityResult catches it as
                // a data error.
                cursor.moveToFirst();
                String imagePath = cursor.getString(columnIndex);
                return imagePath;
            } finally {
                // Runs after the path is read, even though the try block returns.
                cursor.close();
            }

        }
        return null;
    }

    /**
     * 创建拍照保存用的图片文件
     */
    private File createImageFile(Activity activity) {
        File mediaStorageDir = null;
        File imageFile = null;
        try {
            // Names the file with a to-the-second timestamp and no extension, so two calls within
            // the same second get the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            //文件名
            String name = timeStamp;
            // A null activity skips creation; imageFile stays null and null is returned.
            if (activity != null) {
                //获取存放照片的文件夹
                mediaStorageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // mkdir creates only the last directory level.
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdir();
                }
                //新建一个文件
                imageFile = new File(mediaStorageDir, name);
                //获取sd卡状态
                String state = EnvironmentCompat.getStorageState(imageFile);
                //判断sd卡是否可用
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    return null;
                }
            }
        } catch (Exception e) {
            // Any exception also yields null, which takePhoto handles the same way.
            e.printStackTrace();
            return null;
        }
        return imageFile;
    }

    private Uri createImageUri(Activity context) {
        Uri imageUri;
        Uri uri;
        //判断是否有SD卡
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        ContentResolver mContentResolver = context.getContentResolver();
        if (sdCardExist)//如果有SD卡，将图片保存到SD卡上
        {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            //往SD卡上插入一条空记录
            ContentValues values = new ContentValues();
            // Inserts an empty row and returns its URI for the camera to fill. A null result leads
            // takePhoto to report a failure.
            imageUri = mContentResolver.insert(uri,
                    values);
        } else
        /*如果没有SD卡，则往手机内存中储存*/ {
            //获取插入的uri
            uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            ContentValues values = new ContentValues();
            imageUri = mContentResolver.insert(uri,
                    values);
        }
        return imageUri;
    }
    /**
     * 相机回调结果
     *
     * @param resultCode 结果码
     * @param result     拍照结果 成功则为拍照路径
     */
    public void handleCameraResult(int resultCode, String result) {
        // With no stored listener, the result is dropped.
        if (mCameraListener == null) {
            return;
        }
        // Only CODE_RESULT_SUCCESS (0) goes to onSuccessResult; every other code goes to
        // onFailResult.
        if (resultCode == TaldaLiaTools.CODE_RESULT_SUCCESS) {
            mCameraListener.onSuccessResult(resultCode, result);
        } else {
            mCameraListener.onFailResult(resultCode, result);
        }
    }

    /**
     * 相册回调结果
     *
     * @param resultCode 结果码 成功=0 失败=1
     * @param result     选择结果 成功则为 图片路径
     */
    public void handleGalleryResult(int resultCode, String result) {
        if (mGalleryListener == null) {
            return;
        }
        if (resultCode == TaldaLiaTools.CODE_RESULT_SUCCESS) {
            mGalleryListener.onSuccessResult(resultCode, result);
        } else {
            mGalleryListener.onFailResult(resultCode, result);
        }
    }


    /**
     * 申请的权限，用户点击同意或者拒绝之后，该方法会回调。
     *
     * @param requestCode  请求码
     * @param grantResults 权限允许的结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any single denial fails the whole request. For the camera's three permissions, results
        // such as {granted, granted, denied} give canSave = false.
        boolean canSave = grantResults.length > 0;
        // An empty grantResults, which Android delivers when the request is interrupted, is
        // treated as denied.
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                canSave = false;
                break;
            }
        }
        // Request codes other than 1001 and 1002 are ignored, and no listener is called.
        switch (requestCode) {
            case TaldaLiaTools.CODE_FUNCTION_GET_PICTURE:
                if (canSave) {
                    // Calls openGallery directly rather than the check method, so the listener
                    // stored by the first call stays in place.
                    openGallery(TaldaLiaSDK.getInstance().getContext());
                } else {
                    handleGalleryResult(TaldaLiaTools.CODE_RESULT_FAIL, "Permissions not grand by user");
                }
                break;
            case TaldaLiaTools.CODE_FUNCTION_TAKE_PHOTO:
                if (canSave) {
                    takePhoto(TaldaLiaSDK.getInstance().getContext());
                } else {
                    handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "Permissions not grand by user");
                }

                break;
        }
    }

    /**
     * A null intent starts nothing, so no onActivityResult follows and the listener gets no
     * answer.
     */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照回调  选择结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TaldaLiaLog.d("GalleryUtils onActivityResult: " + requestCode);
        // The gallery branch does not test resultCode: a cancelled pick gives no data, hence a
        // null path and "Cancel by user".
        if (requestCode == TaldaLiaTools.CODE_FUNCTION_GET_PICTURE) {
            //相册选择结果
            try {
                String imagePath = getSelectedImagePath(TaldaLiaSDK.getInstance().getContext(), data);

                if (imagePath == null) {
                    handleGalleryResult(TaldaLiaTools.CODE_RESULT_FAIL, "Cancel by user");
                } else {
                    Log.d(TAG, "onActivityResult gallery imagePath: " + imagePath);
                    handleGalleryResult(TaldaLiaTools.CODE_RESULT_SUCCESS, imagePath);

                }
            } catch (Exception e) {
                e.printStackTrace();
                handleGalleryResult(TaldaLiaTools.CODE_RESULT_FAIL, "onActivityResult data error");
            }


        } else if (requestCode == TaldaLiaTools.CODE_FUNCTION_TAKE_PHOTO) {
            //拍照结果
            try {

                // Only RESULT_OK counts as a taken photo; any other code is treated as a cancel.
                if (resultCode == Activity.RESULT_OK) {
                    // Success carries the photo's file path: on Android 10+ the MediaStore row's
                    // DATA column, read as for a picked image.
                    handleCameraResult(TaldaLiaTools.CODE_RESULT_SUCCESS, isAndroidQ ? getSelectedImagePath(TaldaLiaSDK.getInstance().getContext(), new Intent().setData(mCameraUri)) : mCameraImagePath);
                } else {
                    // On Android 10+ the empty row that createImageUri inserted is removed, so a
                    // cancelled capture leaves no blank image entry.
                    if (isAndroidQ && mCameraUri != null) {
                        TaldaLiaSDK.getInstance().getContext().getContentResolver().delete(mCameraUri, null, null);
                    }
                    // A toast is shown before the failure reaches the listener.
                    Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "取消拍照", Toast.LENGTH_LONG).show();
                    handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "Cancel by user");

                }
            } catch (Exception e) {
                // Exceptions from the path lookup, the delete or the toast all reach the listener
                // as one data-error failure.
                e.printStackTrace();
                handleCameraResult(TaldaLiaTools.CODE_RESULT_FAIL, "onActivityResult data error");

            }

        }

    }
}
