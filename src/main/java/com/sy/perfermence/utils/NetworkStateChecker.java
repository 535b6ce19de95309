package com.sy.perfermence.utils;

import android.content.Context;

public class NetworkStateChecker {
    private static final NetworkStateChecker INSTANCE = new NetworkStateChecker();

    public static NetworkStateChecker getInstance() {
        return INSTANCE;
    }

    public boolean isConnected(Context context) {
        return context != null && !"NONE".equals(NetworkUtil.getNetworkType(context));
    }
}
