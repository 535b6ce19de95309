/*
 * Sends two server requests through CommonTask. One is an account and password login whose
 * response is parsed as UserInfo. The other is an order update whose response is parsed as
 * ThirdOrderResponseData. Both hand their result to the caller's ITaskListener.
 */
package com.aq.sdk.testing;

import android.app.Activity;
import android.content.Context;

import com.aq.sdk.base.interfaces.ITaskListener;
import com.aq.sdk.base.model.RequestHeader;
import com.aq.sdk.base.pay.model.BaseVerifyInfo;
import com.aq.sdk.base.pay.model.OrderRequestData;
import com.aq.sdk.base.pay.model.ThirdOrderResponseData;
import com.aq.sdk.base.thread.task.CommonTask;
import com.aq.sdk.base.utils.CnUrl;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.testing.model.PwdLoginRequestData;

public class TeApi {


    /**
     * Built once when the class is first loaded, so the host in AbSdkImpl must already be set by
     * then; later host changes are not picked up.
     */
    private static final String URL_ACCOUNT_LOGIN = AbSdkImpl.getInstance().getHost() + "/sdk/user/login/account";

    /**
     * 账号密码登录
     *
     * @param context  上下文
     * @param data     请求参数
     * @param listener 回调
     */
    public static void passwordLogin(Activity context, PwdLoginRequestData data, ITaskListener<UserInfo> listener) {

        CommonTask mTask = new CommonTask(context, listener, UserInfo.class);
        mTask.setRequestHeader(new RequestHeader());
        mTask.execute(URL_ACCOUNT_LOGIN, data);

    }


    public static void updateOrderInfo(Context context, int version,String orderId, OrderRequestData<BaseVerifyInfo> data, ITaskListener listener) {

        CommonTask mTask = new CommonTask(context, listener, ThirdOrderResponseData.class);
        // Only versions above 1 get a custom header carrying the version. For example, version 2
        // sets header version 2, while 0 or 1 leaves the task's header unset.
        if (version>1){
            RequestHeader requestHeader=new RequestHeader();
            requestHeader.version=version;
            mTask.setRequestHeader(requestHeader);
        }

        mTask.execute(CnUrl.getUpdateOrderUrl(orderId), data);
    }
}
