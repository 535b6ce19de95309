package xcrash.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Async POSTs (form or JSON) on the pool; the callback gets the reply body, or the error text.
 */
public class HttpUtils2 {
    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(String response);
    }

    public static void postFormAsync(final String url, final Map<String, String> params, final HttpCallback callback) {
        ThreadPoolManager2.getInstance().submit(() -> {
            String body;
            try {
                body = formEncode(params);
            } catch (IOException e) {
                callback.onFailure(e.toString());
                return;
            }
            send(url, body, "application/x-www-form-urlencoded; charset=utf-8", callback);
        });
    }

    public static void postJsonAsync(final String url, final String json, final HttpCallback callback) {
        ThreadPoolManager2.getInstance().submit(() -> send(url, json, "application/json; charset=utf-8", callback));
    }

    private static void send(String url, String body, String type, HttpCallback callback) {
        String reply;
        try {
            reply = post(url, body, type);
        } catch (Exception e) {
            callback.onFailure(e.toString());
            return;
        }
        callback.onSuccess(reply);
    }

    public static String formEncode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /** Blocking POST; a non-2xx status throws. */
    public static String post(String url, String body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream os = conn.getOutputStream()) {
                os.write((body == null ? "" : body).getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
