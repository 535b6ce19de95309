/*
 * Builds string-keyed parameter maps for SDK requests from device, system and app state.
 * createDeviceIdMap gathers a large set of hardware, environment and security-check values into a
 * new map. createHashMap and createIpHashMap start from the caller's map and add a common set of
 * identity and request fields. They may switch os_type based on an ext JSON string, then turn the
 * whole map into a string and append a "sign" computed over it. Every method reads process-wide
 * state held elsewhere, such as the OAID, web id, expand value and sensor data.
 */
package com.fendavel.tools.deviceStr;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.fendavel.tools.utils.CheckEmulatorUtils;
import com.taldalia.game.util.MobileInfoUtil;
import com.taldalia.game.util.NetAssistUtil;
import com.taldalia.game.util.SensorUtils;
import com.taldalia.push.utils.SharedPreferencesUtils;
import com.taldalia.sdk.utils.URLSortAndEncode;
import com.taldalia.game.util.Util;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.ApplicationInformationUtils;
import com.fendavel.tools.utils.GPUUtils;
import com.fendavel.tools.utils.SyStemDataUtils;
import com.fendavel.tools.utils.util.AppSigning;
import com.fendavel.tools.utils.util.BlackPropertyUtils;
import com.fendavel.tools.utils.util.CarrierManagerUtil;
import com.taldalia.tool.util.CheckSystemRoot;
import com.fendavel.tools.utils.util.DevStrUtil;
import com.fendavel.tools.utils.util.DeviceUtil;
import com.fendavel.tools.utils.util.EmulatorUtils;
import com.fendavel.tools.utils.util.FinidHook;
import com.taldalia.tool.util.PackageInfoUtils;
import com.fendavel.tools.utils.util.SecurityCheckUtil;
import com.fendavel.tools.utils.util.TimeUtil;
import com.fendavel.tools.utils.util.VirtualApkCheckUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton with no instance fields, so callers share nothing through it beyond the static helpers
 * it calls.
 */
public class HttpMap {
    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static HttpMap httpMap;

