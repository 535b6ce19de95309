package com.aq.sdk.model;

import android.content.Context;

import com.aq.sdk.base.utils.gson.GsonFactory;

/**
 * The pay SDK's name and type (plus what a subclass adds), sent as JSON with the order request.
 */
public class PurchaseSdkParam {
    public String payName;
    public Integer payType;
    public String packageName;

    public PurchaseSdkParam(Context context, String payName, Integer payType) {
        this.payName = payName;
        this.payType = payType;
        this.packageName = context == null ? null : context.getPackageName();
    }

    public String toJson() {
        return GsonFactory.getSingletonGson().toJson(this);
    }
}
