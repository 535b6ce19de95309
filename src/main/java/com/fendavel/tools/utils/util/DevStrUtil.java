package com.fendavel.tools.utils.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.fendavel.tools.ApplicationInformationUtils;
import com.fendavel.tools.deviceStr.DeviceIdAsyncMapCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Device fields for the device fingerprint request.
 */
public class DevStrUtil {

    /**
     * Collects the device ids on a background thread and always answers once: the map, or the
     * error that stopped it.
     */
    public static void dealAsyncDeviceInfos(final Context context, final DeviceIdAsyncMapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                try {
                    ApplicationInformationUtils info = ApplicationInformationUtils.getInstance();
                    map.put("android_id", info.getAndroidId(context));
                    map.put("oaid", info.getOaid() == null ? "" : info.getOaid());
                    map.put("gaid", info.getGaid() == null ? "" : info.getGaid());
                } catch (Throwable e) {
                    callback.onError(String.valueOf(e));
                    return;
                }
                callback.onSuccess(map);
            }
        }).start();
    }

    /** Battery level in percent, -1 when unknown. */
    public static int batteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** The device's area: its locale's country. */
    public static String getAddress(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static String getSystemStartupTime() {
        long start = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(start));
    }

    public static String getInputList(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        StringBuilder sb = new StringBuilder();
        if (imm != null) {
            for (InputMethodInfo info : imm.getInputMethodList()) {
                if (sb.length() > 0) sb.append(",");
                sb.append(info.getPackageName());
            }
        }
        return sb.toString();
    }

    public static int getSystemBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static int getMaxBrightness(Context context) {
        int id = context.getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
        return id > 0 ? context.getResources().getInteger(id) : 255;
    }

    public static String getConnectWifiSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }
}
