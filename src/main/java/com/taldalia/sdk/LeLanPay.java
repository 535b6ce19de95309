/*
 * Checks payment parameters and hands valid ones to LeLanSDKTransfer. When a check fails, it
 * instead reports one combined error text to TaldaLiaSDK with code 11.
 */
package com.taldalia.sdk;

import android.text.TextUtils;

import com.taldalia.sdk.log.TaldaLiaLog;

public class LeLanPay implements IPay {

    private static final String TAG = "interfaceDebug";

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported.
        return true;
    }

    @Override
    public void pay(PayParams params) {
        TaldaLiaLog.e(TAG + ": 融合支付接口调用成功");
        if (checkParams(params)) {
            LeLanSDKTransfer.getInstance().pay(params);
        }
    }

    private boolean checkParams(PayParams params) {
        StringBuilder strBuilder = new StringBuilder();
        // All three checks run even after one fails, so the message lists every problem; for
        // example, an empty productId with price 0 gives the header plus two lines.
        boolean valid = true;
        if (TextUtils.isEmpty(params.getProductId())) {
            strBuilder.append("ProductId 字段不能为空" + "\n");
            valid = false;
        }
        if (params.getPrice() < 1) {
            strBuilder.append("Price 字段要求 >= 1" + "\n");
            valid = false;
        }
        if (params.getExtension() == null) {
            strBuilder.append("Extension 字段不能为空" + "\n");
            valid = false;
        }
        if (!valid) {
            strBuilder.insert(0, "支付下单调起失败，参数检测不通过: \n");
            String textResult = strBuilder.toString();
            TaldaLiaSDK.getInstance().onResult(11, textResult);
        }
        return valid;
    }

}
