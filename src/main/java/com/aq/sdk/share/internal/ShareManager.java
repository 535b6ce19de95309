package com.aq.sdk.share.internal;

import com.aq.sdk.internal.AbSdkImpl;
import com.aq.sdk.share.bean.InitShareParam;

/**
 * Holds the share settings (Facebook app id from the developer settings).
 */
public class ShareManager {
    private static ShareManager sInstance;

    public static ShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareManager();
        }
        return sInstance;
    }

    public InitShareParam getShareData() {
        InitShareParam param = new InitShareParam();
        param.fbAppId = AbSdkImpl.getInstance().getStringConfig("FackBooKAappId");
        return param;
    }
}
