package com.aq.sdk.base.thread.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aq.sdk.base.BaseLibManager;
import com.aq.sdk.base.interfaces.ITaskListener;
import com.aq.sdk.base.model.RequestHeader;
import com.aq.sdk.base.model.ResponseResult;
import com.aq.sdk.base.utils.DeviceUtil;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.file.CloseUtils;
import com.aq.sdk.base.utils.gson.GsonFactory;
import com.aq.sdk.internal.AbSdkImpl;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One SDK server request: POST {"header":{...},"data":body} as JSON, reply ResponseResult with
 * data of the response type. Runs on a background thread, reports on the main thread.
 */
public class CommonTask {
    private static final String TAG = "CommonTask";
    private final Context context;
    private final ITaskListener listener;
    private final Class<?> responseType;
    private RequestHeader requestHeader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CommonTask(Context context, ITaskListener listener, Class<?> responseType) {
        this.context = context;
        this.listener = listener;
        this.responseType = responseType;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public void execute(final String url, final Object body) {
        final RequestHeader header = fillHeader(requestHeader == null ? new RequestHeader() : requestHeader);
        new Thread(() -> {
            try {
                JsonObject request = new JsonObject();
                request.add("header", GsonFactory.getSingletonGson().toJsonTree(header));
                request.add("data", GsonFactory.getSingletonGson().toJsonTree(body));
                String reply = post(url, request.toString());
                LogUtil.iT(TAG, url + " -> " + reply);
                final ResponseResult<?> result = GsonFactory.getSingletonGson().fromJson(reply,
                        TypeToken.getParameterized(ResponseResult.class, responseType).getType());
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                });
            } catch (final Exception e) {
                LogUtil.e(TAG, url + " failed:" + e);
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onFailed(e);
                    }
                });
            }
        }, "CommonTask").start();
    }

    private RequestHeader fillHeader(RequestHeader header) {
        AbSdkImpl impl = AbSdkImpl.getInstance();
        header.appId = String.valueOf(impl.getSdkAppId());
        header.channel = String.valueOf(impl.getCurrChannel());
        header.deviceId = context == null ? null : DeviceUtil.getUUID(context);
        header.userId = impl.getUserId();
        header.token = impl.getLoginResult() == null ? null : impl.getLoginResult().getToken();
        header.afId = BaseLibManager.getInstance().getAfId();
        header.timestamp = System.currentTimeMillis();
        return header;
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            CloseUtils.close(in);
            conn.disconnect();
        }
    }
}
