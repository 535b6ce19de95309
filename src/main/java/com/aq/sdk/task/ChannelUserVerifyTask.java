/*
 * Verifies a channel login with the backend and turns the answer into SDK login events. userVerify
 * sends the request through NetApiClient, using the version and callback set beforehand. A
 * successful reply becomes an AbLoginResult and is passed to the callback, the register and login
 * handlers and, when linked accounts exist, the bind handler. Business errors and network failures
 * both notify the callback and report a login failure with code "5".
 */
package com.aq.sdk.task;

import android.content.Context;

import com.aq.sdk.base.NetApiClient;
import com.aq.sdk.base.interfaces.ITaskListener;
import com.aq.sdk.base.model.BaseChannelUserVerifyRequestData;
import com.aq.sdk.base.model.ChannelAccount;
import com.aq.sdk.base.model.ChannelUserVerifyResponseData;
import com.aq.sdk.base.model.ResponseResult;
import com.aq.sdk.base.utils.CommonUtils;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.ChannelVerifySuccessCallBack;
import com.aq.sdk.model.AbLoginResult;
import com.aq.sdk.model.ThirdAccount;

import java.util.ArrayList;
import java.util.List;

public class ChannelUserVerifyTask {

    private ChannelVerifySuccessCallBack verifySuccessCallBack;
    /**
     * Stays 0 unless setVersion is called before userVerify; it is passed straight to
     * verifyUserByVersion.
     */
    private int version;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVerifySuccessCallBack(ChannelVerifySuccessCallBack verifySuccessCallBack) {
        this.verifySuccessCallBack = verifySuccessCallBack;
    }

    public void userVerify(final Context context, BaseChannelUserVerifyRequestData data, String channelCode) {
        // Without a channel code no request is sent and a login failure with code "-2" is reported
        // at once.
        if (channelCode == null) {
            onLoginFail("-2", "channelCode 为空，请在渠道接入时初始化");
            return;
        }
        NetApiClient.verifyUserByVersion(context, version, channelCode, data, new ITaskListener<ChannelUserVerifyResponseData>() {
            @Override
            public void onSuccess(final ResponseResult<ChannelUserVerifyResponseData> responseResult) {
                if (responseResult.success()) {
                    // The channel and app id come from AbSdkImpl's current state, not from the
                    // response.
                    AbLoginResult adapterLoginResult = new AbLoginResult(
                            responseResult.data.userId
                            , String.valueOf(AbSdkImpl.getInstance().getCurrChannel())
                            , responseResult.data.token
                            , String.valueOf(AbSdkImpl.getInstance().getSdkAppId())
                    );
                    adapterLoginResult.setAccount(responseResult.data.account);
                    // The channel callback is told of success before the register, login and bind
                    // events are fired.
                    verifyChannelSuccess(responseResult.data);
                    // Only replies flagged includeRegister also trigger a register event, before
                    // the login event.
                    if (responseResult.data.includeRegister) {
                        AbSdkImpl.getInstance().onRegisterSuccess(responseResult.data.userId);
                    }
                    // 真实账号在 responseResult.data 中
                    List<ThirdAccount> thirdAccountList = new ArrayList<>();
                    // A null or empty accountList leaves the list empty, so the login result still
                    // gets a non-null list.
                    if (responseResult.data.accountList != null && !responseResult.data.accountList.isEmpty()) {
                        for (ChannelAccount account : responseResult.data.accountList) {
                            thirdAccountList.add(new ThirdAccount(account.getType(), account.getAccount()));
                        }
                    }
                    adapterLoginResult.setAccountList(thirdAccountList);
                    AbSdkImpl.getInstance().onLoginSuccess(adapterLoginResult);
                    // A bind result is reported only when at least one linked account came back.
                    if (!thirdAccountList.isEmpty()) {
                        AbSdkImpl.getInstance().onBindResult(thirdAccountList);
                    }
                } else {
                    // On a business error the callback receives the full response, so it can read
                    // the code and description.
                    verifyChannelFail(responseResult);
                    // 后台返回业务错误，明确失败
                    onLoginFail("5", responseResult.description);
                    CommonUtils.showToast(context, CommonUtils.formatTips(responseResult.code, responseResult.tips));
                }
            }

            @Override
            public void onFailed(final Throwable e) {
                // 渠道登录校验出现异常
                verifyChannelFail(null);
                CommonUtils.showToastNetError(context);
                // 后台登录失败
                onLoginFail("5", "网络异常");
            }
        });
    }

    private void onLoginFail(String code, String description) {
        AbSdkImpl.getInstance().onLoginFail(code, description);
    }

    /**
     * Does nothing when no callback has been set.
     */
    public void verifyChannelSuccess(ChannelUserVerifyResponseData data) {
        if (verifySuccessCallBack != null) {
            verifySuccessCallBack.onLoginChannelSuccess(data);
        }
    }

    public void verifyChannelFail(ResponseResult<ChannelUserVerifyResponseData> responseResult) {
        if (verifySuccessCallBack != null) {
            verifySuccessCallBack.onLoginChannelFail(responseResult);
        }
    }

}
