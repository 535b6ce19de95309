package com.aq.sdk.itfaces;

import com.aq.sdk.base.model.ChannelUserVerifyResponseData;
import com.aq.sdk.base.model.ResponseResult;

public interface ChannelVerifySuccessCallBack {
    void onLoginChannelSuccess(ChannelUserVerifyResponseData data);

    /** result is null on a network error. */
    void onLoginChannelFail(ResponseResult<ChannelUserVerifyResponseData> result);
}
