package com.aq.sdk.model;

/**
 * What a finished purchase reports to the game.
 */
public class PayResult {
    public String sdkOrderId;
    public String cpOrderId;
    public String productId;

    public PayResult(PayInfo info) {
        if (info != null) {
            sdkOrderId = info.getSdkOrderId();
            cpOrderId = info.getCpOrderId();
            productId = info.getCpProductId();
        }
    }
}
