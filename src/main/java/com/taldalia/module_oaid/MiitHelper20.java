/*
 * Loads the native library on non-x86 ABIs, sets up the MSA identifier SDK with a certificate, and
 * forwards the OAID from the SDK callback into the OaidOperateUtils singleton. getDeviceIds makes
 * sure the certificate is set up first, either from the cache or by an asynchronous fetch. It then
 * calls initSdk, which registers this object as the SDK listener. For result codes where the SDK
 * will not call back, initSdk calls onSupport itself. onSupport reads the IDs only when
 * isArchSupport is true and passes the OAID, or "", to _listener. The static isCertInit and
 * initCount are shared by every instance in the process.
 */
package com.taldalia.module_oaid;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.lang.reflect.Method;

public class MiitHelper20 implements IIdentifierListener,IMiitHelper {
    public static final String TAG = "DemoSDK--20";
    private Context context;
    /**
     * Once true, later getDeviceIds calls skip certificate loading and go straight to initSdk.
     */
    private static boolean isCertInit = false;
    /**
     * Counts certificate refetch retries after code 1008616; it is static and never reset, so that
     * retry happens at most once per process.
     */
    public static int initCount = 0;
    /**
     * Compared with MdidSdkHelper.SDK_VERSION_CODE in the constructor; a mismatch only logs a
     * warning.
     */
    public static final int HELPER_VERSION_CODE = 20230516;

    /**
     * Set only by loadLibrary; it stays false if reading the ABI throws, and onSupport then
     * reports no IDs.
     */
    private boolean isArchSupport = false;

    //是否开启SDK日志
    public boolean isSDKLogOn = true;
    /**
     * Its callback stores the OAID in OaidOperateUtils using the context given to the constructor.
     */
    private final AppIdsUpdater _listener;

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    public MiitHelper20(Context context) {
        this.context = context;
        try {
            Log.d(TAG, "checkOaidSignFile，MiitHelper20: 初始化SDK包");
            // Must run before the check below because it sets isArchSupport; its returned text is
            // ignored, and loadLibrary catches Throwable itself.
            loadLibrary("msaoaidsec");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "初始化Oaid2.0版本异常或不存在");
        }

