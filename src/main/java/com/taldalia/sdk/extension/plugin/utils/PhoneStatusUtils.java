/*
 * Gathers device and network facts for the SDK and keeps small values in app-private
 * SharedPreferences. The identifier helpers catch their exceptions and return an empty string
 * instead. createIMEI builds "Sy" plus 15 random digits that end in a check digit. Three
 * preference files are used: "AdParamsCache" for the active-device flag, "RedialCache" for a JSON
 * list of RedialCache objects, and FILE_NAME for typed key-value pairs that setParam writes and
 * getParam reads. The two static SharedPreferences fields are opened lazily with whatever Context
 * arrives first and then reused.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.sdk.extension.plugin.bean.RedialCache;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 *  获取手机状态相关参数
 *
 */
public class PhoneStatusUtils {

    /**
     * 连接错误
     */
    public static final int NETWORK_NONE = 0;
    /**
     * 移动网络
     */
    public static final int NETWORK_MOBILE = 0;
    /**
     * wifi
     */
    public static final int NETWORK_WIFI = 1;
    /**
     * 2G
     */
    public static final int NETWORK_2G = 2;
    /**
     * 3G
     */
    public static final int NETWORK_3G = 3;
    /**
     * 4G
     */
    public static final int NETWORK_4G = 4;
    private static String TAG = "TaldaLiaSDK";
    // 用于标识本地参数的存储
    public static final String FILE_NAME = "lanjingling";
    /**
     * Opened lazily by storeParamsToCache or getParamsFromeCache, whichever runs first, and then
     * shared by both for the life of the process.
     */
    private static SharedPreferences redialPrefs;
    /**
     * The same lazy, shared handle, for the "AdParamsCache" file used by the two active-flag
     * methods.
     */
    private static SharedPreferences adParamsPrefs;



