package com.aq.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The MyCard pay page. It reports a finished page only once the pay page has moved on to another
 * page (MyCard's result/return page), and reports load errors of the main page.
 */
public class MyCardBaseWebView extends WebView {
    private LoadResultCallBack loadResultCallBack;
    private String firstUrl;

    @SuppressLint("SetJavaScriptEnabled")
    public MyCardBaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (firstUrl == null) {
                    firstUrl = url;
                } else if (!url.equals(firstUrl) && loadResultCallBack != null) {
                    loadResultCallBack.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame() && loadResultCallBack != null) {
                    loadResultCallBack.onReceivedError(error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }
        });
    }

    void setLoadResultCallBack(LoadResultCallBack loadResultCallBack) {
        this.loadResultCallBack = loadResultCallBack;
    }
}
