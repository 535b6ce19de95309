package com.aq.sdk.callback;

public interface IFirebaseMessageCallBack {
    void onNewToken(String token);
}
