/*
 * Sends form-encoded GET and POST requests and returns the response body as a string, or null when
 * the status is not 200 or any exception is thrown. Both request methods build their parameter
 * string with urlParamsFormat, open a connection wrapped by Firebase Performance instrumentation,
 * read the body line by line, and release the connection and reader in a finally block. Each call
 * opens its own connection and shares nothing with other calls besides the constant fields.
 */
package com.taldalia.module_oaid;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {

    private static final String TAG = "AcmeSDK--";
    /**
     * Put between encoded pairs only by urlParamsFormat, which pairs it with NAME_VALUE_SEPARATOR
     * to build strings such as "a=1&b=2".
     */
    private static final String PARAMETER_SEPARATOR = "&";
    private static final String NAME_VALUE_SEPARATOR = "=";

    public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };

    public static final HostnameVerifier VERIFY_TALDALIA = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return hostname.toLowerCase().contains("acme") || hostname.toLowerCase().contains("sy")
                    || hostname.toLowerCase().contains("upload") || hostname.toLowerCase().contains("sdk");
        }
    };

    /**
     * Returns the joined body on status 200 and null otherwise. Parameters go in the query string,
     * and the returned text has no line breaks.
     */
    public static String httpGet(String urlStr, Map<String, String> params) {
        HttpURLConnection conn = null;
        InputStreamReader isr = null;
        String line;
        int responseCode;
        String result = null;
        try {
            String allQuery = params != null ? urlParamsFormat(params, "UTF-8") : "";
            String fullUrlStr = urlStr + "?" + allQuery;
            Log.d(TAG, "httpGet: fullUrl = " + fullUrlStr);
            URL url = new URL(fullUrlStr);
            // Both branches pass the same kind of instrumented connection to the shared code
            // below, and the HTTPS handle gets no extra setup here. The cast holds because an
            // https URL opens an HttpsURLConnection.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                HttpsURLConnection https = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn = https;
            } else {
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            }
            // getResponseCode sends the request. Only exactly 200 counts as success, so a 204 or
            // 201 also leaves result null.
            responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
            } else {
                Log.e("AcmeSDK", "get connection failed. code:" + responseCode + "message:" + conn.getResponseMessage() + ";url:" + fullUrlStr);
            }
        } catch (Exception e) {
            // Every failure, including a malformed URL or an I/O error, ends here and leaves
            // result null, so callers cannot tell an error from a non-200 response.
            Log.d(TAG, "httpGet: " + e);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Same flow as httpGet, except the encoded parameters are written to the request body. Null
     * params send an empty body.
     */
    public static String httpPost(String urlStr, Map<String, String> params) {

        HttpURLConnection conn = null;
        InputStreamReader isr = null;
        String result = null;
        String line;
        int responseCode;

        try {
            String allQuery = "";

            if (params != null) {
                allQuery = urlParamsFormat(params, "UTF-8");
                Log.d(TAG, "httpPost: " + allQuery);
            }

            URL url = new URL(urlStr);

            Log.d(TAG, "httpPost the urlStr is " + urlStr);
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                HttpsURLConnection https = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                conn = https;
            } else {
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            }
            //set the connection
            conn.setDoInput(true);
            // setDoOutput and the request method must be set before getOutputStream below, because
            // the stream call opens the connection and later changes throw IllegalStateException.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "utf-8");

            DataOutputStream listAll = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low byte of each char. No data is lost because URLEncoder
            // percent-encodes every non-ASCII character, for example "é" becomes "%C3%A9" with
            // UTF-8.
            listAll.writeBytes(allQuery);
            listAll.flush();
            listAll.close();

            // Reading the status only after the body stream is closed makes sure the request has
            // been fully sent first.
            responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                isr = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                Log.d(TAG, "HttpPostResult = " + result);
            } else {
                Log.d(TAG, "post connection failed. code:" + responseCode + ";nurl:" + urlStr);
            }

        } catch (Exception e) {
            Log.d(TAG, "httpPost Exception ====" + e);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static void trustAllHosts() {

        // Create a trust manager that does not validate certificate chains
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};

        // Install the all-trusting trust manager
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // 设置用于产生服务端ssl的factory
            SecureRandom random = new SecureRandom();
            sc.init(null, trustAllCerts, random);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips any entry whose key or value is null or empty. For example {"a":"1 2","b":""} gives
     * "a=1+2". Pairs follow the map's iteration order, an empty map gives "", and an unknown
     * charSet throws UnsupportedEncodingException.
     */
    public static String urlParamsFormat(Map<String, String> params, String charSet) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            String encodeKey = URLEncoder.encode(key, charSet);
            String encodeValue = URLEncoder.encode(value, charSet);
            // The separator goes in only once a pair already exists, so skipped entries never
            // leave a leading or doubled "&".
            if (sb.length() > 0) {
                sb.append(PARAMETER_SEPARATOR);
            }
            sb.append(encodeKey);
            sb.append(NAME_VALUE_SEPARATOR);
            sb.append(encodeValue);
        }
        return sb.toString();
    }
}