        // The version check is skipped on x86, where the native library is not loaded.
        if (isArchSupport && MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Log.w(TAG, "SDK version not match.");
        }
        this._listener = new AppIdsUpdater() {
            /**
             * 执行获取oaid的方法
             */
            @Override
            public void onIdsValid(String oaid) {
                // Each callback overwrites the stored OAID, including with "" when onSupport found
                // none.
                OaidOperateUtils.getInstance(context).setOaid(oaid);
                Log.d("DemoSDK--", "回调获得OaidV2.0.0值为：" + oaid);
            }
        };
    }

    /**
     * Get the device IDs.
     *  @param cxt A context.
     * @param isGetOAID get OAID ？  是否获取OAID？
     * @param isGetVAID get VAID ？  是否获取VAID?
     * @param isGetAAID get AAID ?  是否获取AAID?
     */
    public void getDeviceIds(final Context cxt, final boolean isGetOAID, final boolean isGetVAID,
        final boolean isGetAAID) {
        try {
            //打印当前包名
            Log.d(TAG, "getDeviceIds: current packgeName：" + ConfigUtils.getPackageName(cxt));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getDeviceIds: 执行获取证书内容请求异常");
        }

        if (!isCertInit) {
            try {
                //判断是否存在需要缓存，缓存为空则再次还去最新文件
                if (ConfigUtils.getCacheCertificate(cxt).isEmpty()) {
                    Log.d(TAG, "getDeviceIds: cacheCert为空");
                    AsyncTaskUtils.secondGetCertificateContent(ConfigUtils.getPackageName(cxt), cxt, new IDataListerner() {
                        @Override
                        public void callBackData(String cert) {
                            // initSdk runs even when InitCert returns false; InitSdk then
                            // returning 1008616 triggers the single retry in initSdk.
                            isCertInit = MdidSdkHelper.InitCert(cxt, cert);

                            if (!isCertInit) {
                                Log.d(TAG, "getDeviceIds: cert init failed1");
                            }
                            initSdk(cxt, isGetOAID, isGetVAID, isGetAAID);
                        }
                    });
                } else {
                    isCertInit = MdidSdkHelper.InitCert(cxt, ConfigUtils.getCacheCertificate(cxt));
                    if (!isCertInit) {
                        Log.d(TAG, "getDeviceIds: cert init failed2");
                    }
                    initSdk(cxt, isGetOAID, isGetVAID, isGetAAID);
                }
            } catch (Error e) {
                e.printStackTrace();
            }
        } else {
            initSdk(cxt, isGetOAID, isGetVAID, isGetAAID);
        }
    }

    public void getDeviceId(final Context cxt) {
        getDeviceIds(cxt, true, false, false);
    }

    @Override
    public String getOaid() {
        return null;
    }



    /**
     * 初始化
     */
    public void initSdk(final Context cxt, boolean isGetOAID, boolean isGetVAID,
        boolean isGetAAID) {
        try {
            // A 5000 ms global timeout; an Error such as a missing SDK class is printed and
            // initialisation continues.
            MdidSdkHelper.setGlobalTimeout(5000L);
        } catch (Error e) {
            e.printStackTrace();
        }
        // Stays 0 if InitSdk throws an Error, which falls into the unknown-code branch and returns
        // without any callback.
        int errCode = 0;
        try {
            errCode = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, isGetOAID, isGetVAID, isGetAAID, this);
        } catch (Error e) {
            e.printStackTrace();
        }

        // Used only on the branches where the SDK does not call back, as the argument to the
        // manual onSupport call.
        IdSupplierImpl _supplier = new IdSupplierImpl();
        // For an invalid certificate the error is recorded and the certificate is refetched once.
        // Example: the first call gets 1008616 and initCount goes from 0 to 1, so the certificate
        // is fetched and initSdk runs again. If that run also gets 1008616, initCount is 1, so it
        // skips the retry and falls through to onSupport.
        if (errCode == 1008616) {
            Log.d(TAG, "证书未初始化或证书无效，SDK内部不会回调onSupport");
            //添加报错
            OaidOperateUtils.getInstance(context).addEsErrors("#  错误码为：" + errCode + " 证书未初始化或证书无效");
            //重新执行
            if (initCount < 1) {
                initCount++;
                AsyncTaskUtils.secondGetCertificateContent(ConfigUtils.getPackageName(cxt), cxt, new IDataListerner() {
                    @Override
                    public void callBackData(String cert) {
                        isCertInit = MdidSdkHelper.InitCert(cxt, cert);

                        if (!isCertInit) {
                            Log.d(TAG, "getDeviceIds: cert init failed1");
                        }
                        initSdk(cxt, isGetOAID, isGetVAID, isGetAAID);
                    }
                });
            }
        } else if (errCode == 1008612) {
            Log.d(TAG, "不支持的设备, SDK内部不会回调onSupport");
            //添加报错
            OaidOperateUtils.getInstance(context).addEsErrors("#  错误码为：" + errCode + " 不支持的设备, SDK内部不会回调onSupport");
        } else if (errCode == 1008613) {
            // Codes 1008613 and 1008615 only log and record no error, but still reach the manual
            // onSupport call.
            Log.d(TAG, "加载配置文件出错, SDK内部不会回调onSupport");
        } else if (errCode == 1008611) {
            Log.d(TAG, "不支持的设备厂商, SDK内部不会回调onSupport");
            //添加报错
            OaidOperateUtils.getInstance(context).addEsErrors("#  错误码为：" + errCode + " 不支持的设备厂商, SDK内部不会回调onSupport");
        } else if (errCode == 1008615) {
            Log.d(TAG, "sdk调用出错, SDK内部不会回调onSupport");
        } else if (errCode == 1008614) {
            // For 1008614 and 1008610 the SDK calls onSupport itself, so returning here avoids a
            // second listener call.
            Log.d(TAG, "获取接口是异步的，SDK内部会回调onSupport");
            return;
        } else if (errCode == 1008610) {
            Log.d(TAG, "获取接口是同步的，SDK内部会回调onSupport");
            return;
        } else {
            // Unknown codes, including 0 after an Error, return without calling onSupport, so the
            // listener never fires.
            Log.d(TAG, "getDeviceIds: unknown code: " + errCode);
            return;
        }
        //SDK内部不会回调时，手动执行回调
        onSupport(_supplier);
    }

    public String loadLibrary(String libraryName) {
        Log.d(TAG, "loadLibrary: OAID的msaoaidsec初始化....");
        try {
            // android.os.SystemProperties is a hidden class reached by reflection; get(key,
            // default) is static, so the receiver passed to invoke is ignored, and "" is returned
            // when the property is absent.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");

            Method getMethod = SystemProperties.getMethod("get", String.class, String.class);
            String arch = (String) getMethod.invoke(SystemProperties, "ro.product.cpu.abi", "");

            // 非 x86 平台才加载动态库
            if (arch.contains("x86")) {
                isArchSupport = false;
            } else {
                isArchSupport = true;
                System.loadLibrary(libraryName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Describes only the detected architecture.
        String nullIds;
        nullIds = "";
        if (!isArchSupport) {
            Log.d(TAG, "loadLibrary: Arch: x86");
            nullIds += "Arch: x86\n";
        } else {
            Log.d(TAG, "loadLibrary: Arch: Not x86");
            nullIds += "Arch: Not x86";
        }

        return nullIds;
    }

    @Override
    public void onSupport(final IdSupplier _supplier) {
        // A null supplier or listener returns before the listener runs, so no OAID is stored.
        if (_supplier == null) {
            Log.d(TAG, "onSupport: supplier is null");
            return;
        }
        if (_listener == null) {
            Log.d(TAG, "onSupport: callbackListener is null");
            return;
        }

        boolean support = false;
        boolean limit = false;
        String OAID = null;
        String VAID = null;
        String AAID = null;

        // On x86 every value keeps its false or null default, so the listener receives "".
        if (isArchSupport) {
            Log.d(TAG, "onSupport: isArchSupport为true");
            support = _supplier.isSupported();
            limit = _supplier.isLimited();
            OAID = _supplier.getOAID();
            VAID = _supplier.getVAID();
            AAID = _supplier.getAAID();

            if (!support) {
                Log.d(TAG, "设备标识不支持：" + Build.FINGERPRINT);
                //添加报错
                OaidOperateUtils.getInstance(context).addEsErrors("# isSupported 为False，设备标识不支持：设备信息为=" + Build.FINGERPRINT);
            }
            // Supported but limited records an error saying the device's advertising identifier
            // switch must be on.
            if (support && limit) {
                Log.d(TAG, "获取不到OAID，判断真机上的广告标识符对应开关是否开启;");
                //添加报错
                OaidOperateUtils.getInstance(context).addEsErrors("# isSupported 为True 和 isLimited 为True，只有开启广告标识符对应开关才具备获取OAID能力");
            }
        } else {
            Log.d(TAG, "onSupport: isArchSupport为False");
        }

        // The built text is used only for the log line below.
        StringBuilder sb = new StringBuilder();
        sb.append("support: ").append(support ? "true" : "false").append("\n");
        sb.append("limit: ").append(limit ? "true" : "false").append("\n");
        sb.append("OAID: ").append(OAID).append("\n");
        sb.append("VAID: ").append(VAID).append("\n");
        sb.append("AAID: ").append(AAID).append("\n");

        Log.d(TAG, "onSupport: ids: \n" + sb);

        //执行回调
        if (OAID != null && !OAID.isEmpty()) {
            _listener.onIdsValid(OAID);
        } else {
            _listener.onIdsValid("");
        }

    }
}
