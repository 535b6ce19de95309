/*
 * Singleton facade that gathers app and device details by delegating to helper utilities: Android
 * ID, IMEI, MAC, operator, network type, screen and notch sizes, and app name and version. Most
 * getters first ask checkBlock and return "", -1 or false when it reports true. Static fields hold
 * caller-supplied values (Android ID, OAID, ext) that the matching getters prefer over any lookup.
 * onAppAttach registers an event listener; on the privacy-agreed event it starts sensors, runs
 * initUtils (which stores the context and may replace the device-server URLs from an asset file)
 * and initialises OAID. initServerDevStr collects device IDs and GPU info asynchronously, merges
 * them and hands the result to AsynchronousOperationUtils.getDevStr.
 */
package com.fendavel.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taldalia.game.util.SensorUtils;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.deviceStr.DeviceIdAsyncMapCallback;
import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.utils.ChannelADParameterRequestUtils;
import com.fendavel.tools.utils.CheckEmulatorUtils;
import com.fendavel.tools.utils.GPUUtils;
import com.taldalia.game.util.NetAssistUtil;
import com.fendavel.tools.utils.NotchTools;
import com.fendavel.tools.utils.ScreenUtil;
import com.fendavel.tools.utils.SyStemDataUtils;
import com.fendavel.tools.utils.asynctask.IDevStrExcute;
import com.fendavel.tools.utils.net.AsynchronousOperationUtils;
import com.taldalia.tool.util.notch.DeviceAdapter;
import com.fendavel.tools.utils.util.DevStrUtil;
import com.fendavel.tools.utils.util.DeviceUtil;
import com.fendavel.tools.utils.util.DevStrServerApi;
import com.taldalia.module_oaid.OaidOperateUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

public class ApplicationInformationUtils {

    private static final String TAG = "ApplicationInformationUtils";

    private static final String APPINFO_VERSION = "1.1.0";

    /**
     * Asset read by initUtils; if it is absent, the exception is printed and the DevStrServerApi
     * URLs keep their defaults.
     */
    private static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ApplicationInformationUtils applicationInformationUtils;
    private DeviceAdapter deviceAdapter;
    /**
     * Set by initUtils, or by the first getNotchHeight call while still null; getContext returns
     * null until one of them runs.
     */
    @SuppressWarnings("all")
    private static Context mContext;

    /**
     * Only setGaid writes this, so getGaid returns null until it is called.
     */
    private String mGaid;
    private boolean isInit = false;
    private boolean privacyAgreed = false;

    public static String webId = "";

    public static String expand = "";

    //是否已初始化设备码，收到设备信息事件后为true
    public boolean isInitDevStr = false;

    /**
     * Returns false, so every guarded getter below goes on to its real lookup; the "", -1 and
     * false early returns apply only when this reports true.
     */
    public boolean checkBlock() {
        return false;
    }

    private ApplicationInformationUtils() { }

    /**
     * The outer null check avoids locking once the instance exists; the inner check stops two
     * threads racing on the first call from each creating an instance.
     */
    public static ApplicationInformationUtils getInstance() {
        if (applicationInformationUtils == null) {
            synchronized (ApplicationInformationUtils.class) {
                if (applicationInformationUtils == null) {
                    applicationInformationUtils = new ApplicationInformationUtils();
                }
            }
        }
        return applicationInformationUtils;
    }

    public static String customAndroidId = "";

    /**
     * Static, so it can be set before the singleton exists; getAndroidId prefers it over the
     * system value.
     */
    public static void setAndroidId(String customAndroidId) {
        ApplicationInformationUtils.customAndroidId = customAndroidId;
    }

