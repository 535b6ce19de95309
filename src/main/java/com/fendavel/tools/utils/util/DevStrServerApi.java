/*
 * Holds a public, mutable isTest switch and a pair of endpoint strings, production and
 * development, for each of two remote calls.
 */
package com.fendavel.tools.utils.util;

public class DevStrServerApi {
    /**
     * This is a public, mutable static flag with a default of false. Any code can change it at
     * runtime, and it affects every reader in the process.
     */
    public static boolean isTest = false;
    public static String ACTION_GET_IPINFO_FORMAL = "https://sdk.example/user/getIpInfo";
    public static String ACTION_GET_IPINFO_DEVELOP = "http://sdk-test.example/user/getIpInfo";
    public static String ACTION_GET_DEVICEID_FORMAL = "https://device.example/device/getDeviceId";
    public static String ACTION_GET_DEVICEID_DEVELOP = "https://test-device.example/device/getDeviceId";
}
