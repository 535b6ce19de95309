package com.sy.perfermence.utils;

import java.io.IOException;
import java.util.Map;

import xcrash.core.HttpUtils2;

/**
 * Form POSTs to the performance collector.
 */
public class HttpUtils {
    private static final HttpUtils INSTANCE = new HttpUtils();

    public interface RequestCallback {
        void onSuccess(String response);

        void onFailure(String error);
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    public String postForm(String url, Map<String, String> params) throws IOException {
        return HttpUtils2.post(url, HttpUtils2.formEncode(params), "application/x-www-form-urlencoded; charset=utf-8");
    }
}
