package com.aq.sdk.callback;

import com.aq.sdk.model.AbLoginResult;

public interface ILoginCallBack {
    void onLoginSuccess(AbLoginResult result);

    void onLoginFail(String code, String message);
}
