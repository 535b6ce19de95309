package com.aq.sdk.callback;

public interface IShareCallBack {
    void onSuccess();

    void onCancel();
}
