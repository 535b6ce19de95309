/*
 * Compresses a Bitmap into the shared Pictures collection and returns a Uri for it, or null on
 * failure. The public entry rejects unusable bitmaps, then branches on SDK level. On Android 10+
 * it inserts a pending MediaStore row, streams the image into it and clears the pending flag.
 * Older versions write a file under the public Pictures directory and broadcast a media scan. Both
 * paths take a timestamped name from generateFileName, and the MediaStore path pairs it with a
 * matching MIME type from getMimeType.
 */
package com.taldalia.tool.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相册保存工具
 *
 * 将裁剪后的图片保存到系统相册
 */
public class AlbumSaveUtil {
    private static final String TAG = "AlbumSaveUtil";

    /**
     * 保存 Bitmap 到系统相册
     *
     * @param context 上下文
     * @param bitmap  要保存的图片
     * @param format  图片格式（JPEG/PNG/WEBP）
     * @param quality 压缩质量（0-100）
     * @param subPath 图片目录下的子路径
     * @return 保存成功返回 Uri，失败返回 null
     */
    public static Uri saveBitmapToAlbum(Context context, Bitmap bitmap,
                                        Bitmap.CompressFormat format,
                                        int quality, String subPath) {
        // A recycled bitmap cannot be compressed, so it is rejected here instead of failing inside
        // either save path.
        if (bitmap == null || bitmap.isRecycled()) {
            Log.e(TAG, "Bitmap is null or recycled");
            return null;
        }

        // Any exception thrown by either path, such as a SecurityException, is caught below, so
        // callers get null rather than a throw.
        try {
            // Android 10+ 使用 MediaStore API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return saveToMediaStore(context, bitmap, format, quality, subPath);
            } else {
                // Android 9 及以下使用传统方式
                return saveToPublicDirectory(context, bitmap, format, quality, subPath);
            }
        } catch (Exception e) {
            Log.e(TAG, "Save to album failed", e);
            return null;
        }
    }

    /**
     * 使用 MediaStore API 保存（Android 10+）
     */
    private static Uri saveToMediaStore(Context context, Bitmap bitmap,
                                        Bitmap.CompressFormat format, int quality,
                                        String subPath) {
        String mimeType = getMimeType(format);
        String fileName = generateFileName(format);

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // With subPath "Crop", the item is placed under Pictures/Crop.
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + subPath);
        // IS_PENDING 1 hides the entry from other apps until the bytes are written and the flag is
        // reset below.
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

        Uri uri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        if (uri == null) {
            Log.e(TAG, "Insert MediaStore failed");
            return null;
        }

        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // If the stream is null or compress returns false, the update is skipped and the
            // method returns null.
            if (out != null && bitmap.compress(format, quality, out)) {
                // 标记保存完成
                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                context.getContentResolver().update(uri, contentValues, null, null);
                Log.i(TAG, "Save to MediaStore success: " + uri);
                return uri;
            }
        } catch (IOException e) {
            Log.e(TAG, "Save to MediaStore failed", e);
            // 删除失败的记录
            context.getContentResolver().delete(uri, null, null);
        }

        return null;
    }

    /**
     * 使用传统方式保存（Android 9 及以下）
     */
    private static Uri saveToPublicDirectory(Context context, Bitmap bitmap,
                                             Bitmap.CompressFormat format, int quality,
                                             String subPath) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), subPath);

        // mkdirs also creates missing parents; null is returned only when the directory is absent
        // and cannot be created.
        if (!directory.exists() && !directory.mkdirs()) {
            Log.e(TAG, "Create album directory failed: " + directory.getAbsolutePath());
            return null;
        }

        String fileName = generateFileName(format);
        File outputFile = new File(directory, fileName);

        // 处理重名
        int index = 1;
        // A generated name such as "CROP_<timestamp>.jpg" splits into base "CROP_<timestamp>" and
        // ".jpg". If that name is taken, "CROP_<timestamp>_1.jpg", then "_2", and so on are tried
        // until a free one is found.
        String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
        String extension = fileName.substring(fileName.lastIndexOf('.'));
        while (outputFile.exists()) {
            outputFile = new File(directory, baseName + "_" + index + extension);
            index++;
        }

        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            if (bitmap.compress(format, quality, out)) {
                // 通知系统媒体库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(outputFile));
                context.sendBroadcast(intent);

                Log.i(TAG, "Save to public directory success: " + outputFile.getAbsolutePath());
                return Uri.fromFile(outputFile);
            }
        } catch (IOException e) {
            Log.e(TAG, "Save to public directory failed", e);
        }

        return null;
    }

    /**
     * 生成文件名
     */
    private static String generateFileName(Bitmap.CompressFormat format) {
        // Names have one-second resolution, so two saves in the same second with the same format
        // produce the same name; the legacy path resolves this with numeric suffixes.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date());
        String extension;

        // Any format other than PNG or WEBP, including JPEG, gets ".jpg".
        if (format == Bitmap.CompressFormat.PNG) {
            extension = ".png";
        } else if (format == Bitmap.CompressFormat.WEBP) {
            extension = ".webp";
        } else {
            extension = ".jpg";
        }

        return "CROP_" + timestamp + extension;
    }

    /**
     * 获取 MIME 类型
     */
    private static String getMimeType(Bitmap.CompressFormat format) {
        // Follows the same mapping as generateFileName, so the MIME type matches the extension.
        switch (format) {
            case PNG:
                return "image/png";
            case WEBP:
                return "image/webp";
            case JPEG:
            default:
                return "image/jpeg";
        }
    }
}
