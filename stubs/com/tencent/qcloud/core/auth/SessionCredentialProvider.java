// Stand-in for the Tencent Cloud core library used by the COS SDK (AAR only).
// Temporary credentials fetched from an STS URL: a JSON answer holding
// credentials{tmpSecretId, tmpSecretKey, sessionToken} and expiredTime (seconds). They are kept
// until they expire.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.http.HttpRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class SessionCredentialProvider implements QCloudCredentialProvider {
    private final HttpRequest<String> request;
    private String tmpSecretId;
    private long expiredTime;

    public SessionCredentialProvider(HttpRequest<String> request) {
        this.request = request;
    }

    @Override
    public synchronized String getCredentials() throws Exception {
        if (tmpSecretId != null && System.currentTimeMillis() / 1000 < expiredTime) {
            return tmpSecretId;
        }
        if (request.url == null) {
            throw new IllegalStateException("no STS url");
        }
        HttpURLConnection conn = (HttpURLConnection) request.url.openConnection();
        conn.setRequestMethod(request.method);
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (conn.getResponseCode() != 200) {
            throw new IllegalStateException("STS answered " + conn.getResponseCode());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        JSONObject credentials = json.getJSONObject("credentials");
        String id = credentials.getString("tmpSecretId");
        if (id.isEmpty() || credentials.optString("tmpSecretKey").isEmpty()) {
            throw new IllegalStateException("STS gave empty credentials");
        }
        tmpSecretId = id;
        expiredTime = json.optLong("expiredTime");
        return tmpSecretId;
    }
}
