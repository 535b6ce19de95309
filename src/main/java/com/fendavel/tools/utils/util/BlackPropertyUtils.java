/*
 * Decides whether the app is running on an emulator, a cloud or virtual phone, a rooted or hooked
 * system, a remotely controlled device, or a particular board vendor's hardware. It reads system
 * properties through reflection, Build fields, secure and global settings, running services,
 * installed packages and marker files. isBlackDevice ORs five public category checks, and each
 * category ORs its own private probes. Every check short-circuits on the first hit. Failures are
 * caught and logged and count as "not detected". No state is kept between calls, so the checks can
 * be called in any order.
 */
package com.fendavel.tools.utils.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

public class BlackPropertyUtils {
    private static final String TAG = "BlackPropertyUtils";

    /**
     * 判断是否为黑产设备
     */
    public static boolean isBlackDevice(Context context) {
        // A missing context gives false instead of throwing, because most probes below need it for
        // settings, the activity manager or the package manager.
        if (context == null) {
            Log.w(TAG, "Context is null");
            return false;
        }
        try {
            // The categories run left to right and stop at the first true. isMainboardDevice and
            // isModifiedDevice have no catch of their own, so an exception from them ends up here
            // and the whole result becomes false.
            return isFarmDevice(context)
                    || isGroupControlDevice(context)
                    || isMainboardDevice(context)
                    || isModifiedDevice(context)
                    || isCloudPhone(context);
        } catch (Exception e) {
            Log.e(TAG, "isBlackDevice error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 1. 是否为矿场设备
     * 判断依据：模拟器占多窗口、开启模拟位置信息（虚假GPS）等
     */
    public static boolean isFarmDevice(Context context) {
        if (context == null) return false;
        // The probes run in the listed order and the first positive one returns at once.
        try {
            // 检测模拟器特征
            if (checkEmulatorProperties(context)) return true;

            // 检测构建属性
            if (checkEmulatorBuildProps(context)) return true;

            // 检测多窗口环境
            if (checkMultipleAppProperties(context)) return true;

            // 检测虚假GPS
            if (checkMockLocationEnabled(context)) return true;

            // 检测模拟器文件
            if (checkEmulatorFiles(context)) return true;

        } catch (Exception e) {
            // An exception in any probe skips the probes after it, and the method reports false.
            Log.e(TAG, "isFarmDevice error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 2. 是否为设备群控
     * 判断依据：设备群控类型常用工具效验
     */
    public static boolean isGroupControlDevice(Context context) {
        if (context == null) return false;
        // The VNC and screen-mirror probes also catch internally, so an exception from them is
        // logged there and the scan goes on to the next probe.
        try {
            // 检测VNC服务
            if (checkVNCService(context)) return true;

            // 检测远程控制工具
            if (checkRemoteControlApps(context)) return true;

            // 检测异常触摸事件
            if (checkAbnormalTouchEvents(context)) return true;

            // 检测屏幕镜像工具
            if (checkScreenMirrorApps(context)) return true;

        } catch (Exception e) {
            Log.e(TAG, "isGroupControlDevice error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 3. 是否为主板厂商设备
     * 判断依据：构建属性、硬件特征和ADB状态等
     */
    public static boolean isMainboardDevice(Context context) {
        // 检测特定主板厂商属性
        if (checkMainboardProperties(context)) return true;

        // 检测异常硬件特征
        if (checkUnusualHardware(context)) return true;

        // 检测ADB状态
        if (checkAdbState(context)) return true;

        // Reached only when all three probes are negative. Exceptions from the probes are not
        // caught here and propagate to the caller.
        return false;
    }

    /**
     * 4. 是否为篡改设备
     * 判断依据：Xposed框架、Magisk、系统属性修改和Root权限等
     */
    public static boolean isModifiedDevice(Context context) {
        // 检测Xposed框架
        if (checkXposedFramework()) return true;

        // 检测Magisk
        if (checkMagiskExistence()) return true;

        // 检测系统属性修改
        if (checkModifiedSystemProperties(context)) return true;

        // 检测Root权限
        if (checkRootPermission(context)) return true;

        // Reached only when all four probes are negative. As in isMainboardDevice, exceptions go
        // to the caller.
        return false;
    }

    /**
     * 5. 是否为云手机
     * 判断依据：云机软件效验，如传传，多多，云手机等
     */
    public static boolean isCloudPhone(Context context) {
        if (context == null) return false;

        // The probes run in order: property values, then virtualization properties, then running
        // services and packages. The first hit returns true.
        try {
            // 检测云手机特征属性
            if (checkCloudPhoneProperties(context)) return true;

            // 检测虚拟化环境
            if (checkVirtualizationEnv(context)) return true;

            // 检测云服务相关进程和应用
            if (checkCloudService(context)) return true;

        } catch (Exception e) {
            Log.e(TAG, "isCloudPhone error: " + e.getMessage());
        }
        return false;
    }
    /**
     * 检测模拟器特征
     */
    private static boolean checkEmulatorProperties(Context context) {
        // Each property is read with an empty default, so unset properties are skipped by the
        // emptiness check below.
        String[] properties = {
                "ro.hardware", "ro.product.model", "ro.product.manufacturer",
                "ro.product.device", "ro.product.cpu.abi", "ro.bootloader",
                "ro.bootmode", "ro.kernel.qemu", "ro.secure"
        };

        for (String prop : properties) {
            try {
                String value = getSystemProperty(prop, "");
                if (!TextUtils.isEmpty(value)) {
                    // The match is a case-sensitive substring test on the raw value. For example,
                    // "sdk_gphone_x86" matches "sdk", but "SDK" would not.
                    if (value.contains("generic") ||
                            value.contains("sdk") ||
                            value.contains("emulator") ||
                            value.contains("android_sdk")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "checkEmulatorProperties error: " + e.getMessage());
                // The first exception stops the whole scan rather than only skipping one property,
                // so the remaining properties are never read.
                break;
            }
        }
        return false;
    }

    /**
     * 检测构建特征
     */
    private static boolean checkEmulatorBuildProps(Context context) {
        try {
            String fingerprint = Build.FINGERPRINT;
            String product = Build.PRODUCT;
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            String device = Build.DEVICE;
            String model = Build.MODEL;
            String hardware = Build.HARDWARE;

            // Each non-null Build field is searched for every substring, ignoring case. For
            // example, a product "sdk_gphone_x86" matches both "sdk" and "x86".
            String[] emulatorFeatures = {
                    "generic", "unknown", "emulator", "sdk", "genymotion",
                    "x86", "nox", "bluestacks"
            };

            // Fields are checked in this order, and a null field is skipped instead of failing the
            // scan.
            String[] buildProps = {fingerprint, product, manufacturer, brand, device, model, hardware};

            for (String prop : buildProps) {
                if (prop != null) {
                    for (String feature : emulatorFeatures) {
                        // Only the Build value is lowercased; the features are already lowercase,
                        // so the test ignores case.
                        if (prop.toLowerCase().contains(feature)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkEmulatorBuildProps error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测多应用环境
     */
    private static boolean checkMultipleAppProperties(Context context) {
        String[] multiAppPackages = {
                "com.excelliance.dualaid",
                "com.lbe.parallel",
                "com.qihoo.magic",
                "com.zhiliao.mult"
        };

        // Any single installed package from the list is enough for a positive result.
        for (String pkg : multiAppPackages) {
            if (isPackageInstalled(context, pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测模拟位置信息
     */
    private static boolean checkMockLocationEnabled(Context context) {
        try {
            // This overload has no default, so it throws when the setting is absent. The catch
            // below turns that into false.
            int mockLocation = Settings.Secure.getInt(
                    context.getContentResolver(),
                    Settings.Secure.ALLOW_MOCK_LOCATION
            );
            // Any non-zero value counts as enabled, not only 1.
            return mockLocation != 0;
        } catch (Exception e) {
            // 无法读取时视为未开启
        }
        return false;
    }

    /**
     * 检测模拟器文件
     */
    private static boolean checkEmulatorFiles(Context context) {
        String[] emulatorFiles = {
                "/system/lib/libc_malloc_debug_qemu.so",
                "/sys/qemu_trace",
                "/system/bin/qemu-props",
                "/dev/socket/qemud",
                "/dev/qemu_pipe"
        };

        // A path is only tested for existence. Any one existing file, device node or socket path
        // is enough.
        for (String filePath : emulatorFiles) {
            File file = new File(filePath);
            if (file.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测VNC服务
     */
    private static boolean checkVNCService(Context context) {
        try {
            // The activity manager supplies the list of running services. A null manager or a null
            // list ends the probe as negative.
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return false;

            List<ActivityManager.RunningServiceInfo> services =
                    am.getRunningServices(Integer.MAX_VALUE);
            if (services == null) return false;

            for (ActivityManager.RunningServiceInfo service : services) {
                // Entries, component names or class names that are null are skipped individually
                // instead of aborting the loop.
                if (service != null &&
                        service.service != null &&
                        service.service.getClassName() != null) {
                    String className = service.service.getClassName().toLowerCase();
                    // The substring may appear anywhere in the lowercased class name, for example
                    // "com.x.VncServer" becomes "com.x.vncserver" and matches.
                    if (className.contains("vnc")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkVNCService error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测远程控制工具
     */
    private static boolean checkRemoteControlApps(Context context) {
        String[] remoteApps = {
                "com.teamviewer", "com.anydesk.anydeskandroid",
                "com.sand.airdroid"
        };

        // Any installed package in the list means remote control tooling is present.
        for (String app : remoteApps) {
            if (isPackageInstalled(context, app)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测异常触摸事件
     */
    private static boolean checkAbnormalTouchEvents(Context context) {
        if (context == null) return false;

        try {
            // The five slots are meant as timestamps of consecutive touches. The loop compares the
            // gaps between neighbouring slots.
            final long[] touchTimes = new long[5];

            long lastTime = 0;
            int abnormalCount = 0;

            for (int i = 0; i < touchTimes.length - 1; i++) {
                long timeDiff = touchTimes[i + 1] - touchTimes[i];
                // A gap counts as abnormal when it equals the previous non-zero gap. Times 0, 100,
                // 200, 300, 400 give gaps 100, 100, 100, 100, so three repeats are counted and the
                // method returns true.
                if (timeDiff == lastTime && lastTime != 0) {
                    abnormalCount++;
                }
                lastTime = timeDiff;
            }

            // Three repeats out of the four possible gaps are needed, so almost perfectly regular
            // timing is required.
            if (abnormalCount >= 3) {
                return true;
            }

            // The two arrays are read in pairs as the X and Y coordinates of the same five
            // touches.
            final float[] touchX = new float[5];
            final float[] touchY = new float[5];

            float lastDistance = 0;
            abnormalCount = 0;

            for (int i = 0; i < touchX.length - 1; i++) {
                float dx = touchX[i + 1] - touchX[i];
                float dy = touchY[i + 1] - touchY[i];
                // The Euclidean step length between neighbouring points; for dx 3 and dy 4 this
                // gives 5.
                float distance = (float) Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));

                // A step counts as abnormal when its length is within 1.0 of the previous non-zero
                // step. Steps of 5.0, 5.4, 5.2 and 5.1 give three matches and a positive result.
                if (Math.abs(distance - lastDistance) < 1.0f && lastDistance != 0) {
                    abnormalCount++;
                }
                lastDistance = distance;
            }

            return abnormalCount >= 3;

        } catch (Exception e) {
            Log.e(TAG, "checkAbnormalTouchEvents error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测屏幕镜像工具
     */
    private static boolean checkScreenMirrorApps(Context context) {
        if (context == null) return false;

        try {
            String[] mirrorApps = {
                    "com.koushikdutta.vysor",
                    "com.clockworkmod.tether",
                    "com.supreme.admirals",
                    "com.tencent.scrcpy",
                    "com.genymobile.scrcpy",
                    "jp.co.mixi.scrcpy",
                    "com.screen.mirror.cast",
                    "com.waxrain.airscreen",
                    "com.koushikdutta.rommanager"
            };

            // The first installed mirroring or tethering package found returns true.
            for (String app : mirrorApps) {
                if (isPackageInstalled(context, app)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkScreenMirrorApps error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测特定主板属性
     */
    private static boolean checkMainboardProperties(Context context) {
        // Build values are lowercased so the substring tests ignore case.
        String brand = Build.BRAND.toLowerCase();
        String model = Build.MODEL.toLowerCase();
        String manufacturer = Build.MANUFACTURER.toLowerCase();

        // The "rk" test on the model matches those two letters anywhere in the model string, not
        // only at its start.
        return brand.contains("rockchip") ||
                model.contains("rk") ||
                manufacturer.contains("rockchip");
    }

    /**
     * 检测异常硬件
     */
    private static boolean checkUnusualHardware(Context context) {
        // Both properties default to empty, which never contains "rk". Unlike the Build checks,
        // this test is case-sensitive.
        String hardware = getSystemProperty("ro.hardware", "");
        String board = getSystemProperty("ro.product.board", "");

        return hardware.contains("rk") || board.contains("rk");
    }

    /**
     * 检测ADB状态
     */
    private static boolean checkAdbState(Context context) {
        try {
            // The default 0 makes an absent setting count as disabled. Only the exact value 1 is
            // treated as enabled.
            int adbEnabled = Settings.Global.getInt(
                    context.getContentResolver(),
                    Settings.Global.ADB_ENABLED,
                    0
            );
            return adbEnabled == 1;
        } catch (Exception e) {
            Log.e(TAG, "checkAdbState error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测Xposed框架
     */
    private static boolean checkXposedFramework() {
        try {
            // Probes for the named class through the system class loader. When the class is
            // absent, loadClass throws and the catch gives false.
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            if (classLoader != null) {
                Class<?> xposedHelpers = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
                return xposedHelpers != null;
            }
        } catch (Exception e) {
            // Xposed框架不存在
        }
        return false;
    }

    /**
     * 检测Magisk
     */
    private static boolean checkMagiskExistence() {
        // Existence of either path is enough. No content is read.
        return new File("/sbin/.magisk").exists() ||
                new File("/system/xbin/su").exists();
    }

    /**
     * 检测系统属性修改
     */
    private static boolean checkModifiedSystemProperties(Context context) {
        String[] importantProps = {
                "ro.debuggable",
                "ro.secure",
                "ro.build.type",
                "ro.build.tags"
        };

        // A property flags the device when it equals "1" ("0" for ro.secure) or "eng" exactly, or
        // contains "test-keys" or "dev-keys". Matching is case-sensitive.
        for (String prop : importantProps) {
            try {
                String value = getSystemProperty(prop, "");
                if (value.contains("test-keys") ||
                        value.contains("dev-keys") ||
                        value.equals("ro.secure".equals(prop) ? "0" : "1") ||
                        value.equals("eng")) {
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "checkModifiedSystemProperties error: " + e.getMessage());
                // As in the emulator property scan, the first exception stops checking the
                // remaining properties.
                break;
            }
        }
        return false;
    }

    /**
     * 检测Root权限
     */
    private static boolean checkRootPermission(Context context) {
        // Root is reported when any one of three probes hits: marker files first, then known
        // packages, then the Build tags.
        return checkRootFiles() || checkRootPackages(context) || checkTestKeys();
    }

    /**
     * 检测Root文件
     */
    private static boolean checkRootFiles() {
        try {
            String[] rootFiles = {
                    "/system/app/Superuser.apk",
                    "/system/xbin/daemonsu",
                    "/system/etc/init.d/99SuperSUDaemon",
                    "/system/bin/.ext/.su",
                    "/system/etc/.has_su_daemon",
                    "/system/etc/.installed_su_daemon",
                    "/dev/com.koushikdutta.superuser.daemon/"
            };

            // Every listed path is tested for existence. The last entry is a directory path and
            // counts as present just like a file.
            for (String path : rootFiles) {
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkRootFiles error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测Root相关包
     */
    private static boolean checkRootPackages(Context context) {
        String[] rootPackages = {
                "eu.chainfire.supersu",
                "com.noshufou.android.su",
                "com.koushikdutta.superuser",
                "com.thirdparty.superuser"
        };

        // Any one installed package from the list is enough.
        for (String pkg : rootPackages) {
            if (isPackageInstalled(context, pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测测试密钥
     */
    private static boolean checkTestKeys() {
        try {
            String tags = Build.TAGS;
            // A null tag string counts as no test keys. The match is a case-sensitive substring
            // test.
            return tags != null && tags.contains("test-keys");
        } catch (Exception e) {
            Log.e(TAG, "checkTestKeys error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测云手机特征属性
     */
    private static boolean checkCloudPhoneProperties(Context context) {
        try {
            // Each property defaults to empty. A non-empty value is lowercased before the keyword
            // tests below.
            String[] cloudProperties = {
                    "ro.product.cloud", "ro.cloud.version", "ro.virtualization",
                    "ro.cloud.type", "ro.product.virtual",
                    "ro.duoduo.cloud",    // 多多云手机
                    "ro.chuanchuan.cloud", // 传传云手机
                    "ro.hongshouzhi.cloud", // 红手指
                    "ro.yunos.cloud",     // 云OS
                    "ro.product.cloud.version",
                    "ro.build.cloud.type",
                    "ro.cloud.manufacturer",
                    "ro.cloud.platform",
                    "ro.cloud.device",
                    "ro.virtual.platform",
                    "ro.product.device.cloud"
            };

            for (String prop : cloudProperties) {
                String value = getSystemProperty(prop, "");
                if (!TextUtils.isEmpty(value)) {
                    value = value.toLowerCase();
                    // These keywords are tested on the property values, not on the property names.
                    if (value.contains("cloud") ||
                            value.contains("virtual") ||
                            value.contains("duoduo") ||
                            value.contains("chuanchuan") ||
                            value.contains("hongshouzhi") ||
                            value.contains("yunos")) {
                        return true;
                    }
                }
            }

            // 检查厂商特定属性
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            String model = Build.MODEL.toLowerCase();
            String brand = Build.BRAND.toLowerCase();
            // A fallback used only when no property matched: manufacturer, model or brand
            // containing "cloud" or "virtual" after lowercasing, for example a model "CloudPhone
            // X", gives a positive result.
            if (manufacturer.contains("cloud") ||
                    manufacturer.contains("virtual") ||
                    model.contains("cloud") ||
                    model.contains("virtual") ||
                    brand.contains("cloud") ||
                    brand.contains("virtual")) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "checkCloudPhoneProperties error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测虚拟化环境
     */
    private static boolean checkVirtualizationEnv(Context context) {
        try {
            String[] virtualizationProps = {
                    "ro.hardware.virtual",
                    "ro.kernel.virtual",
                    "ro.virtualization.type"
            };

            // Values are not lowercased here, so "true" or "virtual" must appear in lowercase to
            // match.
            for (String prop : virtualizationProps) {
                String value = getSystemProperty(prop, "");
                if (!TextUtils.isEmpty(value) &&
                        (value.contains("true") || value.contains("virtual"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkVirtualizationEnv error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 检测云服务相关进程和应用
     */
    private static boolean checkCloudService(Context context) {
        if (context == null) return false;

        try {
            // 检测云服务进程
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return false;

            // Same service listing as the VNC probe. A null manager or list ends the probe as
            // negative before the package check runs.
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services == null) return false;

            String[] cloudServices = new String[]{
                    "cloud_service", "virtual_service", "remote_service",
                    "duoduo.cloud", "chuanchuan.cloud", "hongshouzhi.cloud",
                    "cloud.platform", "cloud.service", "virtual.platform",
                    "virtualapp", "cloudphone"
            };

            for (ActivityManager.RunningServiceInfo service : services) {
                if (service != null && service.service != null) {
                    // The class name is lowercased and then compared against every marker. For
                    // example, "com.a.CloudPhoneService" matches "cloudphone".
                    String className = service.service.getClassName().toLowerCase();
                    if (!TextUtils.isEmpty(className)) {
                        for (String cloud : cloudServices) {
                            if (!TextUtils.isEmpty(cloud) && className.contains(cloud)) {
                                return true;
                            }
                        }
                    }
                }
            }

            // 检测云服务应用
            String[] cloudFiles = new String[]{
                    "com.duoduo.cloud",
                    "com.chuanchuan.cloud",
                    "com.hongshouzhi.cloud",
                    "com.cloud.platform",
                    "com.virtual.platform",
                    "com.cloud.service"
            };

            // Reached only when no running service matched. Any installed package from this list
            // then gives a positive result.
            for (String pkg : cloudFiles) {
                if (isPackageInstalled(context, pkg)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "checkCloudService error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 通过反射获取系统属性
     */
    private static String getSystemProperty(String key, String defaultValue) {
        // An empty or null key returns the default without any reflective lookup.
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            // SystemProperties is not public API, so the class and its get(String, String) method
            // are looked up by reflection.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The static method is invoked with a null receiver. A null result or any reflection
            // failure yields defaultValue, so callers passing "" always get a non-null string.
            String result = (String) get.invoke(null, key, defaultValue);
            return result != null ? result : defaultValue;
        } catch (Exception e) {
            Log.e(TAG, "getSystemProperty error: " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * 检查应用是否安装
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) return false;
            // getPackageInfo throws when the package is not installed, so reaching the next line
            // means it exists. Any exception, including that one, gives false.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
