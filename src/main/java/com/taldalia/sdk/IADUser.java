package com.taldalia.sdk;

/**
 * Ad-report plugin (type 7).
 */
public interface IADUser {
    void initADConfig();

    void registerDataReport(String data);

    void loginDataReport(String data);

    void payStartReport(String data);

    void payDataReoprt(String data);

    void submitGameData(UserExtraData extraData);

    boolean isSupportMethod(String methodName);

    void extendedFunctionInterface(int type, String params);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void exit();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();
}
