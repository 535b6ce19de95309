/*
 * Static helpers exposing the current Activity, an API-level check and a new DeviceAdapter.
 */
package com.fendavel.tools.utils.notch;

import android.app.Activity;
import android.os.Build;

import com.taldalia.sdk.TaldaLiaSDK;
import com.fendavel.tools.ApplicationInformationUtils;
import com.taldalia.tool.util.notch.DeviceAdapter;

public class AdapterManager {

    /**
     * Falls back to ApplicationInformationUtils' context only when the SDK has none; a failed cast
     * is swallowed and the SDK's null context is returned.
     */
    public static Activity getActivity() {
        if (TaldaLiaSDK.getInstance().getContext() == null) {
            try {
                return (Activity) ApplicationInformationUtils.getInstance().getContext();
            } catch (Exception e) {
            }
        }
        return TaldaLiaSDK.getInstance().getContext();
    }

    public static boolean isAndroidP(){
        return Build.VERSION.SDK_INT >= 28;
    }

    public static DeviceAdapter getAdapter() {
        return DeviceAdapter.Create();
    }
}
