/*
 * Gets the device OAID through MdidSdkHelper and stores it through OaidOperateUtils. The
 * constructor runs JLibrary.InitEntry by reflection and sets up a static listener. getDeviceIds
 * then starts the SDK with this object as its callback, and OnSupport passes the supplier's OAID
 * to that listener.
 */
package com.taldalia.module_oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.lang.reflect.Method;

public class MiitHelper13 implements IIdentifierListener, IMiitHelper {
    private static AppIdsUpdater _listener;
    private static MiitHelper13 miitHelper13;
    private static String resOaid = "";

    public MiitHelper13(Context context) {
        if (miitHelper13 == null) {
            try {
                // A failed reflective load, such as a missing class, is only printed, and
                // construction goes on to set up the listener.
                Class<?> loaderClass = Class.forName("com.bun.miitmdid.core.JLibrary");
                Method initMethod = loaderClass.getMethod("InitEntry", Context.class);
                initMethod.setAccessible(true);
                initMethod.invoke(loaderClass, context);
                Log.d("AcmeSDK--", "Oaid13执行初始化");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The listener is static and created only once, so it keeps the Context from the first
        // instance and later instances reuse it.
        if (_listener == null) {
            _listener = new AppIdsUpdater() {

                @Override
                public void OnIdsAvalid(String id) {
                    OaidOperateUtils.getInstance(context).setOaid(id);
                    Log.d("AcmeSDK--", "回调获得Oaid13值为：" + id);
                }
            };
        }
    }


    private int DirectCall(Context context) {
        return 0;
    }


    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }


    ///内部类
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    /**
     * A null supplier returns without calling the listener. A null or empty OAID is passed on as
     * "", and the VAID and AAID are read but discarded.
     */
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {

        if (_supplier == null) {
            Log.d("AcmeSDK--", "当前_spplier为空");
            return;
        }

        String oaid = _supplier.getOAID();
        _supplier.getVAID();
        _supplier.getAAID();

        if (_listener != null) {
            _listener.OnIdsAvalid(oaid == null || oaid.isEmpty() ? "" : oaid);
        }
    }

    /**
     * The id comes back through OnSupport, not from this method. The InitSdk return code is only
     * logged.
     */
    public void getDeviceIds(Context cxt) {


        System.currentTimeMillis();
        int nres = CallFromReflect(cxt);
        System.currentTimeMillis();
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(nres));
    }

    @Override
    public String getOaid() {
        return resOaid;
    }
}
