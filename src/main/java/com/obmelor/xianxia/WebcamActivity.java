/*
 * Runs one photo request from Unity: it takes a camera shot or an image picked from the document
 * picker, can crop it to a square through the system crop activity, writes the result to filepath
 * + filename, and reports the outcome to Unity. startService puts the mode and target in intent
 * extras, onCreate dispatches on "type", and the permission checks either start the picker at once
 * or defer to onRequestPermissionsResult. Results come back through onActivityResult keyed by
 * request code, taking the path camera → crop → save, picker → crop → save, or picker → save. The
 * crop output URI lives in uritempFile, which survives recreation through the saved-instance
 * bundle, and the static isCreate flag stops a recreated instance from launching a second picker.
 */
package com.obmelor.xianxia;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Each launch finishes itself once a result, refusal or error has been reported, so one instance
 * serves one request.
 */
public class WebcamActivity extends Activity {

    /**
     * Request codes route onActivityResult: 1 is a camera capture that goes on to crop, 2 is a
     * picked image that goes on to crop, 3 is a finished crop to save, and 4 is a picked image
     * saved without cropping.
     */
    private static final int REQ_CODE_TAKE_PHOTO = 1;
    private static final int REQ_CODE_CROP = 2;
    private static final int REQ_CODE_CROP_RESULT = 3;
    /**
     * This is the MIME type given to the crop intent alongside the source URI, not a directory.
     */
    private static final String GALLERY_DIR = "image/*";
    private static final int REQ_CODE_RESULT = 4;
    /**
     * The flag is static so it is shared across instances; startService clears it and the first
     * onCreate sets it, so an onCreate after recreation returns before starting any picker.
     */
    public static boolean  isCreate = false;

    private Uri takePhotoUri = null;
    private String filepath = null,filename = null;
    /**
     * Requested crop size in pixels; the defaults of 300 are replaced only for the "TakePhotoNew"
     * and "OpenPhotoGalleryNew" types.
     */
    private int width = 300,height = 300;
    /**
     * Holds the destination handed to the crop activity, which REQ_CODE_CROP_RESULT later reads
     * back to save the cropped image.
     */
    private Uri uritempFile = null;

    /**
     * Builds the external storage root plus "/UploadImage", for example
     * "/storage/emulated/0/UploadImage"; the directory is not created here.
     */
    public static final String getDirPath(){
        String dirPath = Environment.getExternalStorageDirectory().getPath() + "/UploadImage";
        return dirPath;
    }

