/*
 * Payment adapter that passes setup and payment to the shared MyCardSdk singleton. Building it
 * starts that singleton with the current activity and SDK parameters, so it must exist before pay
 * is called.
 */
package com.aq.sdk;

import android.app.Activity;
import android.content.Context;

import com.aq.sdk.adapter.BasePluginPayAdapter;
import com.aq.sdk.base.utils.CommonUtils;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.model.PayInfo;

/**
 * mycard支付入口类
 *
 */
public class MyCardPay extends BasePluginPayAdapter {
    
    public MyCardPay(Activity activity) {
        MyCardSdk.getInstance()
                .initSdk(activity, AbSdkImpl.getInstance().getSdkParams());
    }

    @Override
    public void pay(PayInfo payInfo) {
        MyCardSdk.getInstance().pay(payInfo);
    }

    /**
     * 获取purchase sdk信息
     */
    @Override
    public String getPurchaseSdkInfo(Context context) {

        String gameName = CommonUtils.getAppName(context);
        // 132 is the same pay type that MyCardSdk.pay sets on new orders.
        return MycardPurchaseSdkParam.getPurchaseSdkInfo(context, MyCardSdk.PAY_SDK_NAME,
                132, gameName);
    }
}
