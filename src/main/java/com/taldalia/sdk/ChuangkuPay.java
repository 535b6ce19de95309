/*
 * Hands every payment to ChuangkuSDK and reports no method as supported.
 */
package com.taldalia.sdk;

public class ChuangkuPay  implements IPay {
    @Override
    public void pay(PayParams payParams) {
        ChuangkuSDK.getInstance().pay(payParams);
    }

    @Override
    public boolean isSupportMethod(String s) {
        return false;
    }

}
