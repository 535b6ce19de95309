package com.aq.sdk.callback;

public interface IExitAppCallBack {
    void showExit();

    void onFinish();

    void onCancel();
}