    /**
     * 获取IMEI
     *
     * @return 获取失败或系统版本不支持时返回 ""，否则返回设备号
     */
    public static final String getIMEI(Context context) {
        try {
            Log.d("TaldaLiaExtraProxy","LeLanSDK MobileInfoUtil getIMEI");
            // From API 29 upward this returns "" without asking the TelephonyManager. Below that,
            // API 26 and later use getImei and older versions use getDeviceId.
            if (Build.VERSION.SDK_INT < 29){
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return  telephonyManager.getImei();
                    }else {
                        return  telephonyManager.getDeviceId();
                    }
                }else {
                    return "";
                }
            }else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取Android ID
     */
    public static final String getAndroidId(Context context) {
        // Returns whatever the resolver holds, possibly null; no fallback is applied.
        String androidId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static void storeActiveDeviceFlag(Context context) {
        if (adParamsPrefs == null) {
            adParamsPrefs = context.getSharedPreferences("AdParamsCache",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = adParamsPrefs.edit();

        // The flag is stored as the literal "yes"; until this has run once, getActiveDeviceFlag
        // returns "".
        editor.putString("activeFlag", "yes");
        // commit writes synchronously, so the flag is on disk before this method returns.
        editor.commit();
    }

    public static String getActiveDeviceFlag(Context context) {
        if (adParamsPrefs == null) {
            adParamsPrefs = context.getSharedPreferences("AdParamsCache",
                    Context.MODE_PRIVATE);
        }

        return adParamsPrefs.getString("activeFlag", "");
    }

// 存map
public static String mapToGSON(Map<String, String> map) {
    Gson gson = new Gson();
    // Produces a JSON object string; gsonToMap turns it back into a map.
    String strJson = gson.toJson(map);
    return strJson;
}

    // GSON 转 map
    public static Map<String, String> gsonToMap(String gsonString) {
        Map<String, String> infoMap = new HashMap<String, String>();

        Gson gson = new Gson();
        // The TypeToken keeps the Map<String, String> type so Gson builds string values; Gson's
        // result replaces the HashMap created above.
        infoMap = gson.fromJson(gsonString, new TypeToken<Map<String, String>>() {
        }.getType());
        return infoMap;
    }
    /**
     * 保存参数到缓存
     */
    public static void storeParamsToCache(Context context, List<RedialCache> mList) {
        if (redialPrefs == null) {
            redialPrefs = context.getSharedPreferences("RedialCache",
                    Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = redialPrefs.edit();

        Gson gson = new Gson();
        // The whole list is stored as one JSON array under the key "RedialCache" and replaces any
        // earlier list, so callers must pass the full set each time.
        String strJson = gson.toJson(mList);

        editor.putString("RedialCache", strJson);
        editor.commit();
    }

    /**
     * 从缓存读取参数
     */
    public static List<RedialCache> getParamsFromeCache(Context context) {
        List<RedialCache> mList = new ArrayList<RedialCache>();
        if (redialPrefs == null) {
            redialPrefs = context.getSharedPreferences("RedialCache",
                    Context.MODE_PRIVATE);
        }

        Gson gson = new Gson();
        String strJson = redialPrefs.getString("RedialCache", "");

        // When nothing has been stored yet, the empty ArrayList is returned rather than null.
        if (strJson.equals("")) {
            return mList;
        }

        // The TypeToken makes Gson build RedialCache elements instead of generic maps.
        mList = gson.fromJson(strJson, new TypeToken<List<RedialCache>>() {
        }.getType());
        return mList;
    }

    /**
     * 获取网络状态
     *
     * @return NETWORK_NONE/NETWORK_WIFI/NETWORK_2G/NETWORK_3G/NETWORK_4G
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkState(Context context) {

        int stateCode = NETWORK_NONE;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // When there is no active network, or it is not available, the method falls through and
        // returns NETWORK_NONE (0).
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null) {
                State wifiState = wifiNetInfo.getState();
                if (wifiState != null) {
                    // Wi-Fi takes priority: a Wi-Fi network that is connected or still connecting
                    // returns NETWORK_WIFI (1) without looking at the mobile radio type.
                    if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
                        stateCode = NETWORK_WIFI;
                        return stateCode;
                    }
                }
            }
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int networkType;
            // getNetworkType can throw SecurityException without permission; that case is mapped
            // to NETWORK_TYPE_UNKNOWN, which the default branch turns into NETWORK_NONE.
            try {
                networkType = tm.getNetworkType();
            } catch (SecurityException e) {
                networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }
            // Maps the radio type to a generation code. For example, NETWORK_TYPE_HSPA gives
            // NETWORK_3G (3) and LTE gives NETWORK_4G (4); any type not listed gives NETWORK_NONE
            // (0).
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    stateCode = NETWORK_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    stateCode = NETWORK_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    stateCode = NETWORK_4G;
                    break;
                default:
                    stateCode = NETWORK_NONE;
                    break;
            }
        }
        return stateCode;
    }

    /**
     * 存储参数方法
     */
    public static void setParam(Context context, String describe, Object parameter) {
        // 反射取出目标对象主类名
        String simpleName = "String";
        // A null parameter is treated as a String, so putString stores null under the key. The
        // branch is chosen by the simple name of the runtime class; a type matching no branch
        // writes nothing, though commit still runs.
        if (parameter != null)
            simpleName = parameter.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // 判断存入哪种类型参数
        if ("String".equals(simpleName))
            editor.putString(describe, (String) parameter);
        else if ("Integer".equals(simpleName) || "int".equals(simpleName))
            editor.putInt(describe, (Integer) parameter);
        else if ("Boolean".equals(simpleName) || "boolean".equals(simpleName))
            editor.putBoolean(describe, (Boolean) parameter);
        else if ("Float".equals(simpleName) || "float".equals(simpleName))
            editor.putFloat(describe, (Float) parameter);
        else if ("Long".equals(simpleName) || "long".equals(simpleName))
            editor.putLong(describe, (Long) parameter);

        editor.commit();
    }

    /**
     * 获取参数方法
     */
    public static Object getParam(Context context, String describe, Object object) {
        // 反射取出目标对象主类名
        String simpleName = "String";
        // The runtime type of the default value picks both the getter and the default. A null
        // default reads a String, and an unmatched type returns null without reading anything.
        if (object != null)
            simpleName = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // 依需求取出对应的类型
        if ("String".equals(simpleName))
            return sp.getString(describe, (String) object);
        else if ("Integer".equals(simpleName) || "int".equals(simpleName))
            return sp.getInt(describe, (Integer) object);
        else if ("Boolean".equals(simpleName) || "boolean".equals(simpleName))
            return sp.getBoolean(describe, (Boolean) object);
        else if ("Float".equals(simpleName) || "float".equals(simpleName))
            return sp.getFloat(describe, (Float) object);
        else if ("Long".equals(simpleName) || "long".equals(simpleName))
            return sp.getLong(describe, (Long) object);

        return null;
    }

    /**
     * Falls back to "unknow" when RELEASE is null.
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE != null ? android.os.Build.VERSION.RELEASE
                : "unknow";
    }

    public static String createIMEI() {
        Random random = new Random();
        String oriImei = "";
        // Each part lies in 1000000..9999999, so both have exactly seven digits and oriImei always
        // has 14.
        int i = random.nextInt(9000000) + 1000000;
        int j = random.nextInt(9000000) + 1000000;
        oriImei += i;
        oriImei += j;
        char[] baseChar = oriImei.toCharArray();
        int chkCode = 0;
        int a = 0;
        int b = 0;
        // Digits at even indexes (0, 2, ...) are added as they are; digits at odd indexes are
        // doubled and the two digits of the product are summed. Example: "10000001000000" has a 1
        // at index 0 (a=1) and a 1 at index 7 (doubled to 2, so b=2). That makes a+b=3, and the
        // check digit is 10-3=7.
        for (int h = 0; h < baseChar.length; h++) {
            int curr = Integer.parseInt(baseChar[h] + "");
            if (h % 2 == 0) {
                a += curr;
            } else {
                int o = curr * 2;
                int lo = o / 10;
                int hi = o % 10;
                b += (lo + hi);
            }
        }
        int c = (a + b) % 10;
        // When the sum is already a multiple of 10, the check digit stays 0.
        if (c != 0) {
            chkCode = 10 - c;
        }
        // For the example above the result is "Sy100000010000007": the prefix, 14 digits, then the
        // check digit.
        return "Sy" + oriImei + chkCode;
    }

    public static String getHardwareModel() {
        String model = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            while (true) {
                String line = br.readLine();
                if (line == null)
                    break;
                // Splits on a colon followed by whitespace, so "Hardware\t: X" gives "Hardware\t",
                // which is trimmed and lowercased before the compare, and "X".
                String[] kv = line.split(":\\s+");
                if (kv.length >= 2 && kv[0].trim().toLowerCase().equals("hardware")) {
                    // Only the first matching line is used.
                    model = kv[1];
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty result, from having no Hardware line or from an IOException, falls back to
        // Build.HARDWARE.
        return TextUtils.isEmpty(model) ? android.os.Build.HARDWARE : model;
    }
}
