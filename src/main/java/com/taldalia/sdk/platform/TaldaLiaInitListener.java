package com.taldalia.sdk.platform;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * The game's callback for the results of TaldaLiaPlatform calls.
 */
public interface TaldaLiaInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onPayResult(int code, String msg);

    void onRealNameResult(int code);

    void onExtendedFunctionInterface(int code, boolean isSuccess, String data);

    void onSwitchAccount();

    void onSwitchAccount(UToken token);

    void onLogout();

    void onBindPhoneResult(int code);

    void onBindPhoneQueryResult(int code);

    void onStateRequestResult(String result);

    void onProductQueryResult(List<ProductQueryResult> results);

    void onQueryAgeResult(int age);
}