    /**
     * A non-empty customAndroidId is returned before checkBlock is consulted, so it wins even when
     * lookups are blocked.
     */
    public String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(customAndroidId)) {
            TaldaLiaLog.d("customAndroidId is " + customAndroidId);
            return customAndroidId;
        }
        if (checkBlock()) {
            TaldaLiaLog.d("execute is checkBlock......");
            return "";
        } else {
            return SyStemDataUtils.getInstance().getAndroidID(context);
        }
    }

    public String getApkName(Context context) {
        if (checkBlock()) {
            return "";
        }
        return SyStemDataUtils.getInstance().getAppName(context);
    }

    /**
     * Reads versionName for the app's own package; NameNotFoundException is printed and turned
     * into "".
     */
    public String getApkVer(Context context) {
        if (checkBlock()) {
            return "";
        }
        String versionName;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        return versionName;
    }

    public String getChannelADParams(Context context) {
        return ChannelADParameterRequestUtils.getChannelADInfo(context);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Exceptions from the lookup are caught and a null result is mapped to "", so callers always
     * get a non-null string.
     */
    public String getDevStr(Context context) {
        if (checkBlock()) {
            return "";
        }

        String devstr = "";
        try {
            devstr = SyStemDataUtils.getInstance().getDevStr(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return devstr == null ? "" : devstr;
    }

    public String getDeviceName(Context context) {
        if (checkBlock()) {
            return "";
        }
        // Emulators get a fixed label instead of brand and model; on a device, brand "X" and model
        // "Y" give "X Y".
        if (CheckEmulatorUtils.isEmulator(context)) {
            return "模拟器";
        } else {
            return SyStemDataUtils.getDeviceBrand() + " " + SyStemDataUtils.getSystemModel();
        }
    }

    public static String ext = "";

    public static void setExt(String ext) {
        ApplicationInformationUtils.ext = ext;
    }

    /**
     * Logs each call; setExt(null) leaves ext null, which TextUtils.isEmpty treats as empty, so ""
     * is returned.
     */
    public String getExt (){
        TaldaLiaLog.d("ext="+ext);

        return TextUtils.isEmpty(ext) ? "" : ext;
    }

    public String getGaid() {
        return mGaid;
    }

    /**
     * A null IMEI from SyStemDataUtils becomes "".
     */
    public String getImei(Context context) {
        if (checkBlock()) {
            return "";
        }
        String imei = SyStemDataUtils.getIMEI(context);
        if (imei == null) {
            return "";
        } else {
            return imei;
        }
    }

    /**
     * The null-context check comes before checkBlock; an empty or null operator string from
     * DeviceUtil is normalised to "".
     */
    public String getImsi(Context context) {
        if (context == null) {
            return "";
        }
        if (checkBlock()) {
            return "";
        }
        String imsi = TextUtils.isEmpty(DeviceUtil.getOperators(context)) ?
                "" : DeviceUtil.getOperators(context);
        return imsi;
    }

    public String getMac(Context context) {
        if (checkBlock()) {
            return "";
        }
        return SyStemDataUtils.getInstance().getMac(context);
    }

    public String getNetwork(Context context) {
        if (checkBlock()) {
            return "";
        }
        // The int network type is returned as its decimal text.
        return String.valueOf(NetAssistUtil.getNetworkType(context));
    }

    /**
     * Also records the Activity as mContext if none is stored yet. The adapter is created once and
     * reused; if it is still null, or any step throws, the result is 0.
     */
    public int getNotchHeight(Activity context) {
        try {
            if (mContext == null) {
                mContext = context;
            }
            if (deviceAdapter == null) {
                deviceAdapter = DeviceAdapter.Create();
            }
            if (deviceAdapter == null) {
                return 0;
            }
            return deviceAdapter.getNotchHeigth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String customOaid = "";

    public static void setOaid(String customOaid) {
        ApplicationInformationUtils.customOaid = customOaid;
    }

    /**
     * Returns only the value given to setOaid, or "" when none was set; no device lookup happens
     * here.
     */
    public String getOaid() {

        if (!TextUtils.isEmpty(customOaid)) {
            return customOaid;
        } else {
            String oaid = "";
            return oaid;
        }
    }

    public String getOsVer() {

        if (checkBlock()) {
            return "";
        }
        return SyStemDataUtils.getInstance().getSystemVersion();
    }

    public String getPackageName(Context context) {

        if (checkBlock()) {
            return "";
        }
        return SyStemDataUtils.getInstance().getPackageName(context);
    }

    public String getRHParams(Context context) {
        return ChannelADParameterRequestUtils.getAssetsProperties(context);
    }

    /**
     * Index 1 of the ScreenUtil array is the height and index 0 the width, as getScreenWidth reads
     * it.
     */
    public int getScreenHeight(Context context) {
        int[] size = ScreenUtil.getScreenSize(context);
        return size[1];
    }

    /**
     * Returns -1 when checkBlock reports true, otherwise index 0 of the screen size array.
     */
    public int getScreenWidth(Context context) {

        if (checkBlock()) {
            return -1;
        }
        int[] size = ScreenUtil.getScreenSize(context);
        return size[0];
    }

    @Deprecated
    public String getSdkVer(Context context) {

        try {
            if (TaldaLiaSDK.getInstance().getChannelInfo().contains("CHANNEL_SDK_VERSION_NAME")) {
                return TaldaLiaSDK.getInstance().getChannelInfo().getString("CHANNEL_SDK_VERSION_NAME");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns -1 when blocked, otherwise the status height measured from the activity's window.
     */
    public int getStatusBarHeight(Activity activity) {
        if (checkBlock()) {
            return -1;
        }
        return NotchTools.getFullScreenTools().getStatusHeight(activity.getWindow());
    }

    /**
     * Sets the same flag that the privacy-agreed event in onAppAttach sets.
     */
    public void ignorePrivacy() {
        privacyAgreed = true;
    }

    /**
     * Two async stages: DevStrUtil first gathers device IDs, then GPU info is ensured (collected
     * only if GPUUtils has none cached) before AsynchronousOperationUtils.getDevStr receives the
     * map and reports to iDevStrListener.
     */
    public void initServerDevStr(final Context context, final IDevStrListener iDevStrListener) {
        DevStrUtil.dealAsyncDeviceInfos(context, new DeviceIdAsyncMapCallback() {

            @Override
            public void onSuccess(final Map<String, String> deviceIdMap) {
                // Cached GPU info means no second collection; only the device ID map is passed on
                // here.
                if (GPUUtils.getInstance().getGpuInfo() != null){
                    AsynchronousOperationUtils.getDevStr(context,iDevStrListener,deviceIdMap);
                }else {
                    GPUUtils.getInstance().initGpuInfo(TaldaLiaSDK.getInstance().getApplication(), new IDevStrExcute() {
                        @Override
                        public void Successful(Map<String, String> gpuInfo) {
                            // putAll runs after GPU collection, so device ID entries overwrite GPU
                            // entries with the same key; a null GPU map falls back to the device
                            // ID map alone.
                            if (gpuInfo != null){
                                gpuInfo.putAll(deviceIdMap);
                            }else {
                                gpuInfo = deviceIdMap;
                            }
                            AsynchronousOperationUtils.getDevStr(context,iDevStrListener,gpuInfo);
                        }
                    });
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Device IDs failed: with GPU info already cached a null map is passed, otherwise
                // only the freshly collected GPU map.
                if (GPUUtils.getInstance().getGpuInfo() != null){
                    AsynchronousOperationUtils.getDevStr(context,iDevStrListener,null);
                }else {
                    GPUUtils.getInstance().initGpuInfo(TaldaLiaSDK.getInstance().getApplication(), new IDevStrExcute() {
                        @Override
                        public void Successful(Map<String, String> gpuInfo) {
                            AsynchronousOperationUtils.getDevStr(context,iDevStrListener,gpuInfo);
                        }
                    });
                }
            }
        });
    }
    /**
     * Reads the asset properties with UTF-8; try-with-resources closes the reader, and a missing
     * file or parse error is printed without aborting the caller.
     */
    public void initUtils(Context context) {
        if (checkBlock()) {
            TaldaLiaLog.d("ApplicationInformationUtils init failed: 请先同意协议");
            return;
        }
        mContext = context;

        try (InputStreamReader configReader = new InputStreamReader(mContext.getAssets().open(CONFIG_FILE_NAME),
                StandardCharsets.UTF_8)) {
            Properties mConfigProperties = new Properties();
            mConfigProperties.load(configReader);

            String channel_adid = mConfigProperties.getProperty("TALDALIA_CHANNEL_DEALER_ID");
            // the device servers' addresses are settings
            DevStrServerApi.ACTION_GET_DEVICEID_FORMAL = mConfigProperties.getProperty("DEVICE_ID_URL", DevStrServerApi.ACTION_GET_DEVICEID_FORMAL);
            // getProperty with the current value as default keeps the existing URL when the key is
            // absent, so a partial config never blanks a server address.
            DevStrServerApi.ACTION_GET_IPINFO_FORMAL = mConfigProperties.getProperty("IP_INFO_URL", DevStrServerApi.ACTION_GET_IPINFO_FORMAL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when checkBlock reports true, otherwise asks NotchTools about the activity's
     * window.
     */
    public boolean isNotchScreen(Activity activity) {
        if (checkBlock()) {
            return false;
        }

        return NotchTools.getFullScreenTools().isNotchScreen(activity.getWindow());
    }

    /**
     * The context parameter is not used; the listener uses the application from TaldaLiaSDK for
     * every follow-up call.
     */
    public void onAppAttach(Context context) {
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int event, boolean success, String tips, Object bundle) {
                try {
                    // 已同意隐私协议
                    if (event == 991004) {
                        EventHandler.getInstance().makeCallLog("ApplicationInformationUtils.privacyAgreed");
                        TaldaLiaLog.d("onAppAttach Constants.EVENT_PRIVACY_AGREED......");
                        privacyAgreed = true;
                        // Order: sensors first, then initUtils (context and server URLs), then
                        // OAID, all on the application context rather than the event's context.
                        SensorUtils.getInstance().sensorChanged(TaldaLiaSDK.getInstance().getApplication());
                        ApplicationInformationUtils.getInstance().initUtils(TaldaLiaSDK.getInstance().getApplication());
                        OaidOperateUtils.getInstance(TaldaLiaSDK.getInstance().getApplication()).initOaid();
                    } else if (event == 991005) {
                        // The device-info event flips this flag; nothing in this class sets it
                        // back to false.
                        isInitDevStr = true;
                    }
                } catch (Exception e) {
                    // Exceptions from the init chain are logged here so they do not propagate out
                    // of onEvent.
                    TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                }
            }
        });
    }

    public void setGaid(String gaid) {
        mGaid = gaid;
    }
}
