package com.aq.sdk.callback;

public interface IPlayerFinderCallBack {
    void notFbUser();

    void dialogClose();

    void dialogOpenFailed();
}
