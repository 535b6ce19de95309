/*
 * Loads the sytool native library when the class initializes and declares its weee entry point.
 */
package com.taldalia.tool.util;

import android.content.Context;

public class NativeApi {
    static {
        System.loadLibrary("sytool");
    }

    public static native String weee(Context context, String data);
}
