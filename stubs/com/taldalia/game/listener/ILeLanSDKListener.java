// Stand-in for the LeLan sign-in and billing SDK's listener interface (com.taldalia.game.listener,
// shipped with the SDK, not in the tree): the callbacks LeLanSDK reports its results through.
package com.taldalia.game.listener;

public interface ILeLanSDKListener {
    void onInitSuccess(int code, String msg);

    void onLoginSuccess(int code, String userId, String token, String nickName, String applyed, String extra);

    void onSwitchLoginSuccess(int code, String userId, String token, String nickName);

    void onSwitch();

    void onResult(int code, String msg);

    void onRealNameSuccess(int code, String msg, int age);

    void onPaySuccess(String orderId, int amount, String productId, String extra);

    void onLogout(int code, String msg);

    void onBindPhoneSuccess(int code, String msg);

    void onRegisterSuccess(int code, String userName, String userId);

    void exit(int code, String message);
}
