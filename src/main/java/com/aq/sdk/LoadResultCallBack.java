package com.aq.sdk;

/**
 * Reports page load results, either a network error with code and message, or the finished URL.
 */
interface LoadResultCallBack {
    /**
     * 传递加载结果（网络错误）
     *
     * @param code    错误码
     * @param message 错误消息
     */
    void onReceivedError(int code, String message);

    void onPageFinished(String url);
}
