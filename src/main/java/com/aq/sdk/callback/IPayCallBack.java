package com.aq.sdk.callback;

import com.aq.sdk.model.PayResult;

public interface IPayCallBack {
    void onPaySuccess(PayResult result);

    void onPayFail(String code, String message);
}
