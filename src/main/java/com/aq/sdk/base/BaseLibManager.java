package com.aq.sdk.base;

import android.app.Activity;

import com.aq.sdk.base.model.SdkConfig;
import com.aq.sdk.internal.AbSdkImpl;

/**
 * What the library parts (analytics, ads) read from the SDK core.
 */
public class BaseLibManager {
    private static BaseLibManager sInstance;
    private String afId;

    public static BaseLibManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaseLibManager();
        }
        return sInstance;
    }

    public String getUserId(Activity activity) {
        return AbSdkImpl.getInstance().getUserId();
    }

    public Activity getActivity() {
        return AbSdkImpl.getInstance().getContext();
    }

    public SdkConfig getSdkConfig() {
        return AbSdkImpl.getInstance().getSdkParams();
    }

    /** The AppsFlyer id, sent with every server request. */
    public void setAfId(String afId) {
        this.afId = afId;
    }

    public String getAfId() {
        return afId;
    }
}
