/*
 * Reads device, system, network, battery, storage and installed-app details on demand and returns
 * each as a plain value, mostly text, with a few numbers and booleans. Each public static method
 * stands alone and pulls from one or more sources: Build constants, Android system services,
 * Settings tables, files under /proc and /sys, short shell commands, or reflection on hidden
 * framework classes. Most methods catch their own exceptions and return a fallback such as "", 0,
 * "-1", "false" or "unknown", so their callers rarely see exceptions. getKernelVersion and
 * getMediaDrmId keep the only shared state, which is two static string caches. Any later call
 * reuses a cached value once it is non-empty, so no call order is needed.
 */
package com.fendavel.tools.utils.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.MediaDrm;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.utils.InterrogationUtils;
import com.taldalia.tool.util.PackageInfoUtils.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class DeviceUtil {

    /**
     * 获取cpu信息
     */
    public static String getCpuInfo(){
        return Build.CPU_ABI;
    }

    /**
     * 获取Android手机api版本，9.0 就是28
     */
    public static int getApiVersion(){
        return Build.VERSION.SDK_INT;
    }
    /**
     * 获取Android系统版本，9.0他就是9.0
     */
    public static String getAndroidVersion(){
        // Concatenating with "" turns a null RELEASE into the text "null" instead of a null
        // reference.
        return Build.VERSION.RELEASE + "";
    }
    /**
     * 获取Android的内核版本
     */
    private static String kernel = "";
    /**
     * The result is cached in the static kernel field. The first lookup tries the os.version
     * system property, then the first line printed by running cat on /proc/version, then a direct
     * read of that file. An empty cache means not yet found, so failed lookups repeat on later
     * calls.
     */
    public static String getKernelVersion() {
        try {
            if (TextUtils.isEmpty(kernel)) {
                String kernelStr = System.getProperty("os.version");
                if (TextUtils.isEmpty(kernelStr)) {
                    // The shell fallback runs only when the property is empty, and only the first
                    // output line is kept.
                    Process process = Runtime.getRuntime().exec("cat /proc/version");
                    InputStream inputStream = process.getInputStream();
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(isr);
                    kernel = bufferedReader.readLine();
                    bufferedReader.close();
                    if (TextUtils.isEmpty(kernel)) {
                        // This second attempt reads the file itself, for the case where the
                        // process printed nothing.
                        bufferedReader = new BufferedReader(new FileReader("/proc/version"));
                        kernel = bufferedReader.readLine();
                        bufferedReader.close();
                    }
                    TaldaLiaLog.d("getKernelVersion: " + kernel);
                    if (TextUtils.isEmpty(kernel)) {
                        return "";
                    } else {
                        return kernel;
                    }
                } else {
                    // Assigning inside the return stores the property value in the cache for later
                    // calls.
                    return kernel = kernelStr;
                }
            } else {
                return kernel;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /***
     * 获取手机名称
     */
    public static String getSystemModel(){
        String model = Build.MODEL;
        // A null or empty MODEL becomes "", so callers never receive null. The brand and
        // manufacturer getters below follow the same rule.
        if(TextUtils.isEmpty(model)){
            model = "";
        }
        return model;
    }

    /**
     * 获取手机品牌
     */
    public static String getDeviceBrand(){
        String brand = Build.BRAND;
        if(TextUtils.isEmpty(brand)){
            brand = "";
        }
        return brand;
    }

    /**
     * 获取设备制造商
     */
    public static String getManufacturer(){
        String manufacturer = Build.MANUFACTURER;
        if(TextUtils.isEmpty(manufacturer)){
            manufacturer = "";
        }
        return manufacturer;
    }


    /**
     * 获取系统版本号
     */
    public static String getSystemVersion(){
        // Unlike getAndroidVersion, the raw field is returned without concatenation, so a null
        // passes through unchanged.
        String version = Build.VERSION.RELEASE;
        return version;
    }


    /**
     * 获取系统语言
     * @return
     */
    public static String getSystemLanguage(){
        Locale locale  = Locale.getDefault();
        // Only the language code of the default locale is returned, for example "en", with no
        // country part.
        return locale.getLanguage();
    }

    /**
     * 获取系统语言列表
     */
    public static Locale[] getSystemLanguageList() {
        // These are all locales the runtime supports, not the user's chosen language list.
        return Locale.getAvailableLocales();
    }


    /**
     * 获取时区
     */
    public static String getTimeZone() {
        // The result comes only from getTimeZoneText, applied to the default calendar's zone with
        // the offset forced. Any exception yields "".
        try {
            Calendar calendar = Calendar.getInstance(); // this would default to now
            Calendar instance = Calendar.getInstance();
            calendar.setTimeZone(instance.getTimeZone());
            calendar.set(instance.get(Calendar.YEAR), 11, 31, 13, 0, 0);
            String timeZoneText = getTimeZoneText(instance.getTimeZone(), true);
            return timeZoneText;
        }catch (Exception e){
        }
        return "";
    }

    /**
     * 获取时区信息
     */
    private static String getTimeZoneText(TimeZone tz, boolean forceUtcOffset) {
        // Formatting the current instant means the offset includes any daylight-saving shift in
        // effect now. The "ZZZZ" pattern gives the GMT offset form, for example "GMT+08:00".
        Date displayDate = new Date();
        SimpleDateFormat timeZoneNameFormat = new SimpleDateFormat("ZZZZ");
        timeZoneNameFormat.setTimeZone(tz);
        String gmtString = timeZoneNameFormat.format(displayDate);
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        // The offset is wrapped in directional marks that match the default locale's layout
        // direction, so it displays in the right order inside right-to-left text.
        gmtString = bidiFormatter.unicodeWrap(gmtString, isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        // With forceUtcOffset set and an empty formatted string the result is ""; otherwise the
        // wrapped text is returned as is.
        if (forceUtcOffset && TextUtils.isEmpty(gmtString)) {
            return "";
        } else {
            return gmtString;
        }
    }

    /***
     * 获取运营商
     */
    public static String getOperators(Context context){   //获取手机的运营商信息
        String providersName = "";
        try {

            // The subscriber identity needs telephony access. A security or other exception is
            // caught, and the result stays "".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            if(TextUtils.isEmpty(IMSI)){
                return "";
            }
            // Fixed five-digit prefixes of the identity select one of three carrier names. Any
            // other prefix leaves providersName empty, so "" is returned.
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                providersName = "中国移动";
            } else if (IMSI.startsWith("46001")) {
                providersName = "中国联通";
            } else if (IMSI.startsWith("46003")) {
                providersName = "中国电信";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return providersName;
    }


    /**
     * 获取设备Mac地址
     * @param context
     * @return
     */
    public static String getMac(Context context) {
        String strMac = null;
        try {
            /*7.0以下版本*/
            if (Build.VERSION.SDK_INT < 24) {
                strMac = getMacAddress();
            }
            /*7.0及以上版本*/
            else if (Build.VERSION.SDK_INT >= 24) {
                strMac = getMacFromHardware();
            }
        }catch (Exception e){
        }
        if(strMac == null){
            strMac = "";
        }
        return strMac;
    }



    /**
     * 7.0以下
     * @return
     */
    public static String getMacAddress() {
        String macSerial = null;
        String str = "";
        try {
            // cat runs as a separate process, and only the first non-null line is kept, trimmed.
            // If no line is read, null is returned.
            Process pp = Runtime.getRuntime().exec("cat " + "/sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 根据IP地址获取MAC地址
     *
     * @return
     */
    public static String getMacFromHardware() {
        try {
            // getLocalInetAddress may return null. The lookup then throws, and the catch below
            // returns null; a null hardware address ends the same way.
            byte[] macBytes = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuffer res1 = new StringBuffer();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    res1.append(':');
                }
                // Masking with 0xFF maps a signed byte such as -1 to 255 before the hex
                // conversion, so "ff" results instead of a sign-extended value.
                String str = Integer.toHexString(macBytes[i] & 0xFF);
                // One-digit hex is left-padded because 0 + str concatenates to "0" + str. Byte
                // 0x0A gives "a", then "0a", later uppercased. Six bytes produce text such as
                // "0A:1B:2C:3D:4E:5F".
                res1.append(str.length() == 1 ? 0 + str : str);
            }
            return res1.toString().toUpperCase();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The code walks every interface and its addresses in enumeration order. It stops at the first
     * address that is not loopback and whose text has no colon, which rules out IPv6 addresses.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    // ip is reset to null for each rejected address. After the inner loop, a
                    // non-null ip therefore means a match, and the outer loop can stop.
                    ip = en_ip.nextElement();
                    //非回环的IPv4地址
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":")==-1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Returns null when no address qualifies or when enumeration fails.
        return ip;
    }

    /***
     * 获取设备硬件UUID
     */
    public static String getMediaDrmId(Context context) {
        // The cached id is returned once it is non-empty. An empty cache, on the first call or
        // after an earlier failure, triggers a fresh MediaDrm query.
        if (!TextUtils.isEmpty(mediaDrmId)) {
            return mediaDrmId;
        } else {
            // The two longs form the scheme UUID given to the MediaDrm constructor. If the device
            // lacks that scheme, the constructor throws and the catch below logs it.
            UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
            MediaDrm drm = null;
            try {
                drm = new MediaDrm(WIDEVINE_UUID);
                byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                StringBuilder idAsHex = new StringBuilder();

                if (id != null) {
                    int length = id.length;

                    for(int i = 0; i < length; ++i) {
                        byte b = id[i];
                        idAsHex.append(String.format("%02X", b));
                    }
                } else {
                    // A null id is only logged, and processing continues with the raw byte array.
                    Log.w("MediaDrmHelper", "Device Unique ID (bytes) is null.");
                }
                byte[] hash = id;
                // The raw id bytes go to HashUtils.hashSHA256. A non-empty hash is prefixed with
                // the package name of the SDK's context, not the context parameter, plus an
                // underscore, for example "com.example.app_<hash>". The result is stored in the
                // static cache.
                mediaDrmId = HashUtils.hashSHA256(hash);
                if (!TextUtils.isEmpty(mediaDrmId)) {
                    mediaDrmId = TaldaLiaSDK.getInstance().getContext().getPackageName() + "_" + mediaDrmId;
                }
            }  catch (Exception e) {
                Log.e("MediaDrmHelper", "Error getting MediaDrmId" + e.getMessage());
            } finally {
                // Releasing in finally frees the MediaDrm object even when the property read or
                // the hashing throws.
                if (drm != null) {
                    drm.release();
                }
            }
        }
        return mediaDrmId;
    }

    /****
     * 获取手机设备 唯一序列号
     */
    public static String getDeviceSerial(){
        // The default "unknown" remains when reflection fails for any reason, because no catch
        // branch assigns anything else.
        String result = "unknown";

        try {
            Class<?> c = Class.forName("android.os.Build");
            // Build.getString is a non-public static helper, so it is made accessible first. The
            // new Build() instance passed to invoke is ignored for a static method.
            Method get = c.getDeclaredMethod("getString", String.class);
            if(!get.isAccessible()){
                get.setAccessible(true);
            }
            // This reads system property ro.serialno. A null from the helper is returned
            // unchanged.
            result = (String)get.invoke(new Build(), "ro.serialno");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e){
            result = "unknown";
        }
        return result;
    }

    /**
     * 获取当前地区
     * @param context
     * @return
     */
    public static String getCurrenArea(Context context) {
        String currentArea="";
        try{
            Locale locale;
            // From API 24 the first entry of the configuration's locale list is used; older
            // versions read the single locale field.
            if (Build.VERSION.SDK_INT >= 24) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            }else{
                locale = context.getResources().getConfiguration().locale;
            }
            if (locale==null){
                return "";
            }
            if (locale.getCountry()==null){
                return "";
            }
            // The country is the region code, for example "US". It is empty when the locale has
            // none, and any exception also leaves "".
            currentArea = locale.getCountry();
        }catch (Exception e){
        }
        return currentArea;
    }

    /***
     * 获取设备可用内存
     * @param context
     * @return
     */
    public static long getDeviceAvailableMemory(Context context){
        long availableSize = 0;
        try{
            // availMem is in bytes and comes from a fresh MemoryInfo snapshot. A failing service
            // call leaves 0.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            availableSize = mi.availMem;
        }catch (Exception e){
            e.printStackTrace();
        }
        return availableSize;
    }

    /***
     * 获取设备可用存储容量
     */
    public static long getDeviceAvailableStorage(){
        try{
            //获取sdcard的路径
            File sdcardDir = Environment.getExternalStorageDirectory();
            // StatFs reports on the volume of the primary external storage path. getAvailableBytes
            // counts the bytes available to this app, and 0 is returned on failure.
            StatFs sf = new StatFs(sdcardDir.getPath());
            long getBlockSize = sf.getAvailableBytes();//返回可用字节数
            return getBlockSize;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取设备总内存
     * @param context
     * @return
     */
    public static long getDeviceTotalMemory(Context context){
        long totalSize = 0;
        try{
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // totalMem is the total memory the kernel can use, in bytes, taken from the same kind
            // of snapshot as getDeviceAvailableMemory.
            totalSize = mi.totalMem;
        }catch (Exception e){
            e.printStackTrace();
        }
        return totalSize;
    }

    /**
     * 获取外部存储总容量
     */
    public static long getDeviceTotalStorage(){
        try{
            //获取sdcard的路径
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());

            long getBlockSize = 0;
            // Total size in bytes of the same volume that getDeviceAvailableStorage measures.
            getBlockSize = sf.getTotalBytes();//返回总字节数
            return getBlockSize;

        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取设备指纹信息
     * @return
     */
    public static String getFingerprint(){
        // Concatenation turns a null fingerprint into the text "null".
        return Build.FINGERPRINT + "";
    }

    /**
     * 通过反射读取设备的串号
     * @return
     */
    public static String getIMEI(Context context, int slotID) {
        String imei = "";
        //反射调用的字方法
        String methodName = "getImei";
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) is found by reflection and called with the slot index, for example 0
            // for the first SIM. A missing method, a permission error or a null result all give
            // "".
            Method getImei = tm.getClass().getMethod(methodName, int.class);
            //调用getImei方法获取 IMEI 码
            imei = (String) getImei.invoke(tm, slotID);
            //获取成功，这里返回
            if (imei != null) {
                return imei;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /***
     * 读取mcc
     * @param context
     * @return
     */
    public static String getMcc(Context context) {
        String mcc = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkOperator returns the MCC followed by the MNC as one digit string, for
            // example "123456".
            String IMSI = telephonyManager.getNetworkOperator();
            if (TextUtils.isEmpty(IMSI)){
                return "";
            }
            // The first three characters are the MCC, so "123456" gives "123". A non-empty string
            // shorter than three characters throws, is caught, and gives "".
            mcc = IMSI.substring(0, 3);
        }catch (Exception e){
        }
        return mcc;
    }


    /**
     * 获取Mnc
     * @param context
     * @return
     */
    public static String getMnc(Context context) {
        String mnc = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getNetworkOperator();
            if (TextUtils.isEmpty(IMSI)){
                return "";
            }
            // Everything after the third character is the MNC, so "123456" gives "456".
            mnc = IMSI.substring(3);
        }catch (Exception e){
        }
       return mnc;
    }

    /**
     * 获取电池容量
     * @param context
     * @return
     */
    public static String getBatteryCapacity(Context context) {
        Object mPowerProfile_ = null;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            // PowerProfile is loaded by name, built with the Context, and its getBatteryCapacity
            // result is converted with String.valueOf. Any reflective failure returns "0".
            mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class).newInstance(context);
            Object batteryCapacity = Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity").invoke(mPowerProfile_);
            return String.valueOf(batteryCapacity);
        } catch (Exception e) {
        }
        return "0";
    }

    /**
     * 获取亮度
     * @param context
     * @return
     */
    public static String getBrightness(Context context) {
        int screenBrightness = 0;
        try{
            TaldaLiaLog.d("getBrightness.....");
            // This getInt overload has no default and throws when the setting is missing. The
            // caught Throwable leaves 0, so the text is "0". getScreenBrightness passes a default
            // instead.
            screenBrightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
        return String.valueOf(screenBrightness);
    }

    /**
     * 获取CPU名称
     * @return
     */
    public static String getCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            // Only the first line of /proc/cpuinfo is read, for example "Processor\t: AArch64
            // Processor rev 4".
            String text = br.readLine();
            br.close();
            // The line is split at the first colon followed by whitespace, into at most two parts.
            // array[1] is the text after it: "AArch64 Processor rev 4" in the example. A line
            // without such a colon throws on array[1], and the catch returns "".
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            text = array[1];
            if(TextUtils.isEmpty(text)){
                text = "";
            }
            return text;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取cpu的内核数量
     * @return
     */
    public static int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                // Only names of "cpu" plus exactly one digit match, so entries such as cpufreq or
                // cpuidle are excluded.
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // listFiles returns null when the directory cannot be listed. The resulting exception
            // reaches the catch, which returns 1.
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * 获取cpu的主频
     * @return
     */
    public static String getCurCpuFreq() {
        String result = "";
        try {
            // The file holds cpu0's current scaling frequency as the kernel writes it, in kHz.
            // Only its first line is read and trimmed.
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            result = text.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(result)){
            result = "";
        }
        return result;
    }

    /****
     * 获取总内存
     * @return
     */
    public static String  getTotalMemory(Context context) {
        String str1 = "/proc/meminfo";// 系统内存信息文件
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // The first line of /proc/meminfo looks like "MemTotal:        3809104 kB".
            str2 = localBufferedReader.readLine();
            arrayOfString = str2.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(str2, num + "\t");
            }

            // Splitting on whitespace gives ["MemTotal:", "3809104", "kB"]. Element 1 is total
            // memory in kB, so the example returns "3809104". Only IOException is caught, and it
            // maps to "".
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue();
            localBufferedReader.close();

        } catch (IOException e) {
            return "";
        }
        return String.valueOf(initial_memory);
    }

    /**
     * 获取分辨率
     */
    public static String getDisplayMetrics(Activity activity){
        String displayMetrics = "";
        DisplayMetrics displayMetrics1 = null;
        try{
            displayMetrics1 = new DisplayMetrics();
            // Metrics come from the default display of the Activity's window. The text is width,
            // "X", then height in pixels, for example "1080X2340", or "" on failure.
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
            displayMetrics = String.valueOf(displayMetrics1.widthPixels) + "X"
                    + String.valueOf(displayMetrics1.heightPixels);
        }catch (Exception e){
        }
        return displayMetrics;
    }

    /**
     * 获取当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        String version = "";
        try {
            // Flags 0 request basic package info. versionName is returned as declared and may be
            // null; an unknown package leaves "".
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    //获取系统构建时间
    public static String getSystemUpdateTime(){
        String date = "";
        try {
            // The first line printed by getprop for this property is returned. With no output,
            // readLine yields null, which is passed through; a failure leaves "".
            Process process = Runtime.getRuntime().exec("getprop ro.build.date.utc");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            date = bufferedReader.readLine();
            TaldaLiaLog.d("getSystemUpdateTime..."+date);
            bufferedReader.close();
        } catch(Throwable ex){
            ex.printStackTrace();
        }


        return date;

    }

    //获取休眠时长
    public static int getScreenOffTimeout(Context context) {
        try{
            ContentResolver contentResolver = context.getContentResolver();
            // The screen-off timeout is in milliseconds. A missing setting throws, and the result
            // is 0.
            return Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_OFF_TIMEOUT);
        }catch (Exception e){
        }
        return 0;
    }





    //获取外置SD卡的剩余容量
    public static String getFreeSpaceExternalStorage(){
        try {
            TaldaLiaLog.d("getFreeSpaceExternalStorage.....");
            // Only mounted external storage is measured. An unmounted volume or a failure gives
            // "-1".
            boolean exist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (exist) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long getBlockSize = sf.getBlockSizeLong();//获取block的byte数
                long availCount = sf.getAvailableBlocksLong();//获取可使用的block数量
                // Free bytes are block size times available blocks, for example 4096 × 250000 =
                // 1024000000.
                long freeByte = getBlockSize * availCount;
                return String.valueOf(freeByte);
            }
        }catch(Throwable ex){
            ex.printStackTrace();
        }
        return "-1";
    }


    /**
     * 获取外置SD卡的总容量
     *
     * @return byte
     */
    public static String getTotalSpaceExternalStorage() {
        try {
            TaldaLiaLog.d("getTotalSpaceExternalStorage......");
            // The same mounted check applies here, and both the inner and outer catch lead to the
            // "-1" return.
            boolean exist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            try {
                if (exist) {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    StatFs sf = new StatFs(sdcardDir.getPath());
                    long getBlockSize = sf.getBlockSizeLong(); //获取block的byte数
                    long getBlockCount = sf.getBlockCountLong();//获取block的数量
                    // Total bytes are block size times block count, for example 4096 × 1000000 =
                    // 4096000000.
                    long totalSapce = getBlockSize * getBlockCount;

                    return String.valueOf(totalSapce);
                }
            }catch(Throwable ex){
                ex.printStackTrace();
            }
        }catch(Throwable ex){
            ex.printStackTrace();
        }
       return "-1";
    }


    /**
     * 是否usb调试
     *
     * @param context
     * @return
     */
    public static boolean isAdbEnabled(Context context) {
        boolean adbEnabled = false;
        try {
            // A value of 1 means USB debugging is on. The default 0 covers a missing setting.
            adbEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adbEnabled;
    }

    /**
     * 读取电池电量百分比属性
     * @param context
     * @return
     */
    public static int getBatteryTemperature(Context context) {
        int temp = 0;
        try {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // Reads BATTERY_PROPERTY_CAPACITY, the remaining charge as a percentage. 0 is returned
            // on failure.
            temp = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 读取电池状态属性，并按电池状态值返回描述
     *
     * @param manager
     * @return
     */
    public static String getBatteryStatus(BatteryManager manager) {
        String health = "";
        try {
            // Each known status maps to a lowercase English word. Any other value, or an
            // exception, leaves "".
            int currentHealth = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
            switch (currentHealth) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    health = "charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    health = "discharging";
                    break;

                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    health = "not_charging";
                    break;

                case BatteryManager.BATTERY_STATUS_FULL:
                    health = "full";
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    health = "unknown";
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return health;
    }

    /**
     * 获取充电方式
     *
     * @return
     */
    public static String getBatteryPlugged(Context context){
        try{

            TaldaLiaLog.d("getBatteryPlugged......");
            // Registering a null receiver returns the current sticky battery intent without
            // subscribing to updates, so nothing needs unregistering.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryStatus != null) {
                // EXTRA_PLUGGED is -1 when absent and 0 when running on battery. Neither matches a
                // branch, so both give the unknown-method text.
                int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {
                    return "交流充电";
                } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB) {
                    return "USB充电";
                } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    return "无线充电";
                }
            }
        }catch(Throwable ex){
            ex.printStackTrace();
        }
        return "未知充电方式";
    }


    /**
     * 获取电池状态,充电中， 放电中等
     * @param context
     * @return
     */
    public static String getBatteryStatus(Context context) {
        try{
            TaldaLiaLog.d("getBatteryStatus......");
            int status = 0;
            // The same sticky-intent read as in getBatteryPlugged. A null intent gives the
            // unknown-status text.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryStatus == null) {
                return "未知状态";
            }
            // A missing extra gives -1, which lands in the default branch.
            status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    return "充电中";
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    return "放电中";

                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    return "未充电";
                case BatteryManager.BATTERY_STATUS_FULL:
                    return "已充满";
                default:
                    return "未知状态";
            }

        } catch(Throwable ex){
            ex.printStackTrace();
        }
        // Only an exception reaches this line, so failures give "", unlike the unknown-status text
        // above.
        return "";
    }


    //获取基带版本
    public static String getBrand(){
        try{
            TaldaLiaLog.d("getBrand.....");
            // Reads the baseband radio version. String.valueOf turns null into "null".
            String brand = String.valueOf(Build.getRadioVersion());
            return brand;
        }catch(Throwable ex){
            ex.printStackTrace();
        }
        return "";
    }

    //获取屏幕亮度
    public static int getScreenBrightness(Context context) {
        try{
            ContentResolver contentResolver = context.getContentResolver();
            int defValue = 0;
            // The default 0 is used when the brightness setting is missing, so this variant does
            // not throw for that case.
            return Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS, defValue);
        }catch (Exception e){
        }
        return 0;
    }

    //获取wifimac
    //get the device wifimac info
    public static String getMacDefault(Context context) {
        // A null context gives "", but missing connection info gives null, so callers must handle
        // both.
        if (context == null)  return "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        }
        String macAddress = info.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            // Uppercasing with Locale.ENGLISH keeps the result independent of the default locale's
            // case rules.
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }

    /**
     * 获取http代理ip和端口
     * @return
     */
    public static String getHttpProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        if (proxyHost == null || proxyPort == null) {
           return "";
        } else {
            return proxyHost + ":" + proxyPort;
        }
    }

    //获取系统默认代理
    public static String getProxyV2(Context context) {
        try{
            TaldaLiaLog.d("getProxyV2.......");
            String host = "";
            int port = 0;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // getDefaultProxy yields null when no proxy is configured. Otherwise host and port
                // are joined by a full-width colon, for example "host：8080".
                android.net.ProxyInfo proxyInfo = cm.getDefaultProxy();
                if (proxyInfo != null) {
                    host = proxyInfo.getHost();
                    port = proxyInfo.getPort();
                    return host + "："+String.valueOf(port);
                }
            }
        }catch(Throwable ex){
            ex.printStackTrace();
        }
        return "";
    }



    private static String mediaDrmId = "";

    /**
     * 是否开启了GPS或网络定位
     *
     * @param context
     * @return
     */
    public static String getMockLocation(Context context) {
        try{
            TaldaLiaLog.d("getMockLocation.......");
            boolean GPS = false;
            boolean NETWORK = false;

            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null){
                TaldaLiaLog.d("getMockLocation.......1");
                return "false";
            }
            try {
                // Each provider is checked in its own try, so a failure for GPS does not hide the
                // network provider's state. "true" means at least one of the two is enabled.
                GPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                TaldaLiaLog.d("getMockLocation.......gpsEnabled="+String.valueOf(GPS));
            } catch (Exception e) {
                TaldaLiaLog.d("getMockLocation.......2");
                e.printStackTrace();
            }

            try {
                NETWORK = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                TaldaLiaLog.d("getMockLocation.......gpsEnabled="+String.valueOf(NETWORK));
            } catch (Exception e) {
                TaldaLiaLog.d("getMockLocation.......3");
                e.printStackTrace();
            }

            if (GPS || NETWORK) {
                return "true";
            }
        }catch(Throwable ex){
            TaldaLiaLog.d("getMockLocation.......4");
            ex.printStackTrace();
        }
        return "false";
    }

    public static String getVbMetaDigest(Context context) {
        String result = "";
        Class<?> spClz = null;
        try {
            // SystemProperties is hidden, so it is reached by reflection. get(key, default) is
            // called with "" as the default.
            spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get",String.class,String.class);
            result = (String)method.invoke(null,"ro.boot.vbmeta.digest","");
            if(!TextUtils.isEmpty(result)){
                // A non-empty digest is prefixed with AppSigning.getMd5ClearColon of the SDK
                // context and an underscore. An empty digest stays "".
                result =  AppSigning.getMd5ClearColon(TaldaLiaSDK.getInstance().getContext()) +"_"+result;
            }
        } catch (Exception e) {
            Log.e("SystemProperties","Reflection failed: " + e.getMessage());
            return "";
        }
        return result;
    }

    /**
     * 判断机型是否被篡改
     * @return
     */
    public static boolean isDeviceInfoTampered() {
        String fingerprint = Build.FINGERPRINT;
        // 检测指纹是非被篡改
        String expectedFingerprint = Build.BRAND + "/" + Build.PRODUCT + "/" + Build.DEVICE + ":" + Build.VERSION.RELEASE + "/" + Build.ID + "/" + Build.VERSION.INCREMENTAL + ":" + Build.TYPE + "/" + Build.TAGS;
        return !fingerprint.equals(expectedFingerprint);
    }

    /**
     * 遍历第三方应用信息
     *
     * @param context
     */
    public static void getPackages(Context context) {
       // Nothing runs when InterrogationUtils.isOppoChannel() is true.
       if (!InterrogationUtils.isOppoChannel()){
           PackageManager packageManager = context.getPackageManager();
           List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
           for (int i = 0; i < packageInfos.size(); i++) {
               PackageInfo packageInfo = packageInfos.get(i);
               // A clear FLAG_SYSTEM bit selects apps not flagged as system apps. For each one, an
               // AppInfo receives the uid, label, package name and install and update times. The
               // method itself returns nothing.
               if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                   //非系统应用
                   ApplicationInfo appInfo = packageInfo.applicationInfo;
                   AppInfo appInfoObject = new AppInfo();
                   appInfoObject.uid = appInfo.uid;
                   appInfoObject.label = appInfo.loadLabel(packageManager).toString();//用户可感知的名字
                   appInfoObject.package_name = appInfo.packageName;
                   appInfoObject.firstInstallTime = packageInfo.firstInstallTime;
                   appInfoObject.lastUpdateTime = packageInfo.lastUpdateTime;
               }
           }
       }
    }

    //get the system app list
    //获取系统应用列表
    public static String getSystemAppList(Context context) {
        try{
            PackageManager pm = context.getPackageManager();
            // Only apps with FLAG_SYSTEM set add their package name. The result is JSON array
            // text, "[]" when none match, or "" on failure.
            List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            JSONArray array = new JSONArray();
            for (ApplicationInfo app : apps) {
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    array.put(app.packageName);
                }
            }
            return array.toString();
        }catch (Exception e){
        }
        return "";
    }

    /**
     * 通过反射获取蓝牙地址
     * @return
     */
    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // This reads the adapter's private mService field and calls getAddress on it by
            // reflection. A null adapter, a missing field or method, or a non-String result ends
            // in "".
            Field field = bluetoothAdapter.getClass().getDeclaredField("mService");
            field.setAccessible(true);
            Object bluetoothManagerService = field.get(bluetoothAdapter);
            if (bluetoothManagerService == null) {
                return "";
            }
            Object address = bluetoothManagerService.getClass().getMethod("getAddress").invoke(bluetoothManagerService);
            if (address != null && address instanceof String) {
                return (String) address;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取首选ABI
     * @return
     */
    public static String getPrimaryAbi() {
        try {
            // The first SUPPORTED_ABIS entry is the most preferred ABI. An exception, such as one
            // from an empty array, gives "".
            return Build.SUPPORTED_ABIS[0];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取SD卡总容量和可用容量(KB)
     * @return [总容量, 可用容量]
     */
    public static String[] getSDCardMemory() {
        String[] sdCardInfo = new String[2];
        try {
            // If storage is not mounted, both entries stay null and the array is still returned.
            // On an exception, both become "".
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                StatFs sf = new StatFs(sdcardDir.getPath());
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availCount = sf.getAvailableBlocks();
                // The multiplication comes before dividing by 1024 to get KB. For example, 1000000
                // blocks × 4096 bytes / 1024 = 4000000 KB.
                sdCardInfo[0] = String.valueOf(blockCount * blockSize / 1024);
                sdCardInfo[1] = String.valueOf(blockSize * availCount / 1024);
            }
            return sdCardInfo;
        } catch (Exception e) {
            sdCardInfo[0] = "";
            sdCardInfo[1] = "";
            return sdCardInfo;
        }
    }

    //获取传感器名称列表
    public static String getSensorList(Context context) {
        try{
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            List<String> names = new ArrayList<>();
            for (Sensor sensor : sensors) {
                try {
                    // Each name is read in its own try, so one failing sensor does not drop the
                    // whole list. The names are returned as JSON array text.
                    names.add(sensor.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            JSONArray array = new JSONArray(names);
            TaldaLiaLog.d("getSensorList..." + array.toString());
            return array.toString();
        }catch(Throwable ex){
            ex.printStackTrace();
        }
        return "";
    }

    //获取传感器个数
    public static String getSensorSize(Context context) {
        int size;
        try{
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            // Counts sensors of every type. Any failure returns "-1" instead of a count.
            TaldaLiaLog.d("getSensorSize..." + String.valueOf(sensors.size()));
            size = sensors.size();
        }catch(Throwable ex){
            ex.printStackTrace();
            return "-1";
        }
        return String.valueOf(size);
    }

    //获取开机时长(秒)
    public static String getTimes() {
        long ut;
        try{
            // Time since boot in whole seconds, including deep sleep: for example 125400 ms gives
            // 125. A zero result is raised to 1, so "0" is never returned.
            ut = SystemClock.elapsedRealtime() / 1000;
            if (ut == 0) {
                ut = 1;
            }
            long minutes = ut / 60;
            long hours = ut / 3600;
        }catch(Exception e){
            return "";
        }
        return String.valueOf(ut);
    }

    //获取系统UserAgent
    public static String getUserAgent() {
        // Returns the JVM's http.agent property, which may be null.
        return System.getProperty("http.agent");
    }

    /**
     * 是否开启了无障碍服务
     * @param context
     * @return
     */
    public static boolean isAccessibilityEnabled(Context context) {
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // True when accessibility is enabled on the device. A missing service or any exception
            // returns false.
            return am.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否允许模拟位置
     * @param context
     * @return
     */
    public static boolean isAllowMockLocation(Context context) {
        boolean allowMock = false;
        try {
            // Reads the "mock_location" secure setting by its key. 1 means allowed, and the
            // default 0 covers a missing entry.
            allowMock = Settings.Secure.getInt(context.getContentResolver(), "mock_location", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allowMock;
    }

    /**
     * 是否开启数据漫游
     * @param context
     * @return
     */
    public static boolean isDataRoaming(Context context) {
        try {
            // Reads the "data_roaming" secure setting. 1 means roaming is on; any other value or a
            // failure gives false.
            if (Settings.Secure.getInt(context.getContentResolver(), "data_roaming", 0) == 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否开启开发者选项
     * @param context
     * @return
     */
    public static boolean isDevelopmentSettingEnabled(Context context) {
        boolean enabled = false;
        try {
            // Reads the "development_settings_enabled" secure setting. 1 means the developer
            // options are on, and the default is 0.
            enabled = Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * 是否开启触摸浏览
     * @param context
     * @return
     */
    public static boolean isTouchExplorationEnabled(Context context) {
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Reports whether touch exploration is on, and returns false on any exception.
            return am.isTouchExplorationEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 当前网络是否为VPN
     * @param context
     * @return
     */
    public static boolean isVpn(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            // True only when an active network exists and its type is TYPE_VPN. No active network
            // gives false.
            return info != null && info.getType() == ConnectivityManager.TYPE_VPN;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
