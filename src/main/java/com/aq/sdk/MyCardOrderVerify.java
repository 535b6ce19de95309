package com.aq.sdk;

import com.aq.sdk.base.pay.model.BaseVerifyInfo;

/**
 * MyCard's part of an order request: the game's name, shown on the MyCard pay page.
 */
public class MyCardOrderVerify extends BaseVerifyInfo {
    public String appName;

    public MyCardOrderVerify(String appName) {
        this.appName = appName;
    }
}
