package com.aq.sdk.itfaces;

public interface IOrderFailCallBack {
    void onOrderFail(String code, String message);
}
