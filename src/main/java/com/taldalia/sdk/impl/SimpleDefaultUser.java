package com.taldalia.sdk.impl;

import android.content.Context;

import com.taldalia.sdk.IUser;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONObject;

public class SimpleDefaultUser implements IUser {

    /**
     * Any exception from the log call or the toast is caught, logged and printed here, so it never
     * escapes the constructor; the other methods have no such guard, and their exceptions reach
     * the caller.
     */
    public SimpleDefaultUser() {
        try {
            TaldaLiaLog.d("SimpleDefaultSDK SimpleDefaultUser()");
            SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "登录渠道sdk初始化方法成功，请检查初始是否正确！");
        } catch (Exception e) {
            TaldaLiaLog.e("SimpleDefaultSDK Exception=" + e);
            e.printStackTrace();
        }
    }

    @Override
    public void exit() {
        TaldaLiaLog.e("SimpleDefaultUser  exit()");
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser exit()");
    }

    @Override
    public void login() {
        TaldaLiaLog.e("SimpleDefaultUser login()");
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "登录方法调用成功，请检查登录参数是否正确！");
    }

    @Override
    public void loginCustom(String loginType) {
        TaldaLiaLog.e("SimpleDefaultUser loginCustom()");
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "游客登录方法调用成功，请检查登录参数是否正确！");
    }

    @Override
    public void logout() {
        TaldaLiaLog.e("SimpleDefaultUser logout()");
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "登出方法调用成功，请检查登出是否正常！");
    }

    @Override
    public void realName() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用实名认证接口成功！");
        TaldaLiaLog.e("SimpleDefaultUser realName() ");
    }

    @Override
    public void realNameRegister() {
        TaldaLiaLog.e("SimpleDefaultUser realNameRegister()");
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "实名认证方法调用成功，请检查实名认证窗口展示是否正常！");
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        TaldaLiaLog.e("SimpleDefaultUser submitExtraData() ");
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "额外数据提交方法调用成功，扩展类型为type=" + userExtraData.getDataType());
    }

    @Override
    public void switchLogin() {
        TaldaLiaLog.e("SimpleDefaultUser switchLogin()");
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "切换账号方法调用成功，请检查切换逻辑是否正常！");
    }


    /**
     * The context argument is not read. The value comes from TaldaLiaSDK and is turned into text
     * by appending "", so a number becomes its decimal digits and a null reference becomes "null".
     */
    @Override
    public String getCurrChannel(Context context) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用获取当前渠道号方法成功！");
        TaldaLiaLog.e("SimpleDefaultUser getCurrChannel(Context context)");
        return TaldaLiaSDK.getInstance().getCurrChannelId() + "";
    }

    /**
     * Same pattern as getCurrChannel, reading the channel dealer from TaldaLiaSDK.
     */
    @Override
    public String getChannelDealer(Context context) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用获取当前渠道商名称方法成功！");
        TaldaLiaLog.e("SimpleDefaultUser getChannelDealer(Context context)");
        return TaldaLiaSDK.getInstance().getChannelDealer() + "";
    }

    /**
     * Same pattern as getCurrChannel, reading the sub-channel id from TaldaLiaSDK.
     */
    @Override
    public String getSubChannel(Context context) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用获取子渠道号方法成功！");
        TaldaLiaLog.e("SimpleDefaultUser getSubChannel(Context context)");
        return TaldaLiaSDK.getInstance().getSubChannelId() + "";
    }

    /**
     * Returns an empty string for any interface type and extension, with no toast or log.
     */
    @Override
    public String parameterObtainInterface(Context context, int interfaceType, String extension) {
        return "";
    }

    /**
     * The type is only echoed in the toast and the log, so any value, including negative ones, is
     * accepted.
     */
    @Override
    public void userExtraMethodEntrance(int type) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用扩展方法成功，扩展方法类型为：" + type);
        TaldaLiaLog.e("SimpleDefaultUser userExtraMethodEntrance(int InterfaceType) InterfaceType=" + type);
    }

    /**
     * The int is only placed in the toast text, where it is labelled as the queried uid; no query
     * is made.
     */
    @Override
    public void queryAge(int type) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用年龄查询接口成功，查询的Uid为：" + type);
        TaldaLiaLog.e("SimpleDefaultUser queryAge(int uid)");
    }

    /**
     * As with queryAge, the int only appears in the toast text.
     */
    @Override
    public void queryBindPhone(int type) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "调用绑定手机号查询接口成功，查询的Uid为："+type);
        TaldaLiaLog.e("SimpleDefaultUser queryBindPhone(int uid)");
    }

    /**
     * Always returns an empty string, with no toast or log.
     */
    @Override
    public String getADParams(Context context) {
        return "";
    }

    /**
     * The JSON argument is not read, and the result is always an empty string.
     */
    @Override
    public String querySwitchStatus(JSONObject json) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser querySwitchStatus(JSONObject json)");
        TaldaLiaLog.e("SimpleDefaultUser querySwitchStatus(JSONObject json)");
        return "";
    }

    /**
     * Only logs; unlike most callbacks here it shows no toast.
     */
    @Override
    public void extEventFunc(String extEventData) {
        TaldaLiaLog.e("SimpleDefaultUser extEventFunc() ");
    }

    /**
     * The code is not read or sent anywhere; only a fixed toast and log line are produced.
     */
    @Override
    public void postGiftCode(String code) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser postGiftCode(String code)");
        TaldaLiaLog.e("SimpleDefaultUser postGiftCode(String code)");
    }

    @Override
    public void queryProducts() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser loginCustom()");
        TaldaLiaLog.e("SimpleDefaultUser  queryProducts()");
    }

    @Override
    public void queryAntiAddiction() {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser queryAntiAddiction()");
        TaldaLiaLog.e("SimpleDefaultUser queryAntiAddiction()");
    }

    @Override
    public void SpecialPrivilegeDetection(int PermissionType) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser SpecialPrivilegeDetection(int PermissionType)");
        TaldaLiaLog.e("SimpleDefaultUser SpecialPrivilegeDetection(int PermissionType)");
    }

    @Override
    public void extendedFunctionInterface(Context context, int extendedFunctionType, String extension) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser extendedFunctionInterface(Context context, int code,String extension)");
        TaldaLiaLog.e("SimpleDefaultUser extendedFunctionInterface(Context context, int code,String extension)");
    }

    @Override
    public void scanningFunction(Context context,String extension) {
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "SimpleDefaultUser scanningFunction(Context context, String extensionData)");
        TaldaLiaLog.e("SimpleDefaultUser querySwitchStatus(Context context, String extensionData)");
    }

    /**
     * Returns true after the toast, so a caller sees the account center as shown.
     */
    @Override
    public boolean showAccountCenter() {
        TaldaLiaLog.e("SimpleDefaultUser showAccountCenter()");
        SDKTools.showDevelopToast(TaldaLiaSDK.getInstance().getContext(), "展示个人中心方法调用成功，请检查个人中心展示是否正常！");
        return true;
    }

    /**
     * Reports support for any method name, null included.
     */
    @Override
    public boolean isSupportMethod(String funcName) {
        return true;
    }

}
