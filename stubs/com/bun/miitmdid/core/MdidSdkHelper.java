// Stand-in for the MSA device-id SDK's MdidSdkHelper (AAR + native library, not to be had). The
// device's OAID is what a run sets in `deviceOaid` (null: a device the SDK doesn't support). Like
// the 2.0 SDK, InitSdk needs a certificate given to InitCert that names the app's package, and
// answers with the SDK's result codes; supported devices get the ids through the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {
    public static final int SDK_VERSION_CODE = 20230516;
    public static volatile String deviceOaid;
    private static volatile String cert;
    private static long timeout;

    public static boolean InitCert(Context context, String certificate) {
        boolean ok = certificate != null && certificate.contains(context.getPackageName());
        cert = ok ? certificate : null;
        return ok;
    }

    public static void setGlobalTimeout(long millis) {
        timeout = millis;
    }

    /** 1.0.13 API. */
    public static int InitSdk(Context context, boolean log, com.bun.supplier.IIdentifierListener listener) {
        if (deviceOaid == null) {
            return 1008612;
        }
        listener.OnSupport(true, new IdSupplierImpl(deviceOaid));
        return 1008610;
    }

    /** 1.0.22 / 1.0.25 API. */
    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        if (deviceOaid == null) {
            return 1008612;
        }
        listener.OnSupport(true, new IdSupplierImpl(deviceOaid));
        return 1008610;
    }

    /** 2.0 API: needs the certificate. */
    public static int InitSdk(Context context, boolean log, boolean getOaid, boolean getVaid, boolean getAaid,
                              IIdentifierListener listener) {
        if (cert == null) {
            return 1008616;
        }
        if (deviceOaid == null) {
            return 1008612;
        }
        listener.onSupport(new IdSupplierImpl(getOaid ? deviceOaid : null));
        return 1008610;
    }
}
