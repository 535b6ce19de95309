package com.aq.sdk.base.init;

import android.app.Activity;
import android.app.AlertDialog;

import com.aq.sdk.base.NetApiClient;
import com.aq.sdk.base.init.interfaces.IInitDataCallBack;
import com.aq.sdk.base.init.model.InitResponseData;
import com.aq.sdk.base.init.model.LoginType;
import com.aq.sdk.base.interfaces.ITaskListener;
import com.aq.sdk.base.model.ResponseResult;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.internal.AbSdkImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches and keeps the SDK server's init data.
 */
public class InitManager {
    private static final String TAG = "InitManager";
    private static InitManager sInstance;
    private InitResponseData initData;

    public static InitManager getInstance() {
        if (sInstance == null) {
            sInstance = new InitManager();
        }
        return sInstance;
    }

    public void initData(final Activity activity, final IInitDataCallBack callBack) {
        NetApiClient.initData(activity, new ITaskListener<InitResponseData>() {
            @Override
            public void onSuccess(ResponseResult<InitResponseData> result) {
                if (!result.success() || result.data == null) {
                    AbSdkImpl.getInstance().onInitFail(result.description);
                    return;
                }
                initData = result.data;
                if (initData.exitGame) {
                    new AlertDialog.Builder(activity).setMessage(initData.exitTips).setCancelable(false)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> callBack.onExit())
                            .show();
                    return;
                }
                callBack.onSuccess(initData);
            }

            @Override
            public void onFailed(Throwable e) {
                LogUtil.e(TAG, "init data failed:" + e);
                AbSdkImpl.getInstance().onInitFail("网络异常");
            }
        });
    }

    public InitResponseData getInitData() {
        return initData;
    }

    public List<LoginType> getLoginTypeList() {
        return initData == null || initData.loginTypeList == null ? new ArrayList<>() : initData.loginTypeList;
    }

    public List<String> getNetMonitorConfigs() {
        return initData == null || initData.netMonitorConfigs == null ? new ArrayList<>() : initData.netMonitorConfigs;
    }
}