    /**
     * Clearing isCreate before launching lets the new instance's onCreate get past its guard and
     * start the requested flow.
     */
    public static void startService(Activity context,String type,String filepath, String filename,int width,int height)
    {
        isCreate = false;
        Intent intent = new Intent(context, WebcamActivity.class);

        intent.putExtra("type",type);
        intent.putExtra("filepath",filepath);
        intent.putExtra("filename",filename);
        intent.putExtra("cam_width",width);
        intent.putExtra("cam_height",height);

        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed picker, camera or crop returns a code other than RESULT_OK, so
        // Unity is told and the screen closes before any request code is handled.
        if(Activity.RESULT_OK !=resultCode){
            sendMessage("WebcamActivity收到未知的resultCode: "+resultCode);
            finish();
            return;
        }
        try {
            switch (requestCode) {
                case REQ_CODE_TAKE_PHOTO: {
                    Log.v("Unity", "=> REQ_CODE_TAKE_PHOTO");
                    // The camera was given this same cache path as its output in toTakePhoto, so
                    // the URI is rebuilt from the path instead of being read from the result
                    // intent.
                    java.io.File tempFile = new java.io.File(getExternalCacheDir(), "/temp.jpg");
                    Uri uri = null;

                    uri = FileProvider.getUriForFile(this,
                            getPackageName() + ".fileprovider",
                            tempFile);
                    takePhotoUri = uri;

                    crop(uri);
                    break;
                }
                case REQ_CODE_CROP: {
                    Log.v("Unity", "=> REQ_CODE_CROP");
                    if (null == intent) {
                        sendMessage("剪裁照片时收到空路径，可能是拍照失败或是选取了不存在的照片");
                        finish();
                        return;
                    }
                    // The document picker returns the chosen image as the intent's data URI, which
                    // becomes the crop source.
                    Uri uri = intent.getData();
                    crop(uri);
                    break;
                }
                case REQ_CODE_CROP_RESULT: {
                    try {
                        // The field is set by crop() and kept across recreation. When it is null, the
                        // output location is rebuilt; on API 29+ that inserts a new MediaStore
                        // row.
                        if (uritempFile == null) {
                            uritempFile = getCropPhotoUri();
                        }
                        savePhoto(uritempFile);
                        Log.v("Unity", "WebcamActivity: 照片已经准备好");
                        sendMessage("success");

                    } catch (Exception e) {
                        // When savePhoto fails it has already sent its own failure text, so Unity
                        // receives two messages here.
                        sendMessage("失败，路径/写入权限" + e.getMessage());
                    }
                    finish();
                    break;
                }
                case REQ_CODE_RESULT: {
                    // This path skips cropping: the picked document URI is copied straight to the
                    // target file.
                    if (intent != null) {
                        try {
                            savePhoto(intent.getData());
                            Log.v("Unity", "OutWebcamActivity: 照片已经准备好");
                            sendMessage("success");
                        } catch (Exception e) {
                            sendMessage("失败，1路径/写入权限" + e.getMessage());
                        }
                    } else {
                        sendMessage("失败，选取结果为空");
                    }
                    finish();
                    break;
                }
                default: {
                    sendMessage("发生内部错误，收到未知的requestCode: " + requestCode);
                    return;
                }
            }

        } catch (Exception e) {
            sendMessage("当前机器似乎没有安装照片剪裁组件，无法处理照片");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // Maps a file:// image URI to its MediaStore content URI when one exists
    public static Uri getUri(Intent data, Context context){
        Uri imgUri = data.getData();
        String type = data.getType();
        if(imgUri.getScheme().equals("file")&&type.contains("image/")){
            String path = imgUri.getEncodedPath();
            if (path!=null){
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                // When several rows match, the loop keeps the last _ID, and an empty cursor leaves
                // index at 0, which keeps the original URI.
                cur.moveToFirst();
                int index = 0;
                while(!cur.isAfterLast()){
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    cur.moveToNext();
                }
                cur.close();
                if(index != 0) {
                    Uri uri_u = Uri.parse("content://media/external/images/media/"+index);
                    if (uri_u != null) {
                        imgUri = uri_u;
                    }
                }
            }
        }
        return imgUri;
    }

    private void savePhoto(Uri uri)throws IOException {
        try {
            Bitmap cropBitmap;
            // Below API 29 the image is decoded and re-encoded as PNG, while from API 29 the
            // source bytes are copied unchanged, so the saved file's format depends on the
            // platform version.
            if (Build.VERSION.SDK_INT < 29) {
                ContentResolver cr = getContentResolver();
                InputStream cropIn = cr.openInputStream(uri);
                try {
                    cropBitmap = BitmapFactory.decodeStream(cropIn);
                } finally {
                    if (cropIn != null) {
                        cropIn.close();
                    }
                }
                java.io.File saveDirFile = new java.io.File(filepath);
                if (!saveDirFile.exists()) {
                    saveDirFile.mkdirs();
                }

                // The path is plain string concatenation, so filepath must end with a separator:
                // "/a/b/" plus "c.png" gives "/a/b/c.png".
                FileOutputStream out = new FileOutputStream(filepath + filename);
                try {
                    // PNG is lossless, so the quality value of 100 has no effect. If the stream
                    // could not be decoded, cropBitmap is null, and the resulting exception is
                    // rethrown by the outer catch.
                    cropBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
            } else {
                InputStream in = getContentResolver().openInputStream(uri);
                if (null == in) {
                    throw new IOException("no input stream for " + uri);
                }
                java.io.File saveDirFile = new java.io.File(filepath);
                if (!saveDirFile.exists()) {
                    saveDirFile.mkdirs();
                }

                java.io.File savePicFile = new java.io.File(filepath + filename);
                FileOutputStream out = new FileOutputStream(savePicFile);

                try {
                    byte[] buf = new byte[1024];
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    for (int len = 0; -1 != (len = in.read(buf)); ) {
                        out.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A copy that fails partway deletes the partial file before rethrowing, so no
                    // truncated image is left at the target path.
                    savePicFile.delete();
                    throw e;
                } finally {
                    if (null != in) {
                        try {
                            in.close();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage("保存裁剪相册失败");
            throw new IOException(e.getMessage(), e);
        }
    }

    private void sendMessage(String msg)
    {
        // The receiving Unity object must be named "WebcamProxy" and have a MessageArrive(string)
        // method. The literal "success" marks a saved image, and any other text is an error.
        UnityPlayer.UnitySendMessage("WebcamProxy", "MessageArrive", msg);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated instance find the crop output when REQ_CODE_CROP_RESULT arrives after
        // the activity was destroyed while the crop screen was in front.
        outState.putParcelable("uritempFile", uritempFile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restore runs before the isCreate guard, so a recreated instance keeps the crop URI
        // even though it returns early.
        if (savedInstanceState != null) {
            uritempFile = savedInstanceState.getParcelable("uritempFile");
        }
        filepath = getIntent().getStringExtra("filepath");
        filename = getIntent().getStringExtra("filename");
        String type = getIntent().getStringExtra("type");
        // The size extras apply only to the "New" variants; the other types crop at the 300×300
        // default.
        if ("TakePhotoNew".equals(type) || "OpenPhotoGalleryNew".equals(type)) {
            width = getIntent().getIntExtra("cam_width",width);
            height = getIntent().getIntExtra("cam_height",height);
        }
        if (isCreate){
            return;
        }else {
            isCreate = true;
        }
        // A null "type" extra throws here, because the guard above compares with "equals" on the
        // literals while this line calls it on the extra.
        if (type.equals("TakePhoto")){
            takePhoto();
        }
        else if (type.equals("OpenPhotoGallery")){
            openPhotoGallery();

        }else if (type.equals("TakePhotoNew")){
            width = getIntent().getIntExtra("cam_width",width);
            height = getIntent().getIntExtra("cam_height",height);
            takePhoto();

        }
        else if (type.equals("OpenPhotoGalleryNew")){
            width = getIntent().getIntExtra("cam_width",width);
            height = getIntent().getIntExtra("cam_height",height);
            openPhotoGallery();

        }
        else if (type.equals("openPhotoOnly")){
            openPhotoOnly();
        }
        else {
            sendMessage("使用摄像机服务时，调用了未知功能: "+type);
            finish();
            return;
        }
    }

    /**
     * Resumes the flow that asked for permissions: 106 the camera, 225 the gallery (with or without
     * crop, by type). A refusal is reported to Unity and closes this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked: CAMERA for request 106 and READ_EXTERNAL_STORAGE for
        // request 225.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            sendMessage("没有获得所需权限: " + requestCode);
            finish();
        } else if (requestCode == 106) {
            toTakePhoto();
        } else if (requestCode == 225) {
            // Request 225 is shared by the two gallery modes, so the intent's type decides whether
            // the picked image is cropped.
            if ("openPhotoOnly".equals(getIntent().getStringExtra("type"))) {
                openGalleryWithoutCrop();
            } else {
                toOpenPhotoGallery();
            }
        }
    }

    private void fixDirPath(){
        // mkdirs creates any missing parent folders of getDirPath() as well.
        java.io.File picSaveDir = new java.io.File(WebcamActivity.getDirPath());
        if (!picSaveDir.exists()) {
            picSaveDir.mkdirs();
        }
    }

    private Uri getCropPhotoUri(){
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 29) {
            String fileName = File.separator + "small.jpg";
            java.io.File photoSaveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File savePicFile = new File(photoSaveDir, fileName);
            ContentValues values = new ContentValues();
            // From Android 11 MediaStore refuses a written _data column; RELATIVE_PATH places the file.
            if (Build.VERSION.SDK_INT < 30) {
                values.put(MediaStore.Images.Media.DATA, savePicFile.getAbsolutePath());
            }
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "small.jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            // Each call inserts a new row, and insert returns null if the provider refuses it.
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            String fileName = File.separator + "small.jpg";
            java.io.File file = new java.io.File(getExternalCacheDir(), fileName);
            uri = Uri.fromFile(file);
        }

        return uri;
    }

    private void crop(Uri imageUri) {

        int outputX = width;
        int outputY = height;

        // Relies on some installed app handling this crop action; when none does,
        // startActivityForResult throws and onActivityResult's outer catch reports it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, GALLERY_DIR);
        intent.putExtra("crop", "true");
        // An aspect of 1:1 with outputX/outputY from width and height asks for a square crop,
        // 300×300 by default.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);

        Uri uri = getCropPhotoUri();
        // Stored in the field and saved in onSaveInstanceState so the REQ_CODE_CROP_RESULT handler
        // can open what the crop activity wrote.
        uritempFile = uri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // The read and write grants let the crop app read a FileProvider or content source and
        // write into the MediaStore output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQ_CODE_CROP_RESULT);
    }


    public void openGalleryWithoutCrop() {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // setAction replaces ACTION_PICK, so the document picker opens, and its result returns
            // under REQ_CODE_RESULT to be saved uncropped.
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            startActivityForResult(intent, REQ_CODE_RESULT);

        } catch (Exception e) {
            e.printStackTrace();
            sendMessage("打开相册失败，看下是否安装相册");
            finish();
        }
    }



    public void openPhotoGallery(){
        // If permission is missing, this makes the request; onRequestPermissionsResult opens the gallery.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Both storage permissions are requested, but only the READ result is checked when the
            // answer arrives under code 225.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 225);
        } else {
            toOpenPhotoGallery();
        }
    }

    public void openPhotoOnly(){
        // Same permission request as openPhotoGallery, using code 225, and
        // onRequestPermissionsResult sends "openPhotoOnly" to openGalleryWithoutCrop.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 225);
        } else {
            openGalleryWithoutCrop();
        }
    }

    public void takePhoto(){
        // If camera permission is missing, this makes the request; onRequestPermissionsResult opens the camera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // CAMERA is listed first because onRequestPermissionsResult checks only
            // grantResults[0] for code 106.
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 106);
        } else {
            toTakePhoto();
        }
    }

    public void toOpenPhotoGallery() {
        Intent intent;
        try {
            intent = new Intent();
            // CATEGORY_OPENABLE limits the choices to documents that can be opened as streams,
            // which crop and savePhoto need.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            startActivityForResult(intent, REQ_CODE_CROP);
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage("打开相册失败，看下是否安装相册");
            finish();
        }
    }

    public void toTakePhoto() {
        Intent FirstIntent;
        try {
            FirstIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            java.io.File tempFile = new java.io.File(getExternalCacheDir(), "/temp.jpg");
            // Deleting any earlier temp.jpg keeps a stale capture from being cropped if the camera
            // writes nothing new.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            // The authority is the package name plus ".fileprovider", and getUriForFile throws
            // when no provider with that authority covers the cache path; the catch below reports
            // that.
            Uri uri = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileprovider",
                    tempFile);

            FirstIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            FirstIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // The camera writes the full image to the EXTRA_OUTPUT URI, which REQ_CODE_TAKE_PHOTO
            // rebuilds from the same temp.jpg path.
            startActivityForResult(FirstIntent, REQ_CODE_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage("打开相机失败，看下是否有对应权限");
            finish();
        }

    }
}
