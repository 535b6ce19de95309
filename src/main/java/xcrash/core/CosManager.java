package xcrash.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import xcrash.cos.CosBean;

/**
 * Object storage for the crash monitor's files, with the temporary credentials from the server's
 * "cos" object.
 */
public class CosManager {

    public static class CosUploader {
        private static final CosUploader INSTANCE = new CosUploader();
        private CosBean bean;
        private CosXmlService service;
        private Context context;

        protected CosUploader() {
        }

        public static CosUploader getInstance() {
            return INSTANCE;
        }

        /** cosJson: bucket, region, startTime, expiredTime, sessionToken, tmpSecretId, tmpSecretKey, sessionId. */
        public synchronized void init(Context context, String cosJson) {
            try {
                JSONObject o = new JSONObject(cosJson);
                CosBean b = new CosBean(o.optString("bucket"), o.optString("region"), o.optLong("startTime"),
                        o.optLong("expiredTime"), o.optString("sessionToken"), o.optString("tmpSecretId"),
                        o.optString("tmpSecretKey"), o.optString("sessionId"));
                this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                        .setAppidAndRegion("", b.getRegion())
                        .builder();
                service = new CosXmlService(this.context, config,
                        new ShortTimeCredentialProvider(b.getTmpSecretId(), b.getTmpSecretKey(), 300));
                bean = b;
            } catch (Exception e) {
                Log.w("CosUploader", "cos init: " + e);
            }
        }

        /** Null until init has been given usable credentials. */
        public synchronized CosBean getCredentials() {
            return bean;
        }

        public boolean uploadFile(File file, String key) {
            CosXmlService s;
            CosBean b;
            synchronized (this) {
                s = service;
                b = bean;
            }
            if (s == null || b == null || file == null || TextUtils.isEmpty(key)) return false;
            try {
                s.putObject(new PutObjectRequest(b.getBucket(), key, file.getAbsolutePath()));
                return true;
            } catch (Exception e) {
                Log.w("CosUploader", "upload " + key + ": " + e);
                return false;
            }
        }

        /** Saves the bitmap as JPEG (80) in a temporary file and uploads it under key. */
        public boolean uploadBitmap(Bitmap bitmap, String key, String dir, String fileName) {
            if (bitmap == null || context == null || TextUtils.isEmpty(key)) return false;
            File tmp = new File(context.getCacheDir(), "cos_" + System.nanoTime() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception e) {
                return false;
            }
            try {
                return uploadFile(tmp, key);
            } finally {
                tmp.delete();
            }
        }
    }
}
