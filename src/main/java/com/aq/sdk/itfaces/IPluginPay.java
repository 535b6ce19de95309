package com.aq.sdk.itfaces;

import android.content.Context;

import com.aq.sdk.model.PayInfo;

public interface IPluginPay {
    void pay(PayInfo payInfo);

    String getPurchaseSdkInfo(Context context);
}
