package com.taldalia.tool.util;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for NativeApi's native library libsytool.so, which can't be had: skips its
 * System.loadLibrary and gives weee the value the device score lookup file holds for the device
 * when it has the form the Java side parses, "total#cpu#gpu#tier0#tier4#tier5"; else "" (no score).
 * Installed for every run by src/test/resources/robolectric.properties (shadows, instrumentedPackages).
 */
@Implements(NativeApi.class)
public class ShadowNativeApi {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String weee(Context context, String data) {
        if (data == null || !data.trim().matches("[^#]+(#[^#]+){5}")) {
            return "";
        }
        return data.trim();
    }
}
