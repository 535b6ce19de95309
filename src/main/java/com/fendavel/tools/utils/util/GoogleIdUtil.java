/*
 * Fetches the device's Google advertising ID off the main thread and passes it to a callback, also
 * storing it in the ApplicationInformationUtils singleton when the lookup succeeds.
 * getGoogleIdsAsync first checks for a null context and for Play Services availability, answering
 * with an empty string right away; otherwise an AsyncTask on the shared thread pool queries
 * AdvertisingIdClient and delivers the result in onPostExecute.
 */
package com.fendavel.tools.utils.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.fendavel.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取Google广告ID（GAD ID）的工具类
 */
public class GoogleIdUtil {
    private static final String TAG = "GoogleIdUtil";

    // ID的键名常量
    public static final String KEY_GSF_ID = "gsf_id";
    public static final String KEY_GAD_ID = "gad_id";

    /**
     * 异步获取GAD ID字符串
     * @param context Android上下文
     * @param callback ID获取结果回调
     */
    public static void getGoogleIdsAsync(Context context, final GoogleIdsCallback callback) {
        // On this early exit, and the Play Services one below, the callback runs synchronously on
        // the caller's thread, not later on the main thread.
        if (context == null) {
            callback.onResult("");
            return;
        }

        // 检查Google Play Services是否可用
        if (!isGooglePlayServicesAvailable(context)) {
            Log.w(TAG, "Google Play Services不可用，无法获取ID");
            callback.onResult("");
            return;
        }

        // 在后台线程中获取ID
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Map<String, String> idsMap = new HashMap<>();

                // 获取gaID
                try {
                    // getAdvertisingIdInfo blocks on a service call, which is why it runs inside
                    // doInBackground rather than on the caller's thread.
                    String gaId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    ApplicationInformationUtils.getInstance().setGaid(gaId);
                    Log.d(TAG, "gadId获取成功"+gaId);
                    return gaId;

                } catch (Exception e) {
                    Log.e(TAG, "gadId获取失败: " + e.getMessage());
                    return "";
                }
            }

            // AsyncTask runs onPostExecute on the main thread, so the callback may touch UI.
            @Override
            protected void onPostExecute(String s) {
                // 返回单条字符串
                callback.onResult(s);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 检查Google Play Services是否可用
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            // Any code other than SUCCESS, such as an update being required, counts as
            // unavailable; catching Throwable also turns errors like missing classes into false.
            int resultCode = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
            return resultCode == ConnectionResult.SUCCESS;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ID获取结果回调接口
     */
    public interface GoogleIdsCallback {
        /**
         * 当ID获取完成后调用
         *
         * @param idss GAD ID字符串，如果获取失败则为空字符串
         */
        void onResult(String idss);
    }
}
