/*
 * At proxy application creation, hands the application to UniversalDataApi with no creation
 * callback, then registers an activity callback. That callback sends the pause, resume and
 * permission-result events to UniversalDataApi.
 */
package com.aq.sdk.data;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.itfaces.IActivityCallback;
import com.aq.sdk.itfaces.IApplicationListener;

/**
 * 数据统计初始化
 *
 */
public class DataApplication implements IApplicationListener {

    private static final String TAG = DataApplication.class.getSimpleName();

    @Override
    public void onProxyCreate() {
        LogUtil.iT(TAG, "onProxyCreate");
        // The callback argument is null, so nothing here is notified when application-level setup
        // finishes.
        UniversalDataApi.getInstance().onApplicationCreate(AbSdkImpl.getInstance().getApplication(),
                null);
        // Registered after the application hand-off, so lifecycle events are forwarded only once
        // onApplicationCreate has run.
        setActivityCallBack();
    }


    /**
     * 注册Activity的生命周期，
     * onResume()，onPause()和权限回调统一交给UniversalDataApi处理
     */
    private void setActivityCallBack() {
        AbSdkImpl.getInstance().setActivityCallback(new IActivityCallback() {

            @Override
            public void onPause() {
                UniversalDataApi.getInstance().onPause();
            }


            @Override
            public void onResume() {
                UniversalDataApi.getInstance().onResume();
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {
                UniversalDataApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }
}
