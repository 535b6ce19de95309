package com.lorriria.av.utils;

import android.os.Build;

/**
 * Facts about the device the client runs on.
 */
public class ClientInfo {
    public static final int VERSION_SDK_INT = Build.VERSION.SDK_INT;
}
