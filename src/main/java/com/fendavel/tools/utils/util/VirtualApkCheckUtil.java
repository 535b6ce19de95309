package com.fendavel.tools.utils.util;

import android.content.Context;

/**
 * Multi-instance apps run the game from a data folder that isn't its own package's.
 */
public class VirtualApkCheckUtil {
    private static final VirtualApkCheckUtil instance = new VirtualApkCheckUtil();

    public static VirtualApkCheckUtil getSingleInstance() {
        return instance;
    }

    public boolean isMulti(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir != null && !dataDir.contains(context.getPackageName());
    }
}
