/*
 * Helpers for the share feature. shareImage turns a local image path into a Uri and opens a
 * chooser limited to one target package. The byte helpers write a PNG into the external cache,
 * shrink a bitmap toward a size budget, or read a whole file into memory; the two compressBitmap
 * overloads chain, the size-based one computing dimensions and the dimension-based one doing the
 * scaling. The support* checks decide per platform whether sharing is enabled, reading a
 * ShareSwitchConfig and, for Facebook, the init params held by ShareManager.
 */
package com.aq.sdk.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.file.CloseUtils;
import com.aq.sdk.share.bean.InitShareParam;
import com.aq.sdk.share.bean.ShareData;
import com.aq.sdk.share.bean.ShareSwitchConfig;
import com.aq.sdk.share.internal.ShareManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareUtils {
    private static final String TAG = ShareUtils.class.getSimpleName();

    /**
     * Builds an ACTION_SEND image intent for shareData's image path and shows it through a chooser
     * titled with shareData's title; only packageName's activities can receive it.
     */
    public static void shareImage(Activity activity, ShareData shareData, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        //设置要发送的文件类型
        intent.setType("image/*");

        File media = new File(shareData.getImagePath());
        LogUtil.iT(TAG, "media是否存在 :" + media.exists());
        //将文件转成uri
        String authority = activity.getPackageName() + ".shareFileProvider";
        LogUtil.iT(TAG, "authority :" + authority);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity.getApplicationContext(), authority, media);
        } else {
            uri = Uri.fromFile(media);
        }
        LogUtil.iT(TAG, "uri:" + uri);
        //设置要发送的文件的uri
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Restricting the intent to packageName means the chooser lists only that app's targets.
        intent.setPackage(packageName);
        //弹出选择界面
        activity.startActivity(Intent.createChooser(intent, shareData.getTitle()));
    }

    /**
     * 保存到OutExternalCacheDirPath
     *
     * @param context context
     * @param thumb   byte[]文件
     */
    public static String saveToExternalCacheDirPath(Context context, byte[] thumb) {
        // Returns null when external storage is not mounted, thumb is null, or the file could not
        // be created or written.
        FileOutputStream os = null;
        String externalCacheDirFullPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && thumb != null) {
            try {
                // The file name is fixed, so each call overwrites the image written by the
                // previous call and every caller gets the same path back.
                externalCacheDirFullPath = context.getExternalCacheDir().getAbsolutePath() + File.separator + "c_qq_share" + ".png";
                File fileExternalCacheDirFullPath = new File(externalCacheDirFullPath);
                if (!fileExternalCacheDirFullPath.exists()) {
                    fileExternalCacheDirFullPath.createNewFile();
                }
                LogUtil.iT(TAG, "fileCacheFullPath = " + externalCacheDirFullPath);
                // append=false truncates the file so leftover bytes from a larger earlier image
                // cannot remain.
                os = new FileOutputStream(fileExternalCacheDirFullPath, false);
                os.write(thumb);
                os.flush();
                os.close();
                LogUtil.iT(TAG, "创建结果 = " + fileExternalCacheDirFullPath.exists());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                externalCacheDirFullPath = null;
            } catch (IOException e) {
                e.printStackTrace();
                externalCacheDirFullPath = null;
            } finally {
                CloseUtils.close(os);
            }
        }

        return externalCacheDirFullPath;
    }


    /**
     * Encodes the bitmap as PNG and, if the result exceeds maxSize kilobytes, rescales it once so
     * its pixel area shrinks by the overshoot ratio; the scaled output is returned without being
     * checked against maxSize again.
     */
    public static byte[] compressBitmap(Bitmap bitmap, double maxSize) {
        byte[] result;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appIcon = baos.toByteArray();
        // The division is between integers, so the size is truncated to whole kilobytes before the
        // comparison; for example 1500 bytes counts as 1.
        double length = appIcon.length / 1024;
        if (length > maxSize) {
            // Example: 400 KB with maxSize 100 gives targetScale 4 and sqrt 2, so a 1000x800
            // bitmap becomes 500x400, a quarter of the area.
            double targetScale = length / maxSize;
            double width = bitmap.getWidth() / Math.sqrt(targetScale);
            double height = bitmap.getHeight() / Math.sqrt(targetScale);
            result = compressBitmap(bitmap, width, height);
        } else {
            result = appIcon;
        }

        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(baos);
        }
        LogUtil.iT(TAG, "bitmapToBiteArray.length=" + result.length);
        return result;
    }

    /**
     * Scales the bitmap to the given width and height with a filtered matrix transform and returns
     * the PNG bytes of the scaled copy.
     */
    public static byte[] compressBitmap(Bitmap bitmap, double width, double height) {
        float tempWidth = (float) bitmap.getWidth();
        float tempHeight = (float) bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors are target over current size, e.g. 500/1000 = 0.5 for width; the source
        // rectangle is the whole bitmap.
        float scaleWidth = (float) width / tempWidth;
        float scaleHeight = (float) height / tempHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) tempWidth, (int) tempHeight, matrix, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens only after compress, since encoding needs the pixel data.
        bitmap.recycle();
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(baos);
        }
        return result;
    }

    /**
     * 是否显示Line的分享
     */
    public static boolean supportLineShare(ShareSwitchConfig shareConfig) {
        // A null config means no Line share.
        return shareConfig != null && shareConfig.shareLine;
    }

    public static boolean supportInsShare(ShareSwitchConfig shareConfig) {
        return shareConfig != null && shareConfig.shareInstagram;
    }

    /**
     * 是否显示 KakaoTalk 的分享
     */
    public static boolean supportTalkShare(ShareSwitchConfig shareConfig) {
        return shareConfig != null && shareConfig.shareKakaoTalk;
    }

    /**
     * 是否显示 twitter 的分享
     */
    public static boolean supportTwitter(ShareSwitchConfig shareConfig) {
        return shareConfig != null && shareConfig.shareTwitter;
    }

    /**
     * 是否显示 Fb 的分享
     */
    public static boolean supportFbShare(ShareSwitchConfig shareConfig) {
        InitShareParam shareData = ShareManager.getInstance().getShareData();
        if (shareData != null) {
            // Facebook share needs both a non-empty fbAppId from the init params and the
            // shareFacebook switch; without init params it is always false.
            boolean hasAppId = !TextUtils.isEmpty(shareData.fbAppId);
            return hasAppId && shareConfig != null && shareConfig.shareFacebook;
        }
        LogUtil.iT(TAG, "Fb 分享参数为空");
        return false;
    }

    /**
     * Reads the whole file in 4096-byte chunks and returns its bytes, or null if the file cannot
     * be opened or read.
     */
    public static byte[] toByteArrayFromFilePath(String filePath) {
        InputStream inStream = null;
        ByteArrayOutputStream bytestream = null;
        try {
            inStream = new FileInputStream(filePath);
            bytestream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = inStream.read(buffer)) != -1) {
                bytestream.write(buffer, 0, n);
            }
            return bytestream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.close(bytestream);
            CloseUtils.close(inStream);
        }
        return null;
    }
}
