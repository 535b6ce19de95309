package com.aq.sdk.itfaces;

import com.aq.sdk.callback.IExitAppCallBack;

public interface IPluginUser {
    void exit(IExitAppCallBack exitAppCallBack);
}
