/*
 * Static helpers that gather device, app and locale facts for reports and configuration, each
 * reading an Android system service, a Build constant, an asset or a package record when called.
 * Several catch their own exceptions and fall back to an empty string, 0 or null instead of
 * throwing. Channel settings come from an assets properties file that loadProperties reads, trims
 * and wraps in a KeyValueStore on every call. The class holds no fields, so each call repeats its
 * lookup.
 */
package xcrash.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

public class DeviceInfo {

    /**
     * 获取手机分辨率高度
     *
     * @param activity 上下文环境
     * @return 手机分辨率的高度
     */
    public static int getScreenHeight(Activity activity) {
        // Returns 0 for a null activity and -1 when no WindowManager is available; getRealSize
        // gives the full display height in pixels, without subtracting system bars.
        if (activity == null) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getRealSize(point);
        return point.y;
    }

    public static String getProcessName() {
        // Reads the process name from the platform's internal ActivityThread by reflection; any
        // reflective failure or a null name yields an empty string.
        String processName = "";
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Object currentActivityThreadMethod = clazz.getDeclaredMethod("currentActivityThread").invoke(null);
            Object invoke = clazz.getDeclaredMethod("getProcessName").invoke(currentActivityThreadMethod);
            return invoke != null ? invoke.toString() : "";
        } catch (Exception ignored) {

        }

        return processName;
    }


    public static String getAndroidId(Context context) {
        try {
            if (context == null) {
                return "";
            }
            if (context.getContentResolver() == null) {
                return "";
            }
            // Both a null value and the literal "0" are treated as having no ID and become an
            // empty string.
            String aid = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (aid == null) {
                return "";
            }
            if (aid.equals("0")) {
                return "";
            }
            return aid;
        } catch (final Exception ex) {
            return "";
        }
    }

    public static String getChannelConfigValue(Context context, String key) {
        // The properties file is reloaded on each call; an absent key and a key mapped to null
        // both give an empty string.
        KeyValueStore store = createChannelConfig(context);
        if (!store.containsKey(key)) {
            return "";
        }
        if (store.get(key) != null) {
            return store.get(key);
        }
        return "";
    }

    public static String getLogLevelName(String level) {
        String logLevel;
        // Maps the one-letter codes V, D, I, W and E to full names and returns any other value
        // unchanged; a null level throws NullPointerException from the string switch.
        switch (level) {
            case "V":
                logLevel = "Verbose";
                break;
            case "D":
                logLevel = "Debug";
                break;
            case "I":
                logLevel = "Info";
                break;
            case "W":
                logLevel = "Warning";
                break;
            case "E":
                logLevel = "Error";
                break;
            default:
                logLevel = level;
                break;
        }
        return logLevel;
    }

    public static String[] concatArrays(String[] a, String[] b) {
        int aLen = a.length;
        int bLen = b.length;
        // The result holds a followed by b, e.g. lengths 2 and 3 give 5 slots with b starting at
        // index 2; a null array throws.
        String[] c = new String[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);
        return c;
    }

    /**
     * 获得手机分辨率宽度
     *
     * @param activity 上下文环境
     * @return 手机分辨率的宽度
     */
    public static int getScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // Same lookup as getScreenHeight, returning the real width instead.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        Point point = new Point();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getRealSize(point);
        return point.x;
    }

    public static String getTimeZoneName() {

        // Short, non-daylight-saving display name of the default time zone, in the default locale.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * 获得应用名称
     *
     * @param context 上下文环境
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = context.getApplicationInfo();
            // getApplicationLabel returns a CharSequence; one that is not a String fails the cast
            // and lands in the catch, giving an empty string.
            return (String) pm.getApplicationLabel(ai);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Map<String, String> loadProperties(Context context, String fileName) {
        try {
            Properties properties = new Properties();

            // The asset is read as UTF-8 and both streams are closed before the entries are
            // copied; an unreadable or absent file returns null rather than an empty map.
            try (InputStream in = context.getAssets().open(fileName);
                 InputStreamReader reader = new InputStreamReader(in, "UTF-8")) {
                properties.load(reader);
            }

            // 去除前后空格
            Map<String, String> map = new HashMap<>();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Keys and values are trimmed; if two keys become equal after trimming, the first
                // one met while iterating the Properties wins.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceTag() {
        return DeviceBuildInfo.getInstance().getIncrementalVersion();
    }

    public static String getCountry(Context context) {
        try {
            // Uses the first locale of the current resource configuration; getLocales needs API
            // 24, and any exception returns an empty string.
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            if (locale == null) {
                return "";
            }
            if (locale.getCountry() == null) {
                return "";
            } else {
                return locale.getCountry();
            }
        } catch (Exception e) {
            return "";
        }


    }

    public static int getMetaDataInt(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                // Bundle.getInt gives 0 for an absent or non-integer key, so 0 covers that case as
                // well as a lookup failure or no metadata at all.
                return appInfo.metaData.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            return model;
        } else {
            return "";
        }

    }

    public static String getScreenSize(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            // getMetrics reports the current display area, which can be smaller than the
            // getRealSize result; the text reads width X height, e.g. 1080X2340.
            display.getMetrics(dm);
            return dm.widthPixels + "X" + dm.heightPixels;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppIdentifier(Context context) {
        return AppInfo.getAppIdentifier(context);
    }

    //获取配置
    public static KeyValueStore createChannelConfig(Context context) {


        // loadProperties returns null when the asset cannot be read, and that null is passed to
        // KeyValueStore as it is.
        return new KeyValueStore(loadProperties(context, "taldalia_channel_config.properties"));
    }

    /**
     * 获得应用版本名称
     *
     * @param context 上下文环境
     * @return 应用的版本名称
     */
    public static String getVersionName(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                // Only NameNotFoundException is caught; a null versionName is returned as it is.
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                return pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }

        } else {
            return "";
        }
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched; the result is true when its top activity belongs to this
        // app's package, and false when no task is returned.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) return false;
        ComponentName topActivity = tasks.get(0).topActivity;
        String topActivityPackageName = topActivity.getPackageName();
        return !TextUtils.isEmpty(topActivityPackageName) && topActivityPackageName.equals(context.getPackageName());
    }

}
