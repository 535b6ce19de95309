package com.taldalia.module_oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the app's MSA certificate from the certificate server on a background thread, caches it
 * and hands it on ("" when it could not be had).
 */
public class AsyncTaskUtils {

    public static void secondGetCertificateContent(final String packageName, final Context context, final IDataListerner listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("package_name", packageName);
                String cert = HttpUtils.httpGet(ConfigUtils.getCertUrl(context), params);
                Log.d("DemoSDK--", "secondGetCertificateContent: got " + (cert == null ? 0 : cert.length()) + " chars");
                if (!TextUtils.isEmpty(cert)) {
                    ConfigUtils.saveCertificate(context, cert);
                }
                listener.callBackData(cert == null ? "" : cert);
            }
        }).start();
    }
}
