/*
 * Static entry points for the notch code: an API 28 (Android 9) or newer check, the context
 * activity held by the TaldaLiaTools singleton, and a freshly created DeviceAdapter, possibly
 * null.
 */
package com.taldalia.tool.util.notch;

import android.app.Activity;
import android.os.Build;

import com.taldalia.tool.TaldaLiaTools;

public class AdapterManager {

    public static boolean isAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
    public static Activity getActivity(){
        return TaldaLiaTools.getInstance().getContext();
    }
    public static DeviceAdapter getAdapter() {
        return DeviceAdapter.Create();
    }

}
