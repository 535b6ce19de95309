package com.sy.perfermence.utils;

import java.util.HashMap;

/**
 * Posts form fields and hands the reply (or the error) to the callback.
 */
public class HttpPostRunnable implements Runnable {
    private final HttpUtils http;
    private final String url;
    private final HashMap<String, String> params;
    private final HttpUtils.RequestCallback callback;

    public HttpPostRunnable(HttpUtils http, String url, HashMap<String, String> params, HttpUtils.RequestCallback callback) {
        this.http = http;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        String reply;
        try {
            reply = http.postForm(url, params);
        } catch (Exception e) {
            callback.onFailure(e.toString());
            return;
        }
        callback.onSuccess(reply);
    }
}
