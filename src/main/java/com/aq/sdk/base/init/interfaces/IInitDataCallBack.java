package com.aq.sdk.base.init.interfaces;

import com.aq.sdk.base.init.model.InitResponseData;

public interface IInitDataCallBack {
    void onSuccess(InitResponseData initResponseData);

    void onExit();
}