    private HttpMap() {
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static HttpMap getInstance() {
        if (httpMap == null) {
            synchronized (HttpMap.class) {
                if (httpMap == null) {
                    httpMap = new HttpMap();
                }
            }
        }
        return httpMap;
    }

    /**
     * Returns a new map and only reads from the caller's map. Values are strings: numbers and
     * booleans are converted with "" + or String.valueOf, so a null object returned by a helper
     * becomes the text "null" rather than a missing key. The keys present vary: expand, the
     * simulator fields, the GPU fields and riskApp can be absent.
     */
    public Map<String, String> createDeviceIdMap(Context context, Map<String, String> map) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("serial_id", DeviceUtil.getDeviceSerial());
        hashMap.put("bluetooth_address", DeviceUtil.getBluetoothAddress());
        hashMap.put("sim1_imei", DeviceUtil.getIMEI(context, 0));
        // Writing the same key twice leaves one entry, so the map holds a single sim1_imei value.
        hashMap.put("sim1_imei", DeviceUtil.getIMEI(context, 0));
        hashMap.put("sim2_imei", DeviceUtil.getIMEI(context, 1));
        hashMap.put("sim_imer_operator", DeviceUtil.getOperators(context));
        hashMap.put("cpu_cores", "" + DeviceUtil.getNumCores());
        hashMap.put("cpu_name", DeviceUtil.getCpuName());
        hashMap.put("cpu_freq", DeviceUtil.getCurCpuFreq());
        hashMap.put("timezone", DeviceUtil.getTimeZone());
        hashMap.put("os_model", DeviceUtil.getSystemModel());
        hashMap.put("device_name", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel());
        // getSDCardMemory is called twice: the null test looks at element 0 of the first array,
        // and the stored value comes from the second call. A null element is stored as an empty
        // string.
        hashMap.put("sdcard_size", DeviceUtil.getSDCardMemory()[0] == null ? "" : DeviceUtil.getSDCardMemory()[0]);
        // Precondition: context must be an Activity, because it is cast here. Passing an
        // Application or Service context throws ClassCastException before the map is returned.
        hashMap.put("resolution", DeviceUtil.getDisplayMetrics((Activity) context));
        // As with the SD card size, the null check and the stored value come from separate calls,
        // and null becomes "".
        hashMap.put("memory_size", DeviceUtil.getTotalMemory(context) == null ? "" : DeviceUtil.getTotalMemory(context));
        hashMap.put("device_launch_time", DeviceUtil.getTimes());
        hashMap.put("wx_install_time", "" + PackageInfoUtils.getAppInstallTime(context, "wechat"));
        hashMap.put("qq_install_time", "" + PackageInfoUtils.getAppInstallTime(context, "qq"));
        hashMap.put("zfb_install_time", "" + PackageInfoUtils.getAppInstallTime(context, "zhifubao"));
        hashMap.put("tb_install_time", "" + PackageInfoUtils.getAppInstallTime(context, "taobao"));
        hashMap.put("device_userName", Build.USER == null ? "" : Build.USER);
        hashMap.put("app_install_time", "" + PackageInfoUtils.getAppInstallTime(context, "oneself"));
        hashMap.put("country_code", DeviceUtil.getCurrenArea(context) == null ? "" : DeviceUtil.getCurrenArea(context));
        // The raw system update timestamp is formatted as a UTC time string before it is stored.
        hashMap.put("system_update_time", TimeUtil.formatUtcTimestamp(DeviceUtil.getSystemUpdateTime()));
        hashMap.put("wid", ApplicationInformationUtils.webId);
        // The key is added only when expand is not equal to "", so an empty value leaves it out. A
        // null expand still passes this test and is stored as a null value, which HashMap allows.
        if (!"".equals(ApplicationInformationUtils.expand) ){
            hashMap.put("expand", ApplicationInformationUtils.expand);
        }
        // The simulator brand and shared-directory identity are collected only when the emulator
        // check passes; on real devices these keys are missing.
        if (CheckEmulatorUtils.isEmulator(context)) {
            hashMap.put("simulator_brand", EmulatorUtils.getSimulatorName(context));
            hashMap.put("multi_simulator_id", EmulatorUtils.fetchShareDirectoryIdentity(context));
        }
        // Order matters here. Caller entries overwrite any same-named key set above, but every key
        // put below overwrites the caller's value. For example, a caller-supplied "wid" wins,
        // while a caller-supplied "isRoot" is replaced.
        if (null != map) {
            hashMap.putAll(map);
        }
        //电量
        hashMap.put("batteryPercent", DevStrUtil.batteryLevel(context)+"%");
        //充电状态
        hashMap.put("chargeState", SecurityCheckUtil.getSingleInstance().checkIsUsbCharging(context));
        //是否root
        hashMap.put("isRoot", "" + CheckSystemRoot.checkRoot(context));
        //是否安装magisk
        hashMap.put("isMagisk", "" + PackageInfoUtils.isAppExist("com.topjohnwu.magisk"));
        //外存储总容量
        hashMap.put("totalSpace", DeviceUtil.getTotalSpaceExternalStorage());
        //空闲容量
        hashMap.put("freeSpace", DeviceUtil.getFreeSpaceExternalStorage());
        //品牌
        hashMap.put("band", DeviceUtil.getBrand());
         //电池状态 充电或不充电；
        hashMap.put("batteryStatus", DeviceUtil.getBatteryStatus(context));
        //电池状态 USB或非USB；
        hashMap.put("batteryPlugged", DeviceUtil.getBatteryPlugged(context));
        //屏幕亮度
        hashMap.put("brightness",DeviceUtil.getBrightness(context));
        //设置虚拟位置
        hashMap.put("mockLoc", DeviceUtil.getMockLocation(context));
        //获取代理信息
        hashMap.put("proxyV2", DeviceUtil.getProxyV2(context));
        //设备制造商
        hashMap.put("device_manufacturer", DeviceUtil.getManufacturer());
        //设备型号
        hashMap.put("device_model", DeviceUtil.getSystemModel());
        //传感器数量
        hashMap.put("sensor_count", DeviceUtil.getSensorSize(TaldaLiaSDK.getInstance().getContext()));
        //MediaDrm ID
        hashMap.put("mediaDrmId", DeviceUtil.getMediaDrmId(TaldaLiaSDK.getInstance().getContext()));
        //vbMetaDigest
        hashMap.put("vbMetaDigest", DeviceUtil.getVbMetaDigest(TaldaLiaSDK.getInstance().getContext()));
        //VPN网络
        hashMap.put("vpn", String.valueOf(DeviceUtil.isVpn(TaldaLiaSDK.getInstance().getContext())));
        //设备信息是否被篡改
        hashMap.put("deviceInfoTampered", String.valueOf(DeviceUtil.isDeviceInfoTampered()));
        //电池温度
        hashMap.put("batteryTemp", String.valueOf(DeviceUtil.getBatteryTemperature(TaldaLiaSDK.getInstance().getContext())));
        //电池总容量
        hashMap.put("batteryTotalCapacity", DeviceUtil.getBatteryCapacity(TaldaLiaSDK.getInstance().getContext()));
        //Android版本
        hashMap.put("androidVersion", DeviceUtil.getAndroidVersion());
        //SDK版本
        hashMap.put("sdkVersion", String.valueOf(DeviceUtil.getApiVersion()));
        //Kernel版本
        hashMap.put("kernelVersion", DeviceUtil.getKernelVersion());
        //Fingerprint
        hashMap.put("fingerprint", DeviceUtil.getFingerprint());
        //屏幕亮度
        hashMap.put("screenBrightness", String.valueOf(DeviceUtil.getScreenBrightness(TaldaLiaSDK.getInstance().getContext())));
        //自动锁定时间
        hashMap.put("screenOffTimeout", String.valueOf(DeviceUtil.getScreenOffTimeout(TaldaLiaSDK.getInstance().getContext())));
        //ABI Type
        hashMap.put("abiType", DeviceUtil.getPrimaryAbi());
        //总内存
        hashMap.put("totalMemory", String.valueOf(DeviceUtil.getDeviceTotalMemory(TaldaLiaSDK.getInstance().getContext())));
        //可用内存
        hashMap.put("availableMemory", String.valueOf(DeviceUtil.getDeviceAvailableMemory(TaldaLiaSDK.getInstance().getContext())));
        //总存储空间
        hashMap.put("totalStorage", String.valueOf(DeviceUtil.getDeviceTotalStorage()));
        //可用存储空间
        hashMap.put("availableStorage", String.valueOf(DeviceUtil.getDeviceAvailableStorage()));
        //传感器信息
        hashMap.put("sensorsInfo", DeviceUtil.getSensorSize(TaldaLiaSDK.getInstance().getContext()));
        //ADB开启状态
        hashMap.put("adbEnabled", String.valueOf(DeviceUtil.isAdbEnabled(TaldaLiaSDK.getInstance().getContext())));
        //系统开发设置
        hashMap.put("developmentSettingEnabled", String.valueOf(DeviceUtil.isDevelopmentSettingEnabled(TaldaLiaSDK.getInstance().getContext())));
        //HTTP代理信息
        hashMap.put("httpProxy", DeviceUtil.getHttpProxy());
        //允许虚拟定位应用
        hashMap.put("allowMockLocation", DeviceUtil.getMockLocation(TaldaLiaSDK.getInstance().getContext()));
        //无障碍服务状态
        hashMap.put("accessibilityEnabled", String.valueOf(DeviceUtil.isAccessibilityEnabled(TaldaLiaSDK.getInstance().getContext())));
        //触摸浏览状态
        hashMap.put("touchExplorationEnabled", String.valueOf(DeviceUtil.isTouchExplorationEnabled(TaldaLiaSDK.getInstance().getContext())));
        //设备参数版本
        hashMap.put("dev_str_ver", "1.0.0");
        //是否农场设备
        hashMap.put("is_farm_device", String.valueOf(BlackPropertyUtils.isFarmDevice(TaldaLiaSDK.getInstance().getContext())));
        //是否群控设备
        hashMap.put("is_group_control_device", String.valueOf(BlackPropertyUtils.isGroupControlDevice(TaldaLiaSDK.getInstance().getContext())));
        //是否主板设备
        hashMap.put("is_motherboard_device", String.valueOf(BlackPropertyUtils.isMainboardDevice(TaldaLiaSDK.getInstance().getContext())));
        //是否改机工具
        hashMap.put("is_use_modification_tool", String.valueOf(BlackPropertyUtils.isModifiedDevice(TaldaLiaSDK.getInstance().getContext())));
        //是否云手机
        hashMap.put("is_cloud_device", String.valueOf(BlackPropertyUtils.isCloudPhone(TaldaLiaSDK.getInstance().getContext())));
        // getGpuInfo is called once for the null check and again for the read. When a key is
        // missing from that map, "" + null stores the text "null".
        if (GPUUtils.getInstance().getGpuInfo() != null) {
            //gpu信息
            Map<String, String> map1 = GPUUtils.getInstance().getGpuInfo();
            hashMap.put("gpuVendor", "" + map1.get("gpuVendor"));
            hashMap.put("gpuRenderer", "" + map1.get("gpuRenderer"));
            hashMap.put("gpuVersion", "" + map1.get("gpuVersion"));
        }
        //是否hook
        hashMap.put("isHook", "" + FinidHook.isHook(context));
        //是否多开
        hashMap.put("isMultiRun", "" + VirtualApkCheckUtil.getSingleInstance().isMulti(context));
        //高风险应用列表
        try {
            // If collecting the package list throws, the riskApp key is simply left out and the
            // rest of the map is still built.
            hashMap.put("riskApp", PackageInfoUtils.getPackagesInfo(context).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //是否存在Xposed
        hashMap.put("isXposed", "" + SecurityCheckUtil.getSingleInstance().isXposedExistByThrow());
        //是否存在fride脚本Agent
        hashMap.put("isFride", "" + SecurityCheckUtil.getSingleInstance().checkRunningProcesses(context));
        //是否存在调试器
        hashMap.put("isDebugger", "" + SecurityCheckUtil.getSingleInstance().checkIsDebuggerConnected());
        //包签名Md5
        hashMap.put("packageSignInfo", AppSigning.getMD5(context));
        // The device area, startup time, input method list, brightness values and Wi-Fi name are
        // all taken from DevStrUtil helpers that read from the given context.
        hashMap.put("dev_area", DevStrUtil.getAddress(context));
        //系统开机时间
        hashMap.put("phoneStartTime", DevStrUtil.getSystemStartupTime());
        //设备输入法列表；
        hashMap.put("inputMethodList", DevStrUtil.getInputList(context));
        //收集当前屏幕亮度
        hashMap.put("curBrightness", "" + DevStrUtil.getSystemBrightness(context));
        //最大亮度
        hashMap.put("maxBrightness", "" + DevStrUtil.getMaxBrightness(context));
        hashMap.put("wifiName", DevStrUtil.getConnectWifiSsid(context));
        // Nothing is signed or encoded here; the caller receives the raw collected values.
        return hashMap;
    }

    /**
     * Copies the caller's map, then overwrites or adds the shared request fields, the ext-derived
     * fields and finally "sign". Any caller entry with the same key as one of these is replaced,
     * including a caller-supplied "sign".
     */
    public Map<String, String> createHashMap(Map<String, String> map, Context context, String appKey) {
        Map<String, String> hashMap = new HashMap<>();
        if (null != map) {
            hashMap.putAll(map);
        }
        // Reads the stored dev_str preference with "" as the default. The cast assumes the stored
        // value is a String.
        String devStr= (String) SharedPreferencesUtils.getParam(context,"dev_str", "");
        hashMap.put("source_mod", "sdk");
        hashMap.put("os_type", "1");
        // device_type is either a fixed label for emulators or the brand and model joined with a
        // space.
        if(EmulatorUtils.isEmulator(context)){
            hashMap.put("device_type","模拟器");
        }else{
            hashMap.put("device_type", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel());

        }
        hashMap.put("os_ver", DeviceUtil.getSystemVersion());
        hashMap.put("carrier", CarrierManagerUtil.getCellularOperatorType(context));
        hashMap.put("network", NetAssistUtil.getNetworkType(context) + "");
        // Logs the OAID under a debug tag before it is written to the map further down.
        Log.d("xxxxxxxxxxx","oaid" + ApplicationInformationUtils.getInstance().getOaid());
        hashMap.put("mac", DeviceUtil.getMac(context));
        // project_id and app_id are read as integers from the app's XML configuration and stored
        // as their decimal text.
        hashMap.put("project_id", Util.getIntDataFromXML(context, "LeLanProjectId") + "");
        hashMap.put("app_id", Util.getIntDataFromXML(context, "LeLanAppId") + "");
        hashMap.put("is_visitor","1");
        // imei is blank for one specific channel dealer value. Otherwise it is the value from
        // MobileInfoUtil, with null or empty normalized to "". MobileInfoUtil.getIMEI is called
        // once for the check and once for the value.
        hashMap.put("imei",
                TaldaLiaSDK.getInstance().getChannelDealer().equals("douyincloud") ? "" :
                        (TextUtils.isEmpty(MobileInfoUtil.getIMEI(context)) ? "" : MobileInfoUtil.getIMEI(context)));

        hashMap.put("android_id", ApplicationInformationUtils.getInstance().getAndroidId(TaldaLiaSDK.getInstance().getContext()));
        hashMap.put("oaid", TextUtils.isEmpty(ApplicationInformationUtils.getInstance().getOaid())?"":ApplicationInformationUtils.getInstance().getOaid());
        hashMap.put("wid", ApplicationInformationUtils.webId);
        hashMap.put("dev_str",TextUtils.isEmpty(devStr)?"":devStr);
        hashMap.put("sdk_ver", TaldaLiaSDK.getInstance().getChannelInfo().getString("CHANNEL_SDK_VERSION_NAME"));
        // ts is the current time from SyStemDataUtils, stored as text; it becomes part of the
        // signed string below.
        hashMap.put("ts", SyStemDataUtils.getCurrentTime(context)+"");
        TaldaLiaLog.d("SensorUtils.sensorData is " +SensorUtils.sensorData);
        //陀螺仪数据
        hashMap.put("gyroscope",SensorUtils.sensorData);
        hashMap.put("expand",ApplicationInformationUtils.expand);
        //应用版本号
        hashMap.put("versionName", SyStemDataUtils.getVersionName(context));
        // The ext JSON changes the map only when its os_type is "2". Then os_type is overwritten,
        // idfa is set (optString gives "" if it is missing), and caid is added only if it is
        // non-empty. For example, {"os_type":"2","idfa":"X"} yields os_type "2", idfa "X" and no
        // caid. Malformed JSON is caught, leaving os_type "1".
        if (!TextUtils.isEmpty(ApplicationInformationUtils.getInstance().getExt())) {
            try {
                String ext=ApplicationInformationUtils.getInstance().getExt();
                TaldaLiaLog.d("HttpMap ext=" + ext);
                JSONObject object = new JSONObject(ext);
                String os_type=object.optString("os_type");
                String idfa=object.optString("idfa");
                String caid=object.optString("caid");
                if(!TextUtils.isEmpty(os_type) && os_type.equals("2")) {
                    hashMap.put("os_type", os_type);
                    hashMap.put("idfa", idfa);
                    if(!TextUtils.isEmpty(caid)) {
                        hashMap.put("caid", caid);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The sign input is built from the map before "sign" is added, so the signature never
        // covers itself. Any key put after this line is outside the signed string.
        String str = URLSortAndEncode.encrypt(hashMap);
        // The encoded "%2A" sequence is turned back into a literal "*", so the signature is
        // computed over the unescaped form.
        if (str.contains("%2A")) {
            str = str.replace("%2A", "*");
        }
        // Here the signing key is a fixed string literal, not the appKey argument.
        String sign = NativeUtils.getSign(context, str, "YOUR_SIGN_KEY");
        hashMap.put("sign", sign);
        return hashMap;
    }

    /**
     * Builds the same fields in the same order as createHashMap, with two differences. app_id
     * comes from the SDK's getAppID instead of the XML configuration, and the signature is keyed
     * with the caller's appKey.
     */
    public Map<String, String> createIpHashMap(Map<String, String> map, Context context, String appKey) {
        Map<String, String> hashMap = new HashMap<>();
        if (null != map) {
            hashMap.putAll(map);
        }
        String devStr= (String) SharedPreferencesUtils.getParam(context,"dev_str", "");
        hashMap.put("source_mod", "sdk");
        hashMap.put("os_type", "1");
        if(EmulatorUtils.isEmulator(context)){
            hashMap.put("device_type","模拟器");
        }else{
            hashMap.put("device_type", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel());

        }
        hashMap.put("os_ver", DeviceUtil.getSystemVersion());
        hashMap.put("carrier", CarrierManagerUtil.getCellularOperatorType(context));
        hashMap.put("network", NetAssistUtil.getNetworkType(context) + "");
        Log.d("xxxxxxxxxxx","oaid" + ApplicationInformationUtils.getInstance().getOaid());
        hashMap.put("mac", DeviceUtil.getMac(context));
        hashMap.put("project_id", Util.getIntDataFromXML(context, "LeLanProjectId") + "");
        // Unlike createHashMap, app_id here reflects the app ID held by the SDK instance at
        // runtime.
        hashMap.put("app_id", TaldaLiaSDK.getInstance().getAppID() + "");
        hashMap.put("is_visitor","1");
        hashMap.put("imei",
                TaldaLiaSDK.getInstance().getChannelDealer().equals("douyincloud") ? "" :
                        (TextUtils.isEmpty(MobileInfoUtil.getIMEI(context)) ? "" : MobileInfoUtil.getIMEI(context)));

        hashMap.put("android_id", ApplicationInformationUtils.getInstance().getAndroidId(TaldaLiaSDK.getInstance().getContext()));
        hashMap.put("oaid", TextUtils.isEmpty(ApplicationInformationUtils.getInstance().getOaid())?"":ApplicationInformationUtils.getInstance().getOaid());
        hashMap.put("wid", ApplicationInformationUtils.webId);
        hashMap.put("dev_str",TextUtils.isEmpty(devStr)?"":devStr);
        hashMap.put("sdk_ver", TaldaLiaSDK.getInstance().getChannelInfo().getString("CHANNEL_SDK_VERSION_NAME"));
        hashMap.put("ts", SyStemDataUtils.getCurrentTime(context)+"");
        TaldaLiaLog.d("SensorUtils.sensorData is " +SensorUtils.sensorData);
        //陀螺仪数据
        hashMap.put("gyroscope",SensorUtils.sensorData);
        hashMap.put("expand",ApplicationInformationUtils.expand);
        //应用版本号
        hashMap.put("versionName", SyStemDataUtils.getVersionName(context));
        // Same ext handling as createHashMap: only an os_type of "2" switches os_type and adds
        // idfa, plus caid when it is non-empty.
        if (!TextUtils.isEmpty(ApplicationInformationUtils.getInstance().getExt())) {
            try {
                String ext=ApplicationInformationUtils.getInstance().getExt();
                TaldaLiaLog.d("HttpMap ext=" + ext);
                JSONObject object = new JSONObject(ext);
                String os_type=object.optString("os_type");
                String idfa=object.optString("idfa");
                String caid=object.optString("caid");
                if(!TextUtils.isEmpty(os_type) && os_type.equals("2")) {
                    hashMap.put("os_type",os_type);
                    hashMap.put("idfa",idfa);
                    if(!TextUtils.isEmpty(caid)) {
                        hashMap.put("caid", caid);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // The map is converted to a string before "sign" exists, with "%2A" restored to "*", so
        // the signature excludes itself.
        String str = URLSortAndEncode.encrypt(hashMap);
        if (str.contains("%2A")) {
            str = str.replace("%2A", "*");
        }
        // The sign is keyed with appKey, so requests built for different app keys produce
        // different signatures over identical parameters.
        hashMap.put("sign", NativeUtils.getSign(context, str, appKey));
        return hashMap;
    }
}
