package com.fendavel.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import com.taldalia.tool.util.EmulatorCheckResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class CheckEmulatorUtils {

    /**
     * 特征匹配检测结果
     */
    private static final int RESULT_UNKNOWN = 0;//未知
    private static final int RESULT_GENYMOTION = 1;//模拟器
    private static final int RESULT_NO = 2;//非模拟器

    public static boolean checkCPUInfo(Context context) {
        String cpuInfo = readCpuInfo();
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd")) && !TextUtils.isEmpty(cpuInfo)) {
            return true;
        }
        return false;
    }

    public static boolean checkDetectorSensor(Context context) {
        boolean isContained = false;
        SensorManager localSensorManager = (SensorManager) context.getSystemService("sensor");
        Sensor stepCounterSensor = localSensorManager.getDefaultSensor(19);
        Sensor stepDetectorSensor = localSensorManager.getDefaultSensor(18);
        if (stepCounterSensor != null && stepDetectorSensor != null) {
            isContained = true;
        }
        return isContained;
    }

    private static EmulatorCheckResult checkFeaturesByBaseBand() {
        String basebandVer = getProperty("gsm.version.baseband");
        if (basebandVer == null) {
            return new EmulatorCheckResult(RESULT_UNKNOWN, null);
        }
        int result = basebandVer.contains("1.0.0.0") ? RESULT_GENYMOTION : RESULT_NO;
        return new EmulatorCheckResult(result, basebandVer);
    }

    private static EmulatorCheckResult checkFeaturesByBoard() {
        String board = getProperty("ro.product.board");
        if (board == null) {
            return new EmulatorCheckResult(RESULT_UNKNOWN, null);
        }
        String lowerBoard = board.toLowerCase();
        int result = RESULT_NO;
        if (lowerBoard.contains("android") || lowerBoard.contains("goldfish")) {
            result = RESULT_GENYMOTION;
        }
        return new EmulatorCheckResult(result, board);
    }

    private static EmulatorCheckResult checkFeaturesByCgroup() {
        String result = exec("cat /proc/self/cgroup");
        if (result == null) {
            return new EmulatorCheckResult(RESULT_UNKNOWN, null);
        }
        return new EmulatorCheckResult(RESULT_NO, result);
    }

    private static EmulatorCheckResult checkFeaturesByFlavor() {
        String flavor = getProperty("ro.build.flavor");
        if (flavor == null) {
            return new EmulatorCheckResult(RESULT_UNKNOWN, null);
        }
        String lowerFlavor = flavor.toLowerCase();
        int result = RESULT_NO;
        if (lowerFlavor.contains("vbox") || lowerFlavor.contains("sdk_gphone")) {
            result = RESULT_GENYMOTION;
        }
        return new EmulatorCheckResult(result, flavor);
    }

    private static EmulatorCheckResult checkFeaturesByHardware() {
        String hardware = getProperty("ro.hardware");
        if (hardware == null) {
            return new EmulatorCheckResult(RESULT_UNKNOWN, null);
        }
        String lowerHardware = hardware.toLowerCase();
        int result = RESULT_NO;

        switch (lowerHardware) {
            case "nox":
            case "vbox86":
            case "ttvm":
            case "vbox":
            case "android_x86":
            case "cancro":
            case "intel":
                result = RESULT_GENYMOTION;
                break;
            default:
                break;
        }
        return new EmulatorCheckResult(result, hardware);
    }

    private static EmulatorCheckResult checkFeaturesByManufacturer() {
        String manufacturer = getProperty("ro.product.manufacturer");
        if (manufacturer == null) {
            return new EmulatorCheckResult(RESULT_UNKNOWN, null);
        }
        String lowerManufacturer = manufacturer.toLowerCase();
        int result = RESULT_NO;
        if (lowerManufacturer.contains("genymotion") || lowerManufacturer.contains("netease")) {
            result = RESULT_GENYMOTION;
        }
        return new EmulatorCheckResult(result, manufacturer);
    }

    private static EmulatorCheckResult checkFeaturesByModel() {
        String model = getProperty("ro.product.model");
        if (model == null) {
            return new EmulatorCheckResult(RESULT_UNKNOWN, null);
        }
        String lowerModel = model.toLowerCase();
        int result = RESULT_NO;
        if (lowerModel.contains("google_sdk") || lowerModel.contains("emulator") || lowerModel.contains("android sdk built for x86")) {
            result = RESULT_GENYMOTION;
        }
        return new EmulatorCheckResult(result, model);
    }

    private static EmulatorCheckResult checkFeaturesByPlatform() {
        String board = getProperty("ro.board.platform");
        if (board == null) {
            return new EmulatorCheckResult(RESULT_UNKNOWN, null);
        }
        int result = RESULT_NO;
        if (board.toLowerCase().contains("android")) {
            result = RESULT_GENYMOTION;
        }
        return new EmulatorCheckResult(result, board);
    }

    public static String exec(String command) {
        BufferedInputStream in = null;
        BufferedOutputStream outs = null;
        Process p = null;
        String result = null;
        try {
            p = Runtime.getRuntime().exec("sh");
            outs = new BufferedOutputStream(p.getOutputStream());
            in = new BufferedInputStream(p.getInputStream());
            outs.write(command.getBytes());
            outs.write('\n');
            outs.flush();
            outs.close();
            p.waitFor();
            result = getStrFromBufferInputSteam(in);

        } catch (Exception e) {
            // command failed, null is returned
        } finally {
            try {
                if (outs != null) {
                    outs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (p != null) {
                p.destroy();
            }
        }
        return result;
    }

    private static String getProperty(String name) {
        String property = getPropertyVal(name);
        return TextUtils.isEmpty(property) ? null : property;
    }

    public static String getPropertyVal(String name) {
        Object value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            value = get.invoke(null, name);
        } catch (Throwable e) {
        }
        return null != value ? (String) value : null;
    }

    /**
     * 获取传感器数量
     *
     */
    private static int getSensorNumber(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        int sensorNum = sensorManager.getSensorList(Sensor.TYPE_ALL).size();
        return sensorNum;
    }

    private static String getStrFromBufferInputSteam(BufferedInputStream in) {
        if (null == in) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();
        try {
            while (true) {
                int read = in.read(buffer);
                if (read > 0) {
                    String readString = new String(buffer, 0, read);
                    result.append(readString);
                }
                if (read < BUFFER_SIZE) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private static int getUserAppNum(String cmdStr) {
        if (TextUtils.isEmpty(cmdStr)) {
            return 0;
        }
        String packageStr = "package:";
        String[] packages = cmdStr.split(packageStr);
        return packages.length;
    }

    private static int getUserAppNumber() {
        String cmd = "pm list package -3";
        String packagestrs = exec(cmd);
        return getUserAppNum(packagestrs);
    }

    //判断是否有光传感器
    private static boolean hasLightSensor(Context context) {
        boolean hasLightSensor = false;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null != sensor) {
            hasLightSensor = true;
        }
        return hasLightSensor;
    }

    public static boolean isEmulator(Context context) {
        if (context == null) {
            return false;
        }

        //传感器
        if (checkDetectorSensor(context)) {
            return false;
        }

        //cpu
        if (checkCPUInfo(context)) {
            return true;
        }

        int rating = 0;
        String basebandValue = getProperty("gsm.version.baseband");
        if ((basebandValue == null) || (basebandValue.contains("1.0.0.0"))) {
            rating += 2;
        }

        EmulatorCheckResult hardwareResult = checkFeaturesByHardware();
        if (RESULT_UNKNOWN == hardwareResult.result) {
            rating++;
        } else if (RESULT_GENYMOTION == hardwareResult.result) {
            return true;
        }

        EmulatorCheckResult flavorResult = checkFeaturesByFlavor();
        if (RESULT_UNKNOWN == flavorResult.result) {
            rating++;
        } else if (RESULT_GENYMOTION == flavorResult.result) {
            return true;
        }

        EmulatorCheckResult modelResult = checkFeaturesByModel();
        if (RESULT_UNKNOWN == modelResult.result) {
            rating++;
        } else if (RESULT_GENYMOTION == modelResult.result) {
            return true;
        }

        EmulatorCheckResult manufacturerResult = checkFeaturesByManufacturer();
        if (RESULT_UNKNOWN == manufacturerResult.result) {
            rating++;
        } else if (RESULT_GENYMOTION == manufacturerResult.result) {
            return true;
        }

        EmulatorCheckResult boardResult = checkFeaturesByBoard();
        if (RESULT_UNKNOWN == boardResult.result) {
            rating++;
        } else if (RESULT_GENYMOTION == boardResult.result) {
            return true;
        }

        String valueRo = getProperty("ro.hardware");
        if (null == valueRo) {
            rating++;
        }

        valueRo = getProperty("ro.genymotion.version");
        if (null != valueRo || Build.MANUFACTURER.contains("Genymotion")) {
            rating++;
        }
        if (null != getProperty("qemu.sf.fake_camera")) {
            rating++;
        }

        if (Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")) {
            rating++;
        }
        if (Build.DEVICE.startsWith("generic") || Build.DEVICE.contains("x86")) {
            rating++;
        }
        if (Build.PRODUCT.contains("emulator") || Build.PRODUCT.contains("x86")) {
            rating++;
        }
        if (!context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            rating++;
        }

        EmulatorCheckResult platformResult = checkFeaturesByPlatform();
        if (RESULT_UNKNOWN == platformResult.result) {
            rating++;
        } else if (RESULT_GENYMOTION == platformResult.result) {
            return true;
        }

        EmulatorCheckResult basebandResult = checkFeaturesByBaseBand();
        if (RESULT_UNKNOWN == basebandResult.result) {
            rating += 2;
        } else if (RESULT_GENYMOTION == basebandResult.result) {
            return true;
        }

        int sensorNumber = getSensorNumber(context);
        if (sensorNumber <= 7) {
            rating++;
        }

        int userNumbers = getUserAppNumber();
        if (userNumbers <= 5) {
            rating++;
        }
        if (!supportCameraFlash(context)) {
            rating++;
        }
        if (!supportCamera(context)) {
            rating++;
        }
        if (!supportBluetooth(context)) {
            rating++;
        }
        if (!hasLightSensor(context)) {
            rating++;
        }
        EmulatorCheckResult cgroupResult = checkFeaturesByCgroup();
        if (RESULT_UNKNOWN == cgroupResult.result) {
            rating++;
        }
        String hardware = hardwareResult.value;
        String flavor = flavorResult.value;
        String model = modelResult.value;
        String manufacturer = manufacturerResult.value;
        String board = boardResult.value;
        String platform = platformResult.value;
        String baseband = basebandResult.value;
        String cgroup = cgroupResult.value;
        if (rating > 3) {
            return true;
        } else {
            return false;
        }
    }

    public static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine;
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException e) {

        }
        return result;
    }

    //判断是否有蓝牙模块
    private static boolean supportBluetooth(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    //判断是否有相机
    private static boolean supportCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    //判断是否有闪光灯
    private static boolean supportCameraFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

}
