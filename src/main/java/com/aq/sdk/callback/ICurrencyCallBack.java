package com.aq.sdk.callback;

import org.json.JSONObject;

public interface ICurrencyCallBack {
    void onCurrencySuccess(JSONObject currency);
}
