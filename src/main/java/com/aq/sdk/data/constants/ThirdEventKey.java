/*
 * Event names that the adapters send to third-party analytics platforms, covering install,
 * account, role, tutorial, purchase and ad events.
 */
package com.aq.sdk.data.constants;

/**
 * Holds only static string constants, so there is nothing to instantiate or compute.
 */
public class ThirdEventKey {


    //安装
    public static final String CK_INSTALL = "ck_install";
    //安装上报一次
    public static final String CK_INSTALL_ONCE = "ck_install_once";
    //登录
    public static final String CK_LOGIN = "ck_login";
    //登录创建角色
    public static final String CK_CREATE_ROLE = "ck_create_role";
    // 登录角色
    public static final String CK_LOGIN_ROLE = "ck_login_role";
    //完成新手引导
    public static final String CK_TUTORIAL_COMPLETED = "ck_tutorial_completed";
    //首次绑定
    public static final String CK_FIRST_BANDING = "ck_first_banding";
    //完成注册
    public static final String CK_COMPLETE_REGISTRATION = "ck_complete_registration";
    //支付成功
    public static final String CK_PURCHASE = "ck_purchase";
    //支付失败
    public static final String CK_PURCHASE_CANCEL = "ck_purchase_cancel";

    //adJust支付成功
    public static final String ADJUST_PURCHASE_UNIQUE = "ck_purchase";
    //adJust支付成功
    public static final String ADJUST_PURCHASE_TIME = "ck_purchase_time";

    /**
     * Ad lifecycle names that AppFlyerSdkEvent sends from onAdClick, onAdLoad, onAdLoadFail and
     * onAdShow, with device and role fields added to the caller's map.
     */
    public static final String CK_AD_CLICK = "ck_ad_click";
    public static final String CK_AD_LOAD = "ck_ad_load";
    public static final String CK_AD_LOAD_FAIL = "ck_ad_load_fail";
    public static final String CK_AD_SHOW = "ck_ad_show";
}
