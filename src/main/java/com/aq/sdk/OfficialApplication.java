/*
 * Application lifecycle listener for the account SDK; its only work on proxy creation is a log
 * line.
 */
package com.aq.sdk;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.itfaces.IApplicationListener;

/**
 * 官方账号SDK的Application生命周期回调，实现IApplicationListener
 */
public class OfficialApplication implements IApplicationListener {
    private static final String TAG = OfficialApplication.class.getSimpleName();
    
    @Override
    public void onProxyCreate() {
        LogUtil.iT(TAG, "onProxyCreate");
    }
}
