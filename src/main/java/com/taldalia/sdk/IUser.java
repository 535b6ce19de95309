package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * User plugin (type 1) of a channel.
 */
public interface IUser {
    void login();

    void switchLogin();

    void logout();

    void exit();

    void loginCustom(String data);

    void submitExtraData(UserExtraData extraData);

    void realName();

    void realNameRegister();

    void queryAge(int type);

    void queryBindPhone(int type);

    void queryProducts();

    void queryAntiAddiction();

    void SpecialPrivilegeDetection(int type);

    String getCurrChannel(Context context);

    String getSubChannel(Context context);

    String getChannelDealer(Context context);

    boolean showAccountCenter();

    String getADParams(Context context);

    void postGiftCode(String code);

    void userExtraMethodEntrance(int type);

    void extEventFunc(String data);

    String querySwitchStatus(JSONObject data);

    void scanningFunction(Context context, String data);

    void extendedFunctionInterface(Context context, int type, String data);

    String parameterObtainInterface(Context context, int type, String data);

    boolean isSupportMethod(String methodName);
}
