/*
 * Initialises the MSA SDK through its three-argument InitSdk and forwards the OAID from the
 * OnSupport callback into the OaidOperateUtils singleton. getDeviceIds calls CallFromReflect,
 * which registers this object as the SDK listener. When the SDK calls OnSupport, the OAID, or ""
 * if it is null or empty, goes to the listener built in the constructor, which stores it. The
 * InitSdk return code is only logged.
 */
package com.taldalia.module_oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper22 implements IIdentifierListener,IMiitHelper{
    private AppIdsUpdater _listener;
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    public MiitHelper22(Context context){
        this._listener=new AppIdsUpdater() {
            /**
             * 执行获取oaid的方法
             * @param oaid
             */
            @Override
            public void OnIdsAvalid(String oaid) {
                OaidOperateUtils.getInstance(context).setOaid(oaid);
                Log.d("DemoSDK--","回调获得Oaid22/25值为："+oaid);
            }
        };
    }
    /**
     * Returns the SDK's result code unchanged, with this object as the callback listener.
     */
    private int CallFromReflect(Context context)
    {
        //noinspection deprecation
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int DirectCall(Context context)
    {
        return 0;
    }
    @Override
    public void OnSupport(boolean b, IdSupplier _supplier) {
        // A null supplier returns without calling the listener, so the stored OAID is left as it
        // was.
        if (_supplier==null){
            Log.d("DemoSDK--","当前_spplier为空");
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        //添加oaid
        if (this._listener!=null){
            // Null or empty OAID becomes "", so the stored value is never null after a callback.
            this._listener.OnIdsAvalid(oaid == null || oaid.isEmpty() ? "":oaid);
        }

    }
    public void getDeviceIds(Context context)
    {
        int code;
        long startTime = System.currentTimeMillis();
        code = CallFromReflect(context);
        long endTime = System.currentTimeMillis();

        // Nothing branches on the code, so an initialisation failure shows only in this log line.
        Log.d(this.getClass().getSimpleName(), "return value: " + String.valueOf(code));
    }

    @Override
    public String getOaid() {
        return null;
    }
}
