package com.aq.sdk.callback;

import com.aq.sdk.model.ThirdAccount;

import java.util.List;

public interface ISdkBaseCallBack {
    void onInitSuccess();

    void onInitFail(String message);

    void onLogout();

    void onBindResult(List<ThirdAccount> accounts);
}
