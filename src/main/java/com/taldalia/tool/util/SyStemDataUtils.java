/*
 * Reads hardware identity on Android: model and brand from `Build`, the hardware name from the CPU
 * info file, and the MAC address in three separate ways. The MAC methods are instance methods on a
 * lazily created singleton from `getInstance`. `getMac` and `getMacFromHardware` depend on
 * `getLocalIntelAddress` picking an interface by its address. `getMacDefault` asks the Wi-Fi
 * service instead, and `getMacAddress` reads the wlan0 address file through a shell command.
 */
package com.taldalia.tool.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 获取唯一标识
 */
public class SyStemDataUtils {

    /**
     * 类名
     */
    private static final String TAG = "SyStemDataUtil";

    private static SyStemDataUtils syStemDataUtils = null;

    private SyStemDataUtils() {

    }

    // 获取手机型号
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    // 获取手机品牌
    public static String getDeviceBrand() {
        // `PackageInfoUtils` matches this value case-insensitively to pick a brand's app store
        // package.
        return android.os.Build.BRAND;
    }

    // 获取系统硬件信息
    public static String getHardwareModel() {
        String hardModel = "";
        BufferedReader br = null;
        try {
             br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String temp;
            while ((temp = br.readLine()) != null) {
                // Splits on a colon followed by whitespace. Example: "Hardware\t: abc" gives the
                // key "Hardware\t", which trims and lower-cases to "hardware", and the value
                // "abc". Lines without that separator are skipped.
                String[] array = temp.split(":\\s+");
                if (array.length >= 2) {
                    if (array[0].trim().toLowerCase().equals("hardware")) {
                        hardModel = array[1];
                        break;
                    }
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Falls back to `Build.HARDWARE` when the file has no hardware line or could not be read.
        if (TextUtils.isEmpty(hardModel)) {
            hardModel = Build.HARDWARE;
        }
        return hardModel;
    }

    private InetAddress getLocalIntelAddress() {
        Enumeration<NetworkInterface> enumeration = null;
        try {
            enumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        InetAddress inetAddress = null;
        // Returns the first address that is not loopback and whose text has no colon, which
        // excludes IPv6 forms. Rejected candidates are reset to null so the outer loop can tell
        // whether this interface produced a match; if none does, the result is null.
        while (enumeration.hasMoreElements()) {
            NetworkInterface nif = enumeration.nextElement();
            Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
            while (inetAddresses.hasMoreElements()) {
                inetAddress = inetAddresses.nextElement();
                if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":") == -1) {
                    break;
                } else {
                    inetAddress = null;
                }
            }
            if (inetAddress != null) {
                break;
            }
        }
        return inetAddress;
    }

    /**
     * Double-checked creation: the unsynchronized test skips locking once the instance exists, and
     * the inner test prevents two threads from both constructing it.
     */
    public static SyStemDataUtils getInstance() {
        if (null == syStemDataUtils) {
            synchronized (SyStemDataUtils.class) {
                if (null == syStemDataUtils) {
                    syStemDataUtils = new SyStemDataUtils();
                }
            }
        }
        return syStemDataUtils;
    }

    public  String getMac(Context context) {
        String macSerial = getMacFromHardware();
        // Converts the null from a failed hardware lookup into "" for the caller.
        if (null == macSerial) {
            return "";
        }else return macSerial;
    }

    /**
     * 使用wifimanager获取mac地址
     *
     * @param context
     */
    public String getMacDefault(Context context) {
        // A null context gives "". A failed or null connection info gives null, so callers must
        // handle both.
        if (context == null) {
            return "";
        }
        String mac = "";
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Uppercases with a fixed English locale so hex letters do not change under
            // locale-specific case rules.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }


    /**
     * 根据IP地址获取MAC地址
     */
    public  String getMacFromHardware() {
        try {
            byte[] mac;
            // Any exception, including a null address from the interface search or a missing
            // hardware address, ends in the catch and yields null.
            NetworkInterface ne = NetworkInterface.getByInetAddress(getLocalIntelAddress());
            mac = ne.getHardwareAddress();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                String s = Integer.toHexString(mac[i] & 0xFF);
                // Each byte is masked to 0–255 and rendered in hex, with single digits prefixed by
                // "0". Example: bytes 0x0A and 0xFF give "0a:ff", uppercased to "0A:FF".
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            return sb.toString().toUpperCase();
        } catch (Exception ignored) {
        }
        return null;
    }


    public String getMacAddress(){
        String str = "";
        String macSerial = null;
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // Only the first line of the command's output is used, trimmed. No output or an
            // IOException leaves the result null.
            while (str != null) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

}
