package com.sy.perfermence.utils;

import java.io.IOException;

import xcrash.core.HttpUtils2;

/**
 * JSON POSTs to the performance server.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public interface Callback {
        void onSuccess(String result);

        void onFailure(String result);
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public String postJson(String url, String body) throws IOException {
        return HttpUtils2.post(url, body, "application/json; charset=utf-8");
    }
}
