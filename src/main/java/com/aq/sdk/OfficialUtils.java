package com.aq.sdk;

import android.app.Activity;

import com.aq.sdk.account.bean.AccountParameter;
import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.internal.AbSdkImpl;

/**
 * The account service's init parameters, from the SDK settings.
 */
public class OfficialUtils {
    public static AccountParameter getInitParameter(Activity activity, SdkConfig config) {
        AccountParameter parameter = new AccountParameter();
        parameter.appId = String.valueOf(AbSdkImpl.getInstance().getSdkAppId());
        parameter.channelId = String.valueOf(AbSdkImpl.getInstance().getCurrChannel());
        parameter.host = AbSdkImpl.getInstance().getHost();
        parameter.facebookAppId = config.getString("FackBooKAappId");
        parameter.lineLoginChannelId = config.getString("lineLoginChannelId");
        parameter.isTest = config.isTest() == 1;
        return parameter;
    }
}
