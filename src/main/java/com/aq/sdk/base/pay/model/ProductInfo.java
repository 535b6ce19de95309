package com.aq.sdk.base.pay.model;

public class ProductInfo {
    public String productCode;
    public String currencyPrice;
}
