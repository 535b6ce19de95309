/*
 * Builds the purchase SDK info JSON, adding the game name to the base fields. The private
 * constructor makes getPurchaseSdkInfo the only way to create one.
 */
package com.aq.sdk;

import android.content.Context;

import com.aq.sdk.model.PurchaseSdkParam;

public class MycardPurchaseSdkParam extends PurchaseSdkParam {
    public String gameName;

    private MycardPurchaseSdkParam(Context context, String payName, Integer payType) {
        super(context, payName, payType);
    }

    public static String getPurchaseSdkInfo(Context context, String payName, Integer payType, String gameName) {

        MycardPurchaseSdkParam purchaseSdkParam = new MycardPurchaseSdkParam(context, payName, payType);
        purchaseSdkParam.gameName = gameName;
        return purchaseSdkParam.toJson();
    }
}
