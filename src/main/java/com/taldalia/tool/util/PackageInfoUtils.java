/*
 * Gathers device, telephony, camera, system-property and installed-app details on Android, mostly
 * as strings built from framework calls. `getPackages` fills two pieces of shared static state:
 * the filtered `appInfos` list and the `packageInfos` text. `getAppInstallTime` and `isAppExist`
 * only read that state. So `getPackages` must run first, or those two lookups return an empty
 * string and false. The other methods are independent: each queries the platform directly and
 * swallows most failures into empty, partial or null results.
 */
package com.taldalia.tool.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PackageInfoUtils {

    /**
     * Non-system apps found by the last `getPackages` call, each with label, package name and
     * install/update times; `getAppInstallTime` reads it, and it is empty until `getPackages`
     * runs.
     */
    private static List<AppInfo> appInfos = new ArrayList<>();
    /**
     * Text form of the whole installed-package list from the last `getPackages` call, system
     * packages included since it is taken before filtering; `isAppExist` searches it as plain
     * text.
     */
    public static String packageInfos = "";

    /**
     * 判断设备是否有指定朝向的摄像头
     */
    private static boolean checkCameraFacing(final int cameraFacing) {
        // Multi-camera enumeration is only queried from API level 9 upward; older levels report no
        // camera of either facing.
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        // Each index's info is read into one reused object, so the loop returns on the first
        // camera whose facing equals the requested value and reports false when none or zero
        // cameras exist.
        int cameraInfo = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0, counter = cameraInfo; i < counter; i++) {
            Camera.getCameraInfo(i, info);
            if (cameraFacing == info.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a fixed key to a package name and returns that app's first install time as decimal
     * milliseconds. "application" means the brand's store from `getBrandToPackage` and "oneself"
     * means the calling app's own package. Only non-system apps are in the list, so an unknown
     * key, a package not installed, a store installed as a system app, or a list never filled all
     * give "".
     */
    public  static String getAppInstallTime(Context mContext,String appName) {
        if (appInfos != null && appInfos.size() > 0) {
            for (int i = 0; i < appInfos.size(); i++) {
                if (("wechat".equals(appName) && "com.tencent.mm".equals(appInfos.get(i).package_name))
                        || "qq".equals(appName) && "com.tencent.mobileqq".equals(appInfos.get(i).package_name)
                        || ("zhifubao".equals(appName) && "com.eg.android.AlipayGphone".equals(appInfos.get(i).package_name))
                        || ("taobao".equals(appName) && "com.taobao.taobao".equals(appInfos.get(i).package_name))
                        || ("application".equals(appName) && !TextUtils.isEmpty(getBrandToPackage()) && getBrandToPackage().equals(appInfos.get(i).package_name))
                        || ("oneself".equals(appName) && mContext.getPackageName().equals(appInfos.get(i).package_name))
                        ) {
                    return String.valueOf(appInfos.get(i).firstInstallTime);
                }
            }
        }
        return "";
    }

    /**
     *  获取基带版本
     */
    public static String getBaseband_Ver(){
        String Version = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            // `SystemProperties.get(key, default)` is static, so the reflective invoke passes a
            // null receiver.
            Method m = cls.getMethod("get", new Class<?>[] { String.class, String.class });
            // If the baseband property is unset the call returns the supplied default text rather
            // than null; any reflection failure falls through to "".
            Object result = m.invoke(invoker, new Object[] { "gsm.version.baseband", "no message" });
            return (String) result;
        }
        catch (Exception e) {
            Version="";
        }
        return Version;

    }
    //根据设备品牌返回对应应用市场的包名
    private static String getBrandToPackage(){
        // Comparisons below ignore case, so "HUAWEI" and "huawei" both match. Any brand not given
        // a package here ends at the final empty return.
        String deviceBrand = SyStemDataUtils.getDeviceBrand();
        if("huawei".equalsIgnoreCase(deviceBrand)){
            return "com.huawei.appmarket";
        }else if("Meizu".equalsIgnoreCase(deviceBrand)){
            return "com.meizu.mstore";
        }else if("Xiaomi".equalsIgnoreCase(deviceBrand)){
            return "com.xiaomi.market";
        }else if("Sony".equalsIgnoreCase(deviceBrand)){

        }else if("OPPO".equalsIgnoreCase(deviceBrand)){
            return "com.oppo.market";
        }else if("LG".equalsIgnoreCase(deviceBrand)){

        }else if("vivo".equalsIgnoreCase(deviceBrand)){
            return "com.bbk.appstore";
        }else if("samsung".equalsIgnoreCase(deviceBrand)){
            return "com.sec.android.app.samsungapps";
        }else if("Letv".equalsIgnoreCase(deviceBrand)){

        }else if("ZTE".equalsIgnoreCase(deviceBrand)){
            return "zte.com.market";
        }else if("YuLong".equalsIgnoreCase(deviceBrand)){
            return "com.yulong.android.coolmart";
        }else if("LENOVO".equalsIgnoreCase(deviceBrand)){
            return "com.lenovo.leos.appstore";
        }
        return "";
    }
    public static String getBuildManager() {

        // Produces one label followed by device fields in fixed order, each later field preceded
        // by ",\n". BOARD appears twice, the second time with a label. Example: USER "u" and BOARD
        // "b" start the text as the label, then "u,\nb".
        StringBuilder sb = new StringBuilder();

        sb.append("基本信息：");

        String USER = Build.USER;
        sb.append(USER);



        String BOARD = Build.BOARD;
        sb.append(",\n" + BOARD);

        String DEVIVE = Build.DEVICE;
        sb.append(",\n" + DEVIVE);



        String MODEL = Build.MODEL;
        sb.append(",\n" + MODEL);

        String HARDWARE = Build.HARDWARE;
        sb.append(",\n" + HARDWARE);

        String PRODUCT = Build.PRODUCT;
        sb.append(",\n" + PRODUCT);





        String MANUFACTURER = Build.MANUFACTURER;
        sb.append(",\n" + MANUFACTURER);

        String BRAND = Build.BRAND;
        sb.append(",\n" + BRAND);

        String FINGERPRINT = Build.FINGERPRINT;
        sb.append(",\n" + FINGERPRINT);



        String BOARDName = Build.BOARD;
        sb.append(",\n" + "基板名称" + BOARDName);


        String BOOTLOADER = Build.BOOTLOADER;
        sb.append(",\n" + "程序版本号" + BOOTLOADER);

        getBaseband_Ver();

        return  sb.toString();

    }

    /**
     * 获取wifi详细信息
     */
    public static void getDetailsWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // 将整型IP转换为点分十进制
        new StringBuilder("").append(ipAddress & 0xff).append(".").append(ipAddress >> 8 & 0xff).append(".")
                .append(ipAddress >> 16 & 0xff).append(".").append(ipAddress >> 24 & 0xff);
        wifiInfo.getBSSID();
        wifiInfo.getSSID();
        wifiInfo.getMacAddress();
        wifiInfo.getNetworkId();
        wifiInfo.getLinkSpeed();
        wifiInfo.getRssi();
        Objects.toString(wifiInfo.getSupplicantState());
        Objects.toString(wifiInfo);
    }

    //获取手机设备信息
    public static String getTelManager(Context context) {
        // Lines are appended one by one, so if a call throws (for instance for lack of a
        // permission) the catch returns whatever was built up to that point, never null.
        String device_sota="";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //获取设备软件版本号
            String device_id = telephonyManager.getDeviceSoftwareVersion();
            device_sota = "获取手机设备编号：" + device_id;

            //获取手机imei
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String  imei = telephonyManager.getImei();
                device_sota = device_sota+"\n"+"获取手机imei:" + imei;
            }

            //获取网络类型
            int network_type_three = telephonyManager.getDataNetworkType();
            device_sota = device_sota+"\n"+"获取网络类型:" + network_type_three;

            //获取手机imsi
            String imsi = telephonyManager.getSubscriberId();
            device_sota=device_sota+"\n"+"获取手机imsi:" + imsi;

            //获取手机sim卡提供商的国家代码
            String  simCodes = telephonyManager.getSimCountryIso();
            device_sota = device_sota+"\n"+"获取手机sim卡提供商的国家代码:" + simCodes;


            //获取手机sim卡序列号
            String simSerialNumber=telephonyManager.getSimSerialNumber();
            device_sota = device_sota+"\n"+"获取手机sim卡序列号:" + simSerialNumber;

            //获取手机运营商代号
            String  operators= telephonyManager.getNetworkOperatorName();
            device_sota = device_sota+"\n"+"获取手机运营商代号:" + operators;

            //获取设备当前位置
            String allCellInfo=String.valueOf(telephonyManager.getAllCellInfo());
            device_sota = device_sota+"\n"+"获取设备当前位置:" + allCellInfo;

            //获取手机类型
            int phoneType=telephonyManager.getPhoneType();
            device_sota = device_sota+"\n"+"获取手机类型:" + phoneType;

            //获取手机号码
            String line1Number=telephonyManager.getLine1Number();
            device_sota=device_sota+"\n"+"获取手机号码:" + line1Number;


            //获取国际长途区号
            String networkCountryIso=telephonyManager.getNetworkCountryIso();
            device_sota =device_sota+"\n"+"获取国际长途区号:" + networkCountryIso;

            //获取数据链接状态
            int  dataState=telephonyManager.getDataState();
            device_sota =device_sota+"\n"+"获取数据链接状态:" + dataState;

            //获取bootloader版本号
            String baseband =Build.BOOTLOADER;
            device_sota=device_sota+"\n"+"程序版本号: " + baseband;

            String BOARDL = Build.BOARD;
            device_sota=device_sota+"\n"+"基板名称："+BOARDL;
            return device_sota;
        } catch (Exception e) {
            return  device_sota;
        }
    }



    /**
     * 获取当前sdk版本号
     *
     * @return 系统版本号
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }



    /**
     * 是否有后置相机
     */
    public static boolean hasBackFacingCamera() {
        // 0 and 1 are the camera-facing values compared against `CameraInfo.facing`: back and
        // front respectively.
        final int CAMERA_FACING_BACK = 0;
        return checkCameraFacing(CAMERA_FACING_BACK);
    }

    /**
     * 是否有前置相机
     */
    public static boolean hasFrontFacingCamera() {
        final int CAMERA_FACING_FRONT = 1;
        return checkCameraFacing(CAMERA_FACING_FRONT);
    }

    /**
     * 读取磁盘状态信息
     */
    public static void readPro() {
        try {
            ProcessBuilder cmd;
            String result;
            // Runs `cat` as a child process to read the disk statistics pseudo-file as UTF-8 text.
            String[] args = { "/system/bin/cat", "/proc/diskstats" };
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            BufferedReader br = null;
            try {
                StringBuffer sb = new StringBuffer();
                String readline;
                InputStream is = process.getInputStream();
                br = new BufferedReader(new InputStreamReader(is, "utf-8"));
                while ((readline = br.readLine()) != null) {
                    // `readLine` strips line breaks, so every line of output is joined into one
                    // string with no separators.
                    sb.append(readline);
                }
                result = sb.toString();
                result = result.toLowerCase();
            } finally {
                if (br != null) {
                    br.close();
                }
                process.destroy();
            }
        } catch (Exception e) {

        }
    }





    /**
     * Per-app record. Only `label`, `package_name`, `firstInstallTime` and `lastUpdateTime` are
     * set by the methods here; the rest keep their defaults.
     */
    public static class AppInfo {
        /**
         * ID
         */
        public long rowid = 0;
        /**
         * 应用uid
         */
        public int uid = 0;
        /**
         * 今日用量的日期
         */
        public int day = 0;
        /**
         * 当月用量日期
         */
        public int month = 0;

        public String label = "";

        /**
         * 应用程序包名
         */
        public String package_name = "";
        /**
         * app icon path
         */
        public String icon_path;
        /**
         * 流量
         */
        public long traffic = 0;
        /**
         * 序号
         */
        public int xuhao = 0;
        /**
         * 首次应用安装时间
         */
        public long firstInstallTime = 0;
        /**
         * 最后一次更新时间
         */
        public long lastUpdateTime = 0;

        @Override
        public String toString() {
            // Example: label "Notes" with package "a.b" gives "Notes-a.b\n".
            return label + "-" + package_name + "\n";
        }
    }

    /**
     * Returns a fresh list of non-system apps without touching the shared static state; any
     * exception, such as a package whose application info cannot be read, discards partial results
     * and yields an empty list.
     */
    public static List<AppInfo> getPackagesInfo(Context context) {
        List<AppInfo> myCheckApps = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            // 获得手机安装的所有应用包的信息
            List<PackageInfo> packinfos = pm.getInstalledPackages(0);
            for (int i = 0; i < packinfos.size(); i++) {
                PackageInfo pack = packinfos.get(i);
                // 获得应用程序的AndroidManifest.xml文件里的属性ApplicationInfo节点信息
                if ((pack.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 非系统应用（第三方应用）
                    ApplicationInfo info = pack.applicationInfo;
                    AppInfo tmpInfo = new AppInfo();
                    tmpInfo.label = info.loadLabel(pm).toString();
                    tmpInfo.package_name = info.packageName;
                    tmpInfo.firstInstallTime = pack.firstInstallTime;
                    tmpInfo.lastUpdateTime = pack.lastUpdateTime;
                    myCheckApps.add(tmpInfo);
                }
            }
            return myCheckApps;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static List<AppInfo> getPackages(Context context) {
        // Replaces rather than clears the shared list, so a list returned by an earlier call is
        // left unchanged. Unlike `getPackagesInfo`, exceptions here propagate to the caller.
        appInfos = new ArrayList<>();
        PackageManager pm = context.getPackageManager(); //获得PackageManager对象
        // 获取系统中安装的所有软件信息
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        packageInfos = packages.toString();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // 过滤掉系统app
                ApplicationInfo application = packageInfo.applicationInfo;
                AppInfo tmpInfo = new AppInfo();
                tmpInfo.label = application.loadLabel(pm).toString();
                tmpInfo.package_name = application.packageName;
                tmpInfo.firstInstallTime = packageInfo.firstInstallTime;
                tmpInfo.lastUpdateTime = packageInfo.lastUpdateTime;
                appInfos.add(tmpInfo);
            }
        }
        return appInfos;
    }

    /**
     * 判断app是否存在
     */
    public static boolean isAppExist(String pkgName) {
        try {
            // Plain substring search over the stored package-list text. Before `getPackages` has
            // run the text is empty and every name gives false; a null name makes `contains`
            // throw, which the catch also turns into false.
            if(!TextUtils.isEmpty(packageInfos)&&packageInfos.contains(pkgName)){
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 监听电池电量状态
     * @param context
     */
    public static void monitorBatteryState(Context context) {
        BroadcastReceiver batteryChangeRecevier = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int current = intent.getIntExtra("level", -1);
                int total = intent.getIntExtra("scale", -1);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                // The guard avoids dividing by a missing or zero scale. Example: level 45 of scale
                // 50 gives 90.
                if (current >= 0 && total > 0) {
                   int percent = current * 100 / total;
                }
            }
        };
        // Battery-changed broadcasts are delivered to this anonymous receiver until it is
        // unregistered. Nothing here keeps a reference to it, so it cannot be unregistered later.
        context.registerReceiver(batteryChangeRecevier, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 获取系统属性值
     * @param propName
     */
    public static String getPropertyVal(String propName) {
        try {
            Class SysPro = Class.forName("android.os.SystemProperties");
            // Uses the one-argument `get` overload, so no default is supplied. A null result or
            // any reflective failure makes the method return null.
            Method methodGet = SysPro.getMethod("get", String.class);
            Object temp = methodGet.invoke(null, propName);
            return temp == null ? null : (String) temp;
        } catch (Throwable localThrowable) {
            return null;
        }

    }


}
