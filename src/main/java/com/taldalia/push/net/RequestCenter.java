package com.taldalia.push.net;

import android.text.TextUtils;

import com.taldalia.push.DataCenter;
import com.taldalia.push.listener.ResultListener;
import com.taldalia.push.log.TaldaLiaLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The push server's requests: push info (token, channel, account, status), tags and the tag list.
 * The server address is the setting PUSH_SERVER_URL of the channel config, or the domain set by
 * setDomainName. Requests run on their own thread.
 */
public class RequestCenter {
    private static String domainName;

    public static void setDomainName(String domain) {
        domainName = domain;
    }

    private static String getDomain() {
        if (!TextUtils.isEmpty(domainName)) {
            return domainName;
        }
        return DataCenter.getConfigs() != null && DataCenter.getConfigs().contains("PUSH_SERVER_URL")
                ? DataCenter.getConfigs().getString("PUSH_SERVER_URL") : "";
    }

    private static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", DataCenter.getDeveloperAppId());
        params.put("dealer", DataCenter.getChannelDealer());
        params.put("account_id", DataCenter.getAccountId());
        params.put("rh_app_id", DataCenter.getRhAppId());
        params.put("rh_channel_id", DataCenter.getRhChannelId());
        Map<String, String> ext = DataCenter.getExtParams();
        if (ext != null && ext.containsKey("language")) {
            params.put("language", ext.get("language"));
        }
        return params;
    }

    /** Reports the push token once there is one. */
    public static void reportPushInfo() {
        if (TextUtils.isEmpty(DataCenter.getPushToken())) {
            TaldaLiaLog.d("reportPushInfo: no push token yet");
            return;
        }
        Map<String, String> params = commonParams();
        params.put("push_token", DataCenter.getPushToken());
        params.put("push_channel", DataCenter.getPushChannel());
        params.put("push_status", DataCenter.getPushStatus());
        post("/push/report", params, null);
    }

    public static void setTag(String tag) {
        setTag(tag, null);
    }

    public static void setTag(String tag, ResultListener listener) {
        Map<String, String> params = commonParams();
        params.put("tag", tag);
        post("/push/tag/set", params, listener);
    }

    public static void setTagBatch(String tagJson) {
        setTagBatch(tagJson, null);
    }

    public static void setTagBatch(String tagJson, ResultListener listener) {
        Map<String, String> params = commonParams();
        params.put("tags", tagJson);
        post("/push/tag/batch", params, listener);
    }

    public static void getTagList(ResultListener listener) {
        post("/push/tag/list", commonParams(), listener);
    }

    private static void post(final String path, final Map<String, String> params, final ResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                int code = -1;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(getDomain() + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(URLSortAndEncode.encrypt(params).getBytes("UTF-8"));
                    os.close();
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[1024];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        in.close();
                        reply = out.toString("UTF-8");
                        code = new JSONObject(reply).optInt("code", -1);
                    }
                } catch (Exception e) {
                    TaldaLiaLog.e("push request " + path + " failed: " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                TaldaLiaLog.d("push request " + path + " reply: " + reply);
                if (listener != null) {
                    listener.onResult(code, reply == null ? "" : reply);
                }
            }
        }).start();
    }
}
