package com.aq.sdk.base.utils;

import android.app.Activity;

import com.aq.sdk.internal.AbSdkImpl;

/**
 * The Google advertising id, read off the main thread (Play services, when present).
 */
public class AdIdUtil {
    private static String idfa = "";

    public interface AdIdCallback {
        void onResult();
    }

    public static String getIdfa() {
        return idfa;
    }

    public static void getIdfa(final Activity activity, final AdIdCallback callback) {
        new Thread(() -> {
            try {
                Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                Object info = client.getMethod("getAdvertisingIdInfo", android.content.Context.class).invoke(null, activity);
                Object id = info.getClass().getMethod("getId").invoke(info);
                idfa = id == null ? "" : id.toString();
            } catch (Throwable e) {
                LogUtil.iT("AdIdUtil", "no ad id:" + e);
            }
            AbSdkImpl.getInstance().runOnMainThread(callback::onResult);
        }, "AdIdUtil").start();
    }
}
