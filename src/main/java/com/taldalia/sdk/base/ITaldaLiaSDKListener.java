package com.taldalia.sdk.base;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * Results of the SDK core, set by TaldaLiaPlatform.init.
 */
public interface ITaldaLiaSDKListener {
    void onResult(int code, String msg);

    void onLoginResult(String result);

    void onAuthResult(UToken token);

    void onExtendedFunctionInterface(int code, boolean isSuccess, String data);

    void onSwitchAccount(String result);

    void onSwitchAccount();

    void onGrantedPermissions(String[] permissions);

    void onDeniedPermissions(String[] permissions);

    void onLogout();

    void onRealNameResult(int code);

    void onBindPhoneResult(int code);

    void onBindPhoneQueryResult(int code);

    void onStateRequestResult(String result);

    void onProductQueryResult(List<ProductQueryResult> results);

    void onQueryAgeResult(int age);
}
