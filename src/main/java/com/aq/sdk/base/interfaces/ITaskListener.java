package com.aq.sdk.base.interfaces;

import com.aq.sdk.base.model.ResponseResult;

public interface ITaskListener<T> {
    void onSuccess(ResponseResult<T> result);

    void onFailed(Throwable e);
}
