/*
 * Runs image and video capture, picking, in-app preview, cropping, scaling and gallery saving for
 * a host Activity through one shared instance. Each public entry point stores a ResultListener in
 * a field, checks runtime permissions, and then either starts an activity or requests permissions
 * under a request code from 1001 to 1007. The host must forward onRequestPermissionsResult and
 * onActivityResult to this object so the matching step resumes. Results come back as a code and a
 * string, where 0 usually carries a path or URI and 1 carries a message. openAlbum sends picks
 * through private listeners that apply AlbumOptions (preview, crop, resize, save path) before
 * reporting on mUnifiedListener. Listeners, the camera URI and pending paths are instance fields,
 * so a new request replaces the state of any request still open.
 */
package com.taldalia.tool.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.safedk.android.utils.Logger;
import com.taldalia.tool.TaldaLiaTools;
import com.taldalia.tool.bean.AlbumOptions;
import com.taldalia.tool.listener.ResultListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GalleryUtils {
    private static final String TAG = "GalleryUtils";

    /**
     * File path of the camera output on the non-Q branch of takePhoto. A successful 1002 result
     * reports this path when isAndroidQ is false.
     */
    private String mCameraImagePath;
    /**
     * Written by takePhoto (the capture target, possibly null) and by getSelectedImagePath (the
     * picked URI). It is read by the 1002 result, the cancel cleanup, scaleImageWithUri and the
     * preview branches of internalImageListener, so its meaning depends on which flow ran last.
     */
    private Uri mCameraUri;

    /**
     * Receives capture results through handleCameraResult. Each checkPermissionAndTakePhoto or
     * checkPermissionAndTakeVideo call replaces it.
     */
    private ResultListener mCameraListener;
    /**
     * Receives pick results through handleGalleryResult, and also the cancel and error reports of
     * the crop (1006) and preview (1007) steps, even when the flow began with openAlbum.
     */
    private ResultListener mGalleryListener;
    /**
     * Read by saveImage and by the denied branch of request 1003. saveImage calls it directly, so
     * it must be set first, which checkPermissionAndSaveToGallery does before any save.
     */
    private ResultListener mSaveListener;
    /**
     * Final receiver for openAlbum flows. The 1006 and 1007 result branches call it directly, so
     * openAlbum must have run before those results arrive.
     */
    private ResultListener mUnifiedListener;
    /**
     * Path to save, kept so a grant of permission request 1003 can retry saveImage with it.
     */
    private String mImagePath2Save;
    /**
     * Options of the current openAlbum call. openAlbum replaces a null argument with a default
     * AlbumOptions, but the field stays null until openAlbum has run once.
     */
    private AlbumOptions mAlbumOptions;
    /**
     * Temporary file the crop activity writes into. It is read back when request 1006 returns
     * RESULT_OK.
     */
    private String mCropOutputPath;

    /**
     * Shared instance created by getInstance. Every flow's state lives on it.
     */
    private static GalleryUtils instance;

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static GalleryUtils getInstance() {
        if (instance == null) {
            synchronized (GalleryUtils.class) {
                if (instance == null) {
                    instance = new GalleryUtils();
                }
            }
        }

        return instance;
    }

    /**
     * Logs the call and starts the activity when an intent is given.
     */
    public static void logAndStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The fixed marker is logged before the null check, so it appears even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent returns quietly, so the caller's listener receives nothing for this
        // attempt.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Stores the listener, then either opens the picker at once or requests read permission under
     * 1001. When that permission is granted, onRequestPermissionsResult calls openGallery again
     * under the same code.
     */
    public void checkPermissionAndOpenGallery(Activity activity, ResultListener listener) {
        // Logs the listener being replaced, because the assignment happens on the next line.
        Log.d("GalleryUtils", "checkPermissionAndOpenGallery: " + mGalleryListener);
        mGalleryListener = listener;

        // From Android 13 (TIRAMISU) the media permission READ_MEDIA_IMAGES replaces
        // READ_EXTERNAL_STORAGE for reading images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                openGallery(activity);
            } else {
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_MEDIA_IMAGES
                }, 1001);
            }
        } else {

            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openGallery(activity);
            } else {
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1001);
            }
        }
    }

    public void checkPermissionAndTakePhoto(Activity activity, ResultListener listener) {
        mCameraListener = listener;

        boolean hasReadPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED)
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // On 13 and later only CAMERA is required. Below that, camera and both storage permissions
        // must all be granted, and if any one is missing all three are requested together under
        // 1002.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePhoto(activity);
            } else {
                activity.requestPermissions(new String[]{
                        Manifest.permission.CAMERA
                }, 1002);
            }
        } else {

            boolean b = activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if (b) {
                takePhoto(activity);
            } else {
                activity.requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1002);
            }
        }
    }

    /**
     * On 13 and later no storage permission is checked and the save runs at once. Below that, both
     * read and write are needed, and a denial at 1003 is reported to mSaveListener.
     */
    public void checkPermissionAndSaveToGallery(Activity activity, String imagePath, ResultListener listener) {
        mSaveListener = listener;
        // Kept so the 1003 permission result can retry saveImage with the same path.
        mImagePath2Save = imagePath;
        boolean b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

        if (b) {
            saveImage(activity, imagePath);
        } else {
            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1003);
        }
    }

    /**
     * If no gallery listener was ever set, the result is dropped without any report.
     */
    public void handleGalleryResult(int code, String imagePath) {
        if (mGalleryListener == null) {
            return;
        }

        mGalleryListener.onResult(code, imagePath);
    }

    public void handleCameraResult(int code, String imagePath) {
        if (mCameraListener == null) {
            return;
        }

        mCameraListener.onResult(code, imagePath);
    }

    /**
     * Every branch starts the picker under request code 1001, so onActivityResult handles them all
     * in one case.
     */
    public void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        // For the one manufacturer named here, the picker is aimed straight at the external images
        // collection and asked for JPEG output through the outputFormat extra. This branch skips
        // the resolveActivity check.
        if (Build.MANUFACTURER.equalsIgnoreCase("motorola")) {
            Intent motoIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            motoIntent.setType("image/*");
            motoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            logAndStartActivityForResult(activity, motoIntent, 1001);

        } else {

            // On 13 and later the plain ACTION_PICK intent is started without first checking that
            // some app can handle it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                logAndStartActivityForResult(activity, intent, 1001);
                return;
            }

            // Older versions switch the same intent to GET_CONTENT with CATEGORY_OPENABLE, so only
            // providers whose content can be opened as a stream are offered.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                logAndStartActivityForResult(activity, intent, 1001);
            } else {
                // When no app resolves the intent, the gallery listener gets code 1 with a failure
                // message instead of an activity result.
                handleGalleryResult(1, "没有找到可以处理该 Intent 的应用程序");
            }
        }
    }

    /**
     * Starts image capture under request code 1002. The output target depends on TaldaLiaTools
     * isAndroidQ: a new MediaStore row on the Q path, otherwise a file in the app's external
     * Pictures directory shared through FileProvider.
     */
    public void takePhoto(Activity activity) {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takeIntent.resolveActivity(activity.getPackageManager()) != null) {
            Uri imageUri = null;
            // onActivityResult 1002 reads the same isAndroidQ flag to decide whether to report
            // mCameraUri or mCameraImagePath, so the flag must stay the same between this call and
            // the result.
            if (TaldaLiaTools.getInstance().isAndroidQ) {
                imageUri = createImageUri(activity);
            } else {
                // createImageFile returns null when storage is not mounted or its directory lookup
                // fails. That leaves imageUri null and leads to the failure report below.
                File imageFile = createImageFile(activity);
                if (imageFile != null) {
                    mCameraImagePath = imageFile.getAbsolutePath();
                    // The authority is the package name plus a fixed suffix and must match the
                    // FileProvider declared for the app. Every getUriForFile call in this class
                    // uses the same string.
                    imageUri = FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".sytool.fileprovider",
                            imageFile);
                }
            }
            // Stored even when null, which clears any URI left behind by an earlier pick or
            // capture.
            mCameraUri = imageUri;
            // When no output URI could be created, the listener is told of the failure.
            if (imageUri != null) {
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Grants the camera app write access to the content URI it must fill.
                takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                logAndStartActivityForResult(activity, takeIntent, 1002);
            } else {
                handleCameraResult(1, "Cannot create image file");
            }
        } else {
            handleCameraResult(1, "No camera");
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionGranted = grantResults.length > 0;

        // The action counts as granted only when every requested permission was granted. An empty
        // grantResults array, which Android delivers when the request is interrupted, counts as
        // denied.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }

        // Each code repeats the step that asked for permission, and 1003 reuses mImagePath2Save.
        // Unknown codes fall through untouched, so the host can forward every permission result
        // here.
        switch (requestCode) {
            case 1001:
                if (permissionGranted) {
                    openGallery(activity);
                } else {
                    handleGalleryResult(1, "Permissions not grand by user");
                }
                break;
            case 1002:
                if (permissionGranted) {
                    takePhoto(activity);
                } else {
                    handleCameraResult(1, "Permissions not grand by user");
                }
                break;
            case 1003:
                if (permissionGranted) {
                    saveImage(activity, mImagePath2Save);
                } else if (mSaveListener != null) {
                    mSaveListener.onResult(1, "Permissions not grand by user");
                }
                break;

            case 1004:
                if (permissionGranted) {
                    openVideoGallery(activity);
                } else {
                    handleGalleryResult(1, "Permissions not grand by user");
                }
                break;

            case 1005:
                if (permissionGranted) {
                    takeVideo(activity);
                } else {
                    handleCameraResult(1, "Permissions not grand by user");
                }
                break;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("GalleryUtils", "GalleryUtils onActivityResult: " + requestCode);
        // The 1001 and 1004 branches do not look at resultCode. Null result data makes the path
        // null, and a null path is reported as a cancel.
        switch (requestCode) {
            case 1001:
                try {

                    // May be a filesystem path from the DATA column or, when the provider has no
                    // such column, the content URI string.
                    String imagePath = getSelectedImagePath(activity, data);

                    if (imagePath != null) {
                        Log.d("GalleryUtils", "onActivityResult gallery imagePath: " + imagePath);
                        handleGalleryResult(0, imagePath);
                    } else {
                        handleGalleryResult(1, "Cancel by user");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handleGalleryResult(1, "onActivityResult data error");
                }
                break;

            case 1002:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // On the Q path the reported value is the MediaStore URI string, otherwise
                        // the absolute file path. A null mCameraUri here throws and is reported by
                        // the catch below as a data error.
                        String cameraResult = TaldaLiaTools.getInstance().isAndroidQ ? mCameraUri.toString() : mCameraImagePath;
                        handleCameraResult(0, cameraResult);
                    } else {
                        // A cancelled capture on the Q path deletes the empty MediaStore row that
                        // createImageUri inserted for the camera to fill.
                        if (TaldaLiaTools.getInstance().isAndroidQ && mCameraUri != null) {
                            activity.getContentResolver().delete(mCameraUri, null, null);
                        }
                        handleCameraResult(1, "Cancel by user");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleCameraResult(1, "onActivityResult data error");
                }
                break;

            case 1004:
                try {
                    String videoPath = getSelectedVideoPath(activity, data);
                    if (videoPath != null) {
                        handleGalleryResult(0, videoPath);
                    } else {
                        handleGalleryResult(1, "Cancel by user");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleGalleryResult(1, "onActivityResult data error");
                }
                break;

            case 1005:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // The recording location is read from the returned intent, as for a pick,
                        // because takeVideo set no output target.
                        String videoResult = getSelectedVideoPath(activity, data);
                        handleCameraResult(0, videoResult);
                    } else {
                        handleCameraResult(1, "Cancel by user");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleCameraResult(1, "onActivityResult data error");
                }
                break;

            case 1006:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // If options ask for a save path or a resize, the crop's temporary file is
                        // first copied to that target. For example, with savePath set to some
                        // file, the temporary PNG is copied there and any scaling then rewrites
                        // that copy in place.
                        String cropped = mCropOutputPath;
                        String finalOut = ensureImageOutputPath(activity, cropped, mAlbumOptions);
                        if (finalOut != null && finalOut.length() > 0 && !finalOut.equals(cropped)) {
                            copyFromUriOrPath(activity, cropped, finalOut);
                            cropped = finalOut;
                        }
                        // resizeWidth takes priority over maxSizeValue when both are positive, and
                        // both scalers write back over their own input path.
                        if (mAlbumOptions != null) {
                            if (mAlbumOptions.resizeWidth > 0) {
                                scaleImage(activity, cropped, cropped, mAlbumOptions.resizeWidth);
                            } else if (mAlbumOptions.maxSizeValue > 0) {
                                scaleImageByMaxSide(activity, cropped, cropped, mAlbumOptions.maxSizeValue);
                            }
                        }
                        // The crop route reports straight to mUnifiedListener and skips the
                        // gallery save that the preview route performs after scaling.
                        mUnifiedListener.onResult(0, cropped);
                    } else {
                        // Crop cancels and errors go to the gallery listener, not to
                        // mUnifiedListener directly.
                        handleGalleryResult(1, "Cancel by user");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleGalleryResult(1, "onActivityResult crop error");
                }
                break;
            case 1007:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // The preview activity returns resultPath when it produced a new file.
                        // Otherwise the originPath and originUri that startPreview passed in are
                        // read back.
                        String pathFromIntent = null;
                        String originUriStr = null;
                        if (data != null) {
                            pathFromIntent = data.getStringExtra("resultPath");
                            if (pathFromIntent == null || pathFromIntent.length() <= 0) {
                                pathFromIntent = data.getStringExtra("originPath");
                                originUriStr = data.getStringExtra("originUri");
                            }
                        }
                        Uri originUri = null;
                        if (originUriStr != null && originUriStr.length() > 0) {
                            originUri = Uri.parse(originUriStr);
                        } else if (pathFromIntent != null) {
                            try {
                                File f = new File(pathFromIntent);
                                originUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sytool.fileprovider", f);
                            } catch (Exception e) {
                                originUri = Uri.fromFile(new File(pathFromIntent));
                            }
                        }
                        // The output is savePath when one is given, otherwise a new timestamped
                        // PNG path in the app's external Pictures directory.
                        String out = (mAlbumOptions != null && mAlbumOptions.savePath != null && mAlbumOptions.savePath.length() > 0)
                                ? mAlbumOptions.savePath
                                : createTempImagePath(activity);
                        // BitmapFactory.decodeFile needs a real path, so a content: source is
                        // first copied into a temporary file that the scalers can read.
                        String inputForScale = pathFromIntent;
                        if (inputForScale != null && inputForScale.startsWith("content:")) {
                            String tmp = createTempImagePath(activity);
                            copyFromUriOrPath(activity, inputForScale, tmp);
                            inputForScale = tmp;
                        }
                        // After resizing, the output is also saved into the system gallery. The
                        // caller receives the local output path only if that save succeeds, and
                        // otherwise gets code 1 with the save message. This call replaces
                        // mSaveListener and mImagePath2Save.
                        if (mAlbumOptions != null && mAlbumOptions.resizeWidth > 0) {
                            scaleImage(activity, inputForScale, out, mAlbumOptions.resizeWidth);
                            String finalOut = out;
                            checkPermissionAndSaveToGallery(activity, out, new ResultListener() {
                                @Override
                                public void onResult(int code, String resultPath) {
                                    if (code == 0) {
                                        mUnifiedListener.onResult(0, finalOut);
                                    } else {
                                        mUnifiedListener.onResult(1, resultPath);
                                    }
                                }
                            });
                        } else if (mAlbumOptions != null && mAlbumOptions.maxSizeValue > 0) {
                            scaleImageByMaxSide(activity, inputForScale, out, mAlbumOptions.maxSizeValue);
                            String finalOut = out;
                            checkPermissionAndSaveToGallery(activity, out, new ResultListener() {
                                @Override
                                public void onResult(int code, String resultPath) {
                                    if (code == 0) {
                                        mUnifiedListener.onResult(0, finalOut);
                                    } else {
                                        mUnifiedListener.onResult(1, resultPath);
                                    }
                                }
                            });
                        } else {
                            // With no resize option the preview result is copied unchanged to out.
                            // If the copy throws, the catch below reports a preview error.
                            copyFromUriOrPath(activity, pathFromIntent, out);
                            mUnifiedListener.onResult(0, out);
                        }
                    } else {
                        // Instead of cancelling, the preview can ask through the reopenGallery
                        // extra to reopen the picker. The new pick then runs through
                        // internalImageListener again with the same options.
                        boolean reopen = data != null && data.getBooleanExtra("reopenGallery", false);
                        if (reopen) {
                            checkPermissionAndOpenGallery(activity, internalImageListener(activity));
                        } else {
                            handleGalleryResult(1, "Cancel by user");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleGalleryResult(1, "onActivityResult preview error");
                }
                break;
        }
    }

    /**
     * Returns the filesystem path of a picked image from the MediaStore DATA column. The result
     * can be null when the provider exposes no path. When the provider has no such column or row,
     * the picked URI string is returned instead.
     */
    public String getSelectedImagePath(Context context, Intent data) {
        if (data == null) {
            return null;
        }

        Uri uri = data.getData();
        // The picked URI is kept in mCameraUri because internalImageListener's preview branches
        // and scaleImageWithUri read the image through it later.
        mCameraUri = uri;

        if (uri == null) {
            return null;
        }

        String imagePath = null;

        // Only the legacy DATA column is requested. Its absence from the cursor is the signal to
        // fall back to the URI string.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

        if (cursor == null) {
            return null;
        }

        try {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (columnIndex < 0 || !cursor.moveToFirst()) {
                return uri.toString();
            }
            imagePath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }

        return imagePath;
    }

    /**
     * Works like getSelectedImagePath, but also falls back to the URI string when the DATA value
     * is null or empty, so a non-null URI always yields a non-null result. It leaves mCameraUri
     * untouched.
     */
    private String getSelectedVideoPath(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // The DATA constant comes from MediaColumns, which image and video columns share, so the
        // image constant also works on a video URI.
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            String path = null;
            try {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
            if (path != null && path.length() > 0) {
                return path;
            }
        }
        return uri.toString();
    }

    /**
     * Mirrors the non-manufacturer branch of openGallery for video, using request code 1004 so
     * onActivityResult reads the result with getSelectedVideoPath.
     */
    private void openVideoGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            logAndStartActivityForResult(activity, intent, 1004);
            return;
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            logAndStartActivityForResult(activity, intent, 1004);
        } else {
            handleGalleryResult(1, "没有找到可以处理该 Intent 的应用程序");
        }
    }

    /**
     * No EXTRA_OUTPUT is set, so the camera app chooses where to store the video, and the 1005
     * result reads its location from the returned intent.
     */
    private void takeVideo(Activity activity) {
        Intent takeIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeIntent.resolveActivity(activity.getPackageManager()) != null) {
            logAndStartActivityForResult(activity, takeIntent, 1005);
        } else {
            handleCameraResult(1, "No camera");
        }
    }

    /**
     * Mirrors checkPermissionAndOpenGallery for video. On 13 and later READ_MEDIA_VIDEO is
     * checked, otherwise READ_EXTERNAL_STORAGE, and a denial at 1004 goes to the gallery listener.
     */
    private void checkPermissionAndOpenVideoGallery(Activity activity, ResultListener listener) {
        mGalleryListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                openVideoGallery(activity);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VIDEO}, 1004);
            }
        } else {
            if (activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openVideoGallery(activity);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1004);
            }
        }
    }

    /**
     * Mirrors checkPermissionAndTakePhoto under code 1005, with the same three permissions below
     * Android 13 and only CAMERA on 13 and later.
     */
    private void checkPermissionAndTakeVideo(Activity activity, ResultListener listener) {
        mCameraListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takeVideo(activity);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1005);
            }
        } else {
            boolean b = activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (b) {
                takeVideo(activity);
            } else {
                activity.requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1005);
            }
        }
    }

    /**
     * sourceType 0 captures, 1 picks from storage, and any other value shows the chooser sheet.
     * Here mediaType 0 means image and every other value means video.
     */
    public void openAlbum(Activity activity, AlbumOptions options, ResultListener listener) {
        mUnifiedListener = listener;
        // Storing a default when options is null lets the later steps read mAlbumOptions fields
        // without checking.
        mAlbumOptions = options == null ? new AlbumOptions() : options;

        if (mAlbumOptions.sourceType == 0) {

            if (mAlbumOptions.mediaType == 0) {
                // The capture route only forwards the copy-to-album result. It does not apply the
                // preview, crop or resize handling that the pick and chooser routes run through
                // internalImageListener.
                takePhotoAndSaveToAlbum(activity, new ResultListener() {
                    @Override
                    public void onResult(int code, String resultPath) {
                        if (mUnifiedListener != null) {
                            mUnifiedListener.onResult(code, resultPath);
                        }
                    }
                });
            } else {
                recordVideoAndSaveToAlbum(activity, new ResultListener() {
                    @Override
                    public void onResult(int code, String resultPath) {
                        if (mUnifiedListener != null) {
                            mUnifiedListener.onResult(code, resultPath);
                        }
                    }
                });
            }
        } else if (mAlbumOptions.sourceType == 1) {
            if (mAlbumOptions.mediaType == 0) {
                checkPermissionAndOpenGallery(activity, internalImageListener(activity));
            } else {
                checkPermissionAndOpenVideoGallery(activity, internalVideoListener(activity));
            }
        } else {
            showSourceChooser(activity);
        }
    }

    /**
     * Post-processes a successful image pick or capture according to mAlbumOptions. imgSelectType
     * 1 opens preview without cropping, 2 to 4 open preview with cropping enabled, and any other
     * value goes straight to resize handling. Failures from the earlier step are passed on
     * unchanged.
     */
    private ResultListener internalImageListener(Activity activity) {
        return new ResultListener() {
            @Override
            public void onResult(int resultCode, String resultPath) {
                if (mUnifiedListener == null) {
                    return;
                }

                if (resultCode != 0) {
                    mUnifiedListener.onResult(resultCode, resultPath);
                    return;
                }

                try {
                    if (mAlbumOptions != null) {

                        if (mAlbumOptions.imgSelectType == 1) {
                            // Prefers mCameraUri from the pick or capture that produced this
                            // result. When it is null, a content: path is parsed, and a file path
                            // goes through FileProvider, falling back to a file URI if the path
                            // lies outside the provider's configured roots.
                            Uri uri = mCameraUri;
                            if (uri == null) {
                                if (resultPath != null && resultPath.startsWith("content:")) {
                                    uri = Uri.parse(resultPath);
                                } else if (resultPath != null) {
                                    try {
                                        File f = new File(resultPath);
                                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sytool.fileprovider", f);
                                    } catch (Exception e) {
                                        uri = Uri.fromFile(new File(resultPath));
                                    }
                                }
                            }
                            startPreview(activity, resultPath, uri, false, false, false);
                            return;
                        }

                        if (mAlbumOptions.imgSelectType == 2 || mAlbumOptions.imgSelectType == 3 || mAlbumOptions.imgSelectType == 4) {
                            // For example, type 3 gives a square crop that is not forced, type 4
                            // gives a square crop that is forced, and type 2 leaves both flags
                            // false.
                            boolean cropSquare = (mAlbumOptions.imgSelectType == 3 || mAlbumOptions.imgSelectType == 4);
                            boolean cropForce = (mAlbumOptions.imgSelectType == 4);
                            Uri uri = mCameraUri;
                            if (uri == null) {
                                if (resultPath != null && resultPath.startsWith("content:")) {
                                    uri = Uri.parse(resultPath);
                                } else if (resultPath != null) {
                                    try {
                                        File f = new File(resultPath);
                                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sytool.fileprovider", f);
                                    } catch (Exception e) {
                                        uri = Uri.fromFile(new File(resultPath));
                                    }
                                }
                            }
                            startPreview(activity, resultPath, uri, true, cropSquare, cropForce);
                            return;
                        }

                    }

                    // out becomes savePath when set, a new timestamped PNG path when a resize is
                    // asked for without savePath, or stays resultPath when nothing is asked for.
                    String out = resultPath;
                    out = ensureImageOutputPath(activity, out, mAlbumOptions);

                    if (mAlbumOptions != null) {

                        if (mAlbumOptions.resizeWidth > 0) {
                            // Reads through mCameraUri only on the Q path when no path came back.
                            // Otherwise resultPath is decoded as a file.
                            if (TaldaLiaTools.getInstance().isAndroidQ && mCameraUri != null && resultPath == null) {
                                scaleImageWithUri(activity, out, mAlbumOptions.resizeWidth);
                            } else {
                                // A content: resultPath decodes to a null bitmap, so scaleImage's
                                // exception path rereads the image through mCameraUri and still
                                // writes to out.
                                scaleImage(activity, resultPath, out, mAlbumOptions.resizeWidth);
                            }
                            String finalOut = out;
                            checkPermissionAndSaveToGallery(activity, out, new ResultListener() {
                                @Override
                                public void onResult(int code, String rp) {
                                    if (code == 0) {
                                        mUnifiedListener.onResult(0, finalOut);
                                    } else {
                                        mUnifiedListener.onResult(1, rp);
                                    }
                                }
                            });
                            return;
                        } else if (mAlbumOptions.maxSizeValue > 0) {
                            // A content: source is copied into a cache temporary file for decoding
                            // and deleted after scaling. A plain path is used directly and kept.
                            String src = resultPath;
                            if (src != null && src.startsWith("content:")) {
                                src = File.createTempFile("src", ".tmp", activity.getCacheDir()).getAbsolutePath();
                                copyFromUriOrPath(activity, resultPath, src);
                            }
                            scaleImageByMaxSide(activity, src, out, mAlbumOptions.maxSizeValue);
                            if (src != null && !src.equals(resultPath)) {
                                new File(src).delete();
                            }
                            String finalOut = out;
                            checkPermissionAndSaveToGallery(activity, out, new ResultListener() {
                                @Override
                                public void onResult(int code, String rp) {
                                    if (code == 0) {
                                        mUnifiedListener.onResult(0, finalOut);
                                    } else {
                                        mUnifiedListener.onResult(1, rp);
                                    }
                                }
                            });
                            return;
                        }
                    }

                    // Reached when neither resizeWidth nor maxSizeValue is positive. The original
                    // resultPath is reported even if savePath was set, and nothing is copied.
                    mUnifiedListener.onResult(0, resultPath);
                } catch (Exception e) {
                    // Any exception during copying or scaling becomes code 1 with the exception
                    // message appended.
                    mUnifiedListener.onResult(1, "process error: " + e.getMessage());
                }
            }
        };
    }

    /**
     * Copies the video to savePath when one is set and reports that copy. ensureVideoOutputPath
     * returns null otherwise, so the original path is reported.
     */
    private ResultListener internalVideoListener(Activity activity) {
        return new ResultListener() {
            @Override
            public void onResult(int resultCode, String resultPath) {
                if (mUnifiedListener == null) {
                    return;
                }
                if (resultCode != 0) {
                    mUnifiedListener.onResult(resultCode, resultPath);
                    return;
                }
                try {
                    String out = ensureVideoOutputPath(activity, resultPath, mAlbumOptions);
                    if (out != null && !out.equals(resultPath)) {
                        copyFromUriOrPath(activity, resultPath, out);
                        mUnifiedListener.onResult(0, out);
                    } else {
                        mUnifiedListener.onResult(0, resultPath);
                    }
                } catch (Exception e) {
                    mUnifiedListener.onResult(1, "process error: " + e.getMessage());
                }
            }
        };
    }

    /**
     * Decides where processed image output goes. A null options object or one with no resize and
     * no savePath keeps currentPath, and a set savePath always wins.
     */
    private String ensureImageOutputPath(Activity activity, String currentPath, AlbumOptions options) {
        if (options == null) {
            return currentPath;
        }

        // For example, resizeWidth 0, maxSizeValue 0 and an empty savePath return currentPath
        // unchanged, so no copy is made.
        if (options.resizeWidth <= 0 && options.maxSizeValue <= 0 && (options.savePath == null || options.savePath.length() == 0)) {
            return currentPath;
        }

        if (options.savePath != null && options.savePath.length() > 0) {
            return options.savePath;
        }

        File outDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (outDir != null && !outDir.exists()) {
            outDir.mkdir();
        }
        // The name has the form yyyyMMdd_HHmmss.png, matching the PNG the scalers encode.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png";
        File out = new File(outDir, fileName);
        return out.getAbsolutePath();
    }

    /**
     * Unlike the image version, a missing savePath returns null rather than currentPath, and
     * callers treat null as keeping the original.
     */
    private String ensureVideoOutputPath(Activity activity, String currentPath, AlbumOptions options) {
        if (options == null) {
            return currentPath;
        }
        if (options.savePath != null && options.savePath.length() > 0) {
            return options.savePath;
        }
        return null;
    }

    private void startCrop(Activity activity, Uri inputUri, boolean ratio1x1) {
        try {
            if (inputUri == null) {
                handleGalleryResult(1, "crop input uri is null");
                return;
            }
            String out = null;
            if (mAlbumOptions != null && mAlbumOptions.savePath != null && mAlbumOptions.savePath.length() > 0) {
                out = mAlbumOptions.savePath;
            }
            out = createTempImagePath(activity);
            mCropOutputPath = out;
            if (out == null) {
                handleGalleryResult(1, "create temp file failed");
                return;
            }
            Uri outUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sytool.fileprovider", new File(out));
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(inputUri, "image/*");
            intent.putExtra("crop", "true");
            if (ratio1x1) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            }
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                logAndStartActivityForResult(activity, intent, 1006);
            } else {
                handleGalleryResult(0, inputUri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleGalleryResult(1, "start crop error: " + e.getMessage());
        }
    }

    /**
     * Opens the in-app preview activity under request 1007, passing whichever of path and URI are
     * known plus three crop flags. onActivityResult 1007 reads back resultPath or these origin
     * values and the reopenGallery flag.
     */
    private void startPreview(Activity activity, String resultPath, Uri cameraUri, boolean enableCrop, boolean cropSquare, boolean cropForce) {
        try {
            Intent intent = new Intent(activity, com.taldalia.tool.ui.ImagePreviewActivity.class);
            if (resultPath != null) {
                intent.putExtra("originPath", resultPath);
            }
            if (cameraUri != null) {
                intent.putExtra("originUri", cameraUri.toString());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra("enableCrop", enableCrop);
            intent.putExtra("cropSquare", cropSquare);
            intent.putExtra("cropForce", cropForce);
            logAndStartActivityForResult(activity, intent, 1007);
        } catch (Exception e) {
            e.printStackTrace();
            handleGalleryResult(1, "start preview error: " + e.getMessage());
        }
    }

    /**
     * Returns null when the storage holding the app's Pictures directory is not mounted. A null
     * directory from getExternalFilesDir throws inside the try and also yields null.
     */
    private String createTempImagePath(Activity activity) {
        try {
            String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".png";
            File outDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdir();
            }
            File out = new File(outDir, fileName);
            // EnvironmentCompat checks the state of the volume holding this particular file, not
            // only the primary storage.
            if (!android.os.Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(out))) {
                return null;
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A source starting with "content:" is read through the ContentResolver; anything else is
     * opened as a file path. Failures are printed and rethrown unchecked, so the caller's error
     * handling runs when the destination was not written.
     */
    private void copyFromUriOrPath(Context context, String srcPathOrUri, String dstPath) {
        try {
            Uri uri = null;
            if (srcPathOrUri != null && srcPathOrUri.startsWith("content:")) {
                uri = Uri.parse(srcPathOrUri);
            }
            if (uri != null) {
                try (android.os.ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
                    // If the provider returns no descriptor, the method returns early and leaves
                    // the destination unwritten without raising an error.
                    if (pfd == null) return;
                    java.io.FileDescriptor fd = pfd.getFileDescriptor();
                    try (java.io.FileInputStream fis = new java.io.FileInputStream(fd);
                         java.io.FileOutputStream fos = new java.io.FileOutputStream(dstPath)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = fis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                        fis.close();
                        fos.close();
                    }
                }
                return;
            }

            // A null source path makes FileInputStream throw, which surfaces as the unchecked
            // exception below.
            try (java.io.FileInputStream fis = new java.io.FileInputStream(srcPathOrUri);
                 java.io.FileOutputStream fos = new java.io.FileOutputStream(dstPath)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fis.close();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Re-encodes an image file as PNG into the public Pictures/subDir directory, defaulting to
     * Camera, and broadcasts a media scan for it. It returns null for an empty path, a missing
     * file, an undecodable image or any exception.
     */
    private String copyToPublicPictures(Context context, String srcPathOrUri, String subDir) {
        try {
            if (srcPathOrUri == null || srcPathOrUri.length() == 0) {
                return null;
            }
            File srcFile = new File(srcPathOrUri);
            // A content: URI string does not exist as a File, so only real file paths get past
            // this check.
            if (!srcFile.exists()) {
                return null;
            }
            File picsDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
            if (subDir == null) subDir = "Camera";
            File dstDir = new File(picsDir, subDir);
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File dstFile = new File(dstDir, time + ".png");
            Bitmap bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath());
            if (bitmap == null) return null;
            FileOutputStream fos = new FileOutputStream(dstFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            android.content.Intent media = new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            media.setData(Uri.fromFile(dstFile));
            context.sendBroadcast(media);
            return dstFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the bytes unchanged, with no re-encoding, into public Movies/subDir under an mp4
     * name. The exception rethrown by copyFromUriOrPath is caught here, so a failure returns null.
     */
    private String copyVideoToPublicMovies(Context context, String srcPathOrUri, String subDir) {
        try {
            String out = createMoviesOutPath(context, subDir, "mp4");
            copyFromUriOrPath(context, srcPathOrUri, out);
            android.content.Intent media = new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            media.setData(Uri.fromFile(new File(out)));
            context.sendBroadcast(media);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a timestamped path under the public Movies directory, creating subDir if needed. Null
     * subDir and null ext default to Camera and mp4.
     */
    private String createMoviesOutPath(Context context, String subDir, String ext) {
        File moviesDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES);
        if (subDir == null) subDir = "Camera";
        File dstDir = new File(moviesDir, subDir);
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        if (ext == null) ext = "mp4";
        File f = new File(dstDir, time + "." + ext);
        return f.getAbsolutePath();
    }

    /**
     * Captures through checkPermissionAndTakePhoto and then makes sure the photo ends up in the
     * shared gallery before calling finalListener.
     */
    public void takePhotoAndSaveToAlbum(Activity activity, ResultListener finalListener) {
        checkPermissionAndTakePhoto(activity, new ResultListener() {
            @Override
            public void onResult(int code, String resultPath) {
                if (code != 0) {
                    if (finalListener != null) finalListener.onResult(code, resultPath);
                    return;
                }
                // On the Q path the camera already wrote into a MediaStore row, so its URI is
                // reported as is and nothing is copied.
                if (TaldaLiaTools.getInstance().isAndroidQ) {
                    if (finalListener != null) finalListener.onResult(0, mCameraUri == null ? null : mCameraUri.toString());
                    return;
                }
                try {
                    // Otherwise the app-private capture file is re-encoded as PNG into
                    // Pictures/Games, and the new public path is reported.
                    String out = copyToPublicPictures(activity, resultPath, "Games");
                    if (out != null && out.length() > 0) {
                        if (finalListener != null) finalListener.onResult(0, out);
                    } else {
                        if (finalListener != null) finalListener.onResult(1, "save to album failed");
                    }
                } catch (Exception e) {
                    if (finalListener != null) finalListener.onResult(1, "save error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Records through checkPermissionAndTakeVideo, then reports the returned location or a copy of
     * it in the public Movies directory.
     */
    public void recordVideoAndSaveToAlbum(Activity activity, ResultListener finalListener) {
        checkPermissionAndTakeVideo(activity, new ResultListener() {
            @Override
            public void onResult(int code, String resultPath) {
                if (code != 0) {
                    if (finalListener != null) finalListener.onResult(code, resultPath);
                    return;
                }
                try {
                    // This branch checks the SDK level directly instead of TaldaLiaTools isAndroidQ,
                    // so the two save paths can diverge on devices where those disagree.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        if (finalListener != null) finalListener.onResult(0, resultPath);
                        return;
                    }
                    // Below Q the recording is copied into Movies/Games, and a null result from
                    // the copy becomes a failure report.
                    String out = copyVideoToPublicMovies(activity, resultPath, "Games");
                    if (out != null && out.length() > 0) {
                        if (finalListener != null) finalListener.onResult(0, out);
                    } else {
                        if (finalListener != null) finalListener.onResult(1, "save video to album failed");
                    }
                } catch (Exception e) {
                    if (finalListener != null) finalListener.onResult(1, "save error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Bottom sheet built in code. The transparent full-size root cancels the dialog on tap, so
     * tapping outside the white panel closes it and reports a cancel. Each button starts its flow and then dismisses.
     */
    public void showSourceChooser(Activity activity) {
        // The root fills the dialog window with gravity BOTTOM, so the white panel sits at the
        // bottom edge with 20 dp padding above and below.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(android.view.Gravity.BOTTOM);
        root.setPadding(0, dpToPx(activity, 20), 0, dpToPx(activity, 20));
        root.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        LinearLayout dialogContent = new LinearLayout(activity);
        dialogContent.setOrientation(LinearLayout.VERTICAL);
        dialogContent.setBackground(createRoundedBackground(activity));
        // A clickable panel consumes taps itself, so taps on it never reach root's cancel
        // listener.
        dialogContent.setClickable(true);
        dialogContent.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        TextView title = createTitleView(activity, "选择数据源");

        Button btnCamera = createDialogButton(activity, "相机", false);
        Button btnGallery = createDialogButton(activity, "从相册选择", false);
        Button btnCancel = createDialogButton(activity, "取消", true);

        View divider1 = createDivider(activity);
        View divider2 = createDivider(activity);
        View divider3 = createDivider(activity);

        dialogContent.addView(title);
        dialogContent.addView(divider3);
        dialogContent.addView(btnCamera);
        dialogContent.addView(divider1);
        dialogContent.addView(btnGallery);
        dialogContent.addView(divider2);
        dialogContent.addView(btnCancel);

        root.addView(dialogContent);

        com.taldalia.tool.ui.WarningDialog dialog = new com.taldalia.tool.ui.WarningDialog.Builder(activity).create(root);
        // The window is fetched after show and restyled as transparent and undimmed, anchored to
        // the bottom of the screen.
        dialog.show();

        android.view.Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setDimAmount(0.0f);
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = android.view.Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        // Only mediaType 1 selects video in the chooser. For example, mediaType 2 records video
        // when openAlbum captures directly, but takes a photo here.
        btnCamera.setOnClickListener(v -> {
            if (mAlbumOptions != null && mAlbumOptions.mediaType == 1) {
                checkPermissionAndTakeVideo(activity, internalVideoListener(activity));
            } else {
                checkPermissionAndTakePhoto(activity, internalImageListener(activity));
            }
            // The flow starts before dismiss, and dismiss does not call the cancel listener, so no
            // cancel report follows a choice.
            dialog.dismiss();
        });

        btnGallery.setOnClickListener(v -> {
            if (mAlbumOptions != null && mAlbumOptions.mediaType == 1) {
                checkPermissionAndOpenVideoGallery(activity, internalVideoListener(activity));
            } else {
                checkPermissionAndOpenGallery(activity, internalImageListener(activity));
            }
            dialog.dismiss();
        });

        // cancel, unlike dismiss, triggers the cancel listener, which is what reports the user
        // backing out.
        btnCancel.setOnClickListener(v -> dialog.cancel());

        root.setOnClickListener(v -> dialog.cancel());
        // Cancel, a tap outside the panel and the back key all tell the caller the user backed out.
        dialog.setOnCancelListener(d -> {
            if (mUnifiedListener != null) mUnifiedListener.onResult(1, "Cancel by user");
        });

        dialog.show();
    }

    /**
     * The cast truncates toward zero. For example, 14 dp at density 2.75 gives 38.5 and returns
     * 38.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * The radii array holds an x and y radius for each of the four corners in turn, giving every
     * corner of the panel the same 14 dp rounding.
     */
    private static android.graphics.drawable.Drawable createRoundedBackground(Context context) {
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setColor(android.graphics.Color.WHITE);
        drawable.setCornerRadii(new float[]{
                dpToPx(context, 14), dpToPx(context, 14),
                dpToPx(context, 14), dpToPx(context, 14),
                dpToPx(context, 14), dpToPx(context, 14),
                dpToPx(context, 14), dpToPx(context, 14)
        });
        return drawable;
    }

    private static int getScreenWidth(Context context) {
        android.util.DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    private static TextView createTitleView(Context context, String text) {
        TextView title = new TextView(context);
        title.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(context, 50)
        ));
        title.setText(text);
        title.setTextSize(16);
        title.setTextColor(android.graphics.Color.parseColor("#666666"));
        title.setGravity(android.view.Gravity.CENTER);
        title.setTypeface(null, android.graphics.Typeface.NORMAL);
        return title;
    }

    /**
     * Cancel buttons get red bold text and the others blue. All share the same pressed-state
     * background and 50 dp height.
     */
    private static Button createDialogButton(Context context, String text, boolean isCancel) {
        Button button = new Button(context);
        button.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(context, 50)
        ));
        button.setText(text);
        button.setTextSize(17);

        // Keeps labels as written, since Button text is otherwise shown in capitals by default on
        // many themes.
        button.setAllCaps(false);

        if (isCancel) {
            button.setTextColor(android.graphics.Color.parseColor("#FF3B30"));
            button.setTypeface(null, android.graphics.Typeface.BOLD);
        } else {
            button.setTextColor(android.graphics.Color.parseColor("#007AFF"));
        }

        button.setBackground(createButtonBackground(context));

        return button;
    }

    /**
     * Transparent normally and light grey while pressed, so full-width buttons show touch feedback
     * without borders.
     */
    private static android.graphics.drawable.Drawable createButtonBackground(Context context) {
        android.graphics.drawable.GradientDrawable normalDrawable = new android.graphics.drawable.GradientDrawable();
        normalDrawable.setColor(android.graphics.Color.TRANSPARENT);

        android.graphics.drawable.GradientDrawable pressedDrawable = new android.graphics.drawable.GradientDrawable();
        pressedDrawable.setColor(android.graphics.Color.parseColor("#F0F0F0"));

        android.graphics.drawable.StateListDrawable stateDrawable = new android.graphics.drawable.StateListDrawable();
        // The pressed state must be added before the empty catch-all state, because
        // StateListDrawable uses the first state set that matches.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{}, normalDrawable);

        return stateDrawable;
    }

    /**
     * A 1 dp full-width line placed between the title and each button.
     */
    private static View createDivider(Context context) {
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(context, 1)
        ));
        divider.setBackgroundColor(android.graphics.Color.parseColor("#E5E5EA"));
        return divider;
    }

    /**
     * Reports through mSaveListener. A path that cannot be decoded is reported as a failure.
     */
    public void saveImage(Context context, String imagePath) {
        // 将 String类型的路径  转换为 Bitmap
        Bitmap image = BitmapFactory.decodeFile(imagePath);

        // A path that BitmapFactory cannot read yields null, which is reported as a failure
        // without touching the gallery.
        if (image == null) {
            mSaveListener.onResult(1, "保存图片失败");
            return;
        }

        boolean isSaveSuccess;

        // The MediaStore RELATIVE_PATH and IS_PENDING columns used by saveImageToGallery29 require
        // API 29, which is why the save is split by version.
        if (Build.VERSION.SDK_INT < 29) {// Android 10（API 29）
            isSaveSuccess = saveImageToGallery(context, image);
        } else {
            isSaveSuccess = saveImageToGallery29(context, image);
        }

        if (isSaveSuccess) {
            mSaveListener.onResult(0, "保存图片成功");
        } else {
            mSaveListener.onResult(1, "保存图片失败");
        }
    }

    /**
     * Scales to targetWidth while keeping the aspect ratio, enlarging when the source is narrower,
     * and always writes PNG. Any failure, including a null decode, falls back to
     * scaleImageWithUri, which reads mCameraUri instead of srcPath.
     */
    public void scaleImage(Activity activity, String srcPath, String dstPath, int targetWidth) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
            // For example, 1000x800 scaled to width 500 gives a factor of 0.5 and height 400. A
            // 333x250 source scaled to width 100 gives 75.07, truncated to 75.
            int targetHeight = (int) (bitmap.getHeight() * ((double) targetWidth / bitmap.getWidth()));
            Matrix matrix = new Matrix();
            matrix.postScale((float) targetWidth / bitmap.getWidth(), (float) targetHeight / bitmap.getHeight());
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileOutputStream fos = new FileOutputStream(dstPath);
            scaled.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            scaled.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to reading the image through the camera uri
            scaleImageWithUri(activity, dstPath, targetWidth);
        }
    }

    /**
     * Shrinks so the longer side equals maxSide and never enlarges. For example, 4000x3000 with
     * maxSide 1080 gives a ratio of 0.27 and output of 1080x810. Scaled output is PNG, while
     * images already within bounds are copied byte for byte in their original format.
     */
    public void scaleImageByMaxSide(Activity activity, String srcPath, String dstPath, int maxSide) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
            if (bitmap == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            float ratio;
            // Square images take the height branch. For example, 2000x2000 with maxSide 1000 gives
            // a ratio of 0.5 there.
            if (width > height && width > maxSide) {
                ratio = (float) maxSide / (float) width;
            } else if (height >= width && height > maxSide) {
                ratio = (float) maxSide / (float) height;
            } else {
                // already small enough, keep the original
                copyFromUriOrPath(activity, srcPath, dstPath);
                return;
            }
            // Math.max keeps each side at least one pixel. For example, 5000x2 with maxSide 100
            // gives a ratio of 0.02, so the height rounds to 0 and becomes 1.
            int newWidth = Math.max(1, Math.round(width * ratio));
            int newHeight = Math.max(1, Math.round(ratio * height));
            Matrix matrix = new Matrix();
            matrix.postScale(newWidth / (float) width, newHeight / (float) height);
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            FileOutputStream fos = new FileOutputStream(dstPath);
            scaled.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            scaled.recycle();
        } catch (Exception e) {
            // Errors are only printed, so callers carry on even if dstPath was not written.
            e.printStackTrace();
        }
    }

    /**
     * Scales to targetWidth like scaleImage, but decodes the image from mCameraUri through a file
     * descriptor, so it works for content URIs that have no file path. Failures are only printed.
     */
    public void scaleImageWithUri(Activity activity, String dstPath, int targetWidth) {
        try (ParcelFileDescriptor pfd = activity.getContentResolver().openFileDescriptor(mCameraUri, "r")) {
            FileDescriptor fd = pfd.getFileDescriptor();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
            int targetHeight = (int) (bitmap.getHeight() * ((double) targetWidth / bitmap.getWidth()));
            Matrix matrix = new Matrix();
            matrix.postScale((float) targetWidth / bitmap.getWidth(), (float) targetHeight / bitmap.getHeight());
            Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            FileOutputStream fos = new FileOutputStream(dstPath);
            scaled.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();
            scaled.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the camera a target file in the app's external Pictures directory. It returns null if
     * storage is not mounted or the directory lookup throws.
     */
    private File createImageFile(Activity activity) {
        try {
            String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                    .format(new Date());

            File outDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdir();
            }

            // The name is the timestamp alone, in the form yyyyMMdd_HHmmss, with no extension.
            File imageFile = new File(outDir, imageFileName);

            if (!android.os.Environment.MEDIA_MOUNTED
                    .equals(EnvironmentCompat.getStorageState(imageFile))) {
                return null;
            }

            return imageFile;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Inserts an empty row so the camera app has a content URI to write into. It uses the external
     * images collection when primary storage is mounted and the internal one otherwise.
     */
    private Uri createImageUri(Activity activity) {
        boolean external = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        ContentResolver contentResolver = activity.getContentResolver();
        Uri uri = external
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        // The row carries no values. If the capture is cancelled, onActivityResult deletes it.
        Uri imageUri = contentResolver.insert(uri, contentValues);

        return imageUri;
    }

    /**
     * 保存图片到系统相册
     * 适用于 Android 9 或更早的版本
     *
     * @param context 上下文
     * @param image   要保存的图片
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Context context, Bitmap image) {

        // 获取当前时间
        long timeMillis = System.currentTimeMillis();
        // The millisecond timestamp becomes the file name, so two saves in the same millisecond
        // would target the same file.
        Long timestamp = Long.valueOf(timeMillis);

        // 创建图片路径和名称，/storage/emulated/0/Pictures/Games/xxx.png
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures/Games");
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // 创建文件对象
        File file = new File(appDir, timestamp + ".png");

        try {
            // 创建文件输出流
            FileOutputStream out = new FileOutputStream(file);

            // 将 Bitmap 保存为文件
            boolean success = image.compress(Bitmap.CompressFormat.PNG, 100, out);

            out.flush();
            out.close();

            Uri uri = Uri.fromFile(file);
            // The scan broadcast asks the media scanner to index the new file so it shows up in
            // gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // Returns the compress result, and the scan broadcast above is sent either way.
            return success;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存图片到系统相册
     * 适用于 Android 10 或更高的版本
     *
     * @param context 上下文
     * @param image   要保存的图片
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery29(Context context, Bitmap image) {

        // 图片名称
        long timeMillis = System.currentTimeMillis();
        Long timestamp = Long.valueOf(timeMillis);
        // Uses the default locale, producing display names such as Games_yyyyMMdd-HHmmss.png with
        // the digits filled in.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String nowTime = sdf.format(new Date(timestamp));
        String displayName = String.format("Games_%s.png", nowTime);

        // 上下文内容解析器
        ContentResolver resolver = context.getContentResolver();

        // 图片元信息
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Games");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, timestamp / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp / 1000);
        // IS_PENDING 1 hides the row from other apps while it is written. The one-day DATE_EXPIRES
        // lets the system remove it if it is never published.
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (timestamp + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            // 保存图片
            try (OutputStream out = resolver.openOutputStream(imageUri)) {

                boolean success = image.compress(Bitmap.CompressFormat.PNG, 100, out);
                if (!success) {
                    Log.d(TAG, "image.compress failed");
                    // On a compress failure the pending row stays behind and is left to its
                    // expiry.
                    return false;
                }
            }

            // 清除标记
            values.clear();
            // Clearing IS_PENDING and removing DATE_EXPIRES publishes the finished image to other
            // apps and keeps it from expiring.
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            values.putNull(MediaStore.Images.Media.DATE_EXPIRES);

            resolver.update(imageUri, values, null, null);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
