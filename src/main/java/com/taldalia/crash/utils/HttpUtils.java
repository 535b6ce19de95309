/*
 * Sends form-encoded POST requests for crash reporting and hands the outcome to a callback. post
 * starts a new thread that runs postRequest. postRequest writes the parameters built by
 * urlParamsFormat as the request body and reads the whole reply on status 200. It then reports
 * onSuccess with the body, or onError with a message. The callback therefore runs on that worker
 * thread, not on the caller's.
 */
package com.taldalia.crash.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";

    public interface OnRequestCallBack {
        void onSuccess(String resultStr);

        void onError(String error);
    }

    /**
     * Returns at once; each call starts its own thread, so several calls may finish in any order.
     */
    public static void post(final String actionUrl, final Map<String, String> params, final OnRequestCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                postRequest(actionUrl, params, callBack);
            }
        }.start();
    }

    /**
     * Blocks for up to the connect and read timeouts of 50 seconds each; callBack must be
     * non-null, since one of its two methods is called once the connection has been cleaned up.
     */
    static void postRequest(String uriString, Map<String, String> params, OnRequestCallBack callBack) {
        boolean isSuccess = false;
        String backStr = "";
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        HttpURLConnection conn = null;
        OutputStreamWriter outWriter = null;
        try {
            URL url = new URL(uriString);
            //打开连接
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            conn.setRequestMethod("POST");
            //设置连接网络的超时时间
            conn.setConnectTimeout(50000);
            conn.setReadTimeout(50000);

            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0;");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            //setDoInput的默认值就是true
            conn.setDoInput(true);
            //设置是否向HttpURLConnection输出，因为这个是post请求，参数要放在http正文内，因此需要设为true, 默认情况下是false;
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            outWriter = new OutputStreamWriter(
                    conn.getOutputStream(), "UTF-8");
            // With null params an empty body is still written and flushed, so the request goes out
            // as a POST with no content.
            if (params != null) {
                Log.e(BaseCode.CRASH_TAG, "params=" + params.toString());
                String urlParams = urlParamsFormat(params, "UTF-8");
                outWriter.write(urlParams);
            } else {
                outWriter.write("");
            }
            outWriter.flush();
            //连接
            conn.connect();
            conn.getContentLength();
            // Only status 200 counts as success; any other code, including other 2xx codes,
            // becomes an error text carrying that code, so a 500 reply yields text ending in
            // code:500.
            if (conn.getResponseCode() == 200) {
                int temp = 0;
                is = conn.getInputStream();
                bos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                // Copies the reply in 1024-byte chunks until read returns -1, so a body of any
                // length is collected; toString then decodes the bytes with the platform default
                // charset.
                while ((temp = is.read(buff)) != -1) {
                    bos.write(buff, 0, temp);
                }
                backStr = bos.toString();
                Log.i(BaseCode.CRASH_TAG, "backStr:" + backStr);
                isSuccess = true;
            } else {
                backStr = "请求失败 code:" + conn.getResponseCode();
            }
        } catch (MalformedURLException e) {
            // On a bad address or a network failure, the exception message becomes the error text,
            // and that message may be null.
            backStr = e.getMessage();
            e.printStackTrace();
        } catch (IOException e) {
            backStr = e.getMessage();
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (outWriter != null) {
                    outWriter.close();
                }
            } catch (IOException e) {
                backStr = e.getMessage();
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        // The callback is invoked after cleanup and outside the try, so an exception it throws is
        // not caught here.
        if (isSuccess) {
            callBack.onSuccess(backStr);
        } else {
            callBack.onError(backStr);
        }
    }

    /**
     * 将Map集合参数格式化  key1=value&key2=value...
     *
     * @return URL参数
     * @throws UnsupportedEncodingException
     */
    public static String urlParamsFormat(Map<String, String> params, String encoding) throws UnsupportedEncodingException {
        // Pairs come out in the map's own key iteration order. Entries with an empty or null name,
        // or a null value, are dropped. For example, {a="x y", b=null} gives a=x+y, because
        // URLEncoder turns a space into a plus sign.
        StringBuilder urlParams = new StringBuilder();
        Set<String> names = params.keySet();
        for (String name : names) {

            String value = params.get(name);
            if (TextUtils.isEmpty(name) || value == null) {
                continue;
            }
            String encodedName = URLEncoder.encode(name, encoding);
            String encodedValue = URLEncoder.encode(value, encoding);
            // Append parameter separator
            if (urlParams.length() > 0) {
                // The separator is added only once a pair has been written, so skipped entries
                // never leave a leading or doubled ampersand.
                urlParams.append(PARAMETER_SEPARATOR);
            }

            urlParams.append(encodedName).append(NAME_VALUE_SEPARATOR).append(encodedValue);
        }
        return urlParams.toString();
    }
}
