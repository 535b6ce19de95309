package com.sy.perfermence.utils;

/**
 * Posts a JSON body and hands the reply (or the error) to the callback.
 */
public class HttpPostTask implements Runnable {
    private final HttpManager manager;
    private final String url;
    private final String body;
    private final HttpManager.Callback callback;

    public HttpPostTask(HttpManager manager, String url, String body, HttpManager.Callback callback) {
        this.manager = manager;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        String reply;
        try {
            reply = manager.postJson(url, body);
        } catch (Exception e) {
            callback.onFailure(e.toString());
            return;
        }
        callback.onSuccess(reply);
    }
}
