package com.aq.sdk.base.pay.model;

import java.util.List;

public class ProductListResponseData {
    public String currencyCode;
    public List<ProductInfo> productList;
}
