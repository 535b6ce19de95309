/*
 * Connects the platform's IUser interface to the channel SDK. Account calls such as login,
 * switchLogin, logout, exit, showAccountCenter and extEventFunc are forwarded to the ChuangkuSDK
 * singleton, which the constructor sets up with TaldaLiaSDK's channel info. Many of the other
 * interface methods are empty or return null. extendedFunctionInterface maps numeric ids onto
 * ChuangkuSDK, AbMixSdk and the push token cached in SharedPreferences, and answers through
 * TaldaLiaSDK.onExtendedFunctionInterfaceResult: for most ids at once, and for 6024 from the share
 * callback. isSupportMethod checks names against the fixed supportedMethods list, and
 * validateAdJsonKeys decides whether the reward-video parameters are complete.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aq.sdk.AbMixSdk;
import com.aq.sdk.callback.IShareCallBack;
import com.aq.sdk.model.ShareInfo;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;
import com.taldalia.push.utils.SharedPreferencesUtils;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 创酷渠道的 IUser 实现
 */
public class ChuangkuUser implements IUser {

    private static final String TAG = "ChuangkuUser";

    // 支持的方法列表
    private String[] supportedMethods = {
            "login",
            "switchLogin",
            "logout",
            "exit",
            "submitExtraData",
            "getCurrChannel",
            "showAccountCenter",
            "getSubChannel",
            "realName",
            "queryAge",
            "extEventFunc",
            "scanningFunction",
            "extendedFunctionInterface",
    };

    public ChuangkuUser(Activity activity) {
        // Any exception from reading channel info or from initSDK is printed and swallowed, so
        // construction completes even when initialization throws.
        try {
            Log.d("TaldaLiaSDK", "ChuangkuUser init...");
            SDKParams channelInfo = TaldaLiaSDK.getInstance().getChannelInfo();
            ChuangkuSDK.getInstance().initSDK(channelInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void realName() {
    }

    /**
     * 游戏核心数据上报
     */
    @Override
    public void submitExtraData(UserExtraData extraData) {
    }

    @Override
    public void queryAge(int age) {
    }

    /**
     * 登录入口
     */
    @Override
    public void login() {
        ChuangkuSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        ChuangkuSDK.getInstance().switchLogin();
    }

    @Override
    public void logout() {
        ChuangkuSDK.getInstance().logout();
    }

    @Override
    public void loginCustom(String tdata) {
    }

    @Override
    public void exit() {
        ChuangkuSDK.getInstance().exit();
    }

    @Override
    public String getCurrChannel(Context context) {
        // Turns the channel id held by TaldaLiaSDK into text with String.valueOf; for example an
        // id of 42 becomes "42".
        String curChannel = String.valueOf(TaldaLiaSDK.getInstance().getCurrChannelId());
        Log.d(TAG, "getCurrChannel CurrChannel=" + curChannel);
        return curChannel;
    }

    @Override
    public String getSubChannel(Context context) {
        // Same conversion as getCurrChannel, applied to the sub-channel id.
        String subChannel = String.valueOf(TaldaLiaSDK.getInstance().getSubChannelId());
        Log.d(TAG, "getSubChannel subChannel=" + subChannel);
        return subChannel;
    }

    @Override
    public String getChannelDealer(Context context) {
        // Returns a fixed dealer string whatever context is passed.
        return "chungku";
    }

    @Override
    public boolean showAccountCenter() {
        // Opens the user center through ChuangkuSDK and then returns false in every case, whatever
        // that call did.
        ChuangkuSDK.getInstance().showUserCenter();
        return false;
    }

    @Override
    public String getADParams(Context context) {
        return null;
    }

    @Override
    public void postGiftCode(String s) {

    }

    @Override
    public void userExtraMethodEntrance(int type) {

    }

    @Override
    public void queryProducts() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void SpecialPrivilegeDetection(int i) {

    }

    @Override
    public void queryBindPhone(int bindcode) {

    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void extEventFunc(String jsonData) {
        // Passes the JSON text to ChuangkuSDK unchanged.
        ChuangkuSDK.getInstance().extEventFunc(jsonData);
    }

    @Override
    public String querySwitchStatus(JSONObject jsonObject) {
        return null;
    }

    @Override
    public void scanningFunction(Context context, String scanData) {
        // Only logs the scan data; no result is sent.
        TaldaLiaLog.d("scanningFunction " + scanData);
    }

    /**
     * Dispatches by numeric id. Unknown ids get a false result with "MethodNotSupport". Ids 1004,
     * 3001, 6026, 1040 and 1042 send no result from here.
     */
    @Override
    public void extendedFunctionInterface(final Context context, int extendFuncId, String jsonData) {
        TaldaLiaLog.d("ChuangkuUser.extendedFunctionInterface() code=" + extendFuncId + " msg=" + jsonData);
        // The outer catch takes any Throwable, including those thrown by SDK calls, and only
        // prints it, so an id that fails partway sends no result.
        try {
            // Cases that report use extendFuncId as the result id, except 6024 and 1041, which
            // pass their literal ids.
            switch (extendFuncId) { 
                case 1004:
                    ChuangkuSDK.getInstance().bindAccount();
                    break;
                 // The check's boolean is passed to the result callback. A null jsonData
                 // throws from requireNonNull and ends up in the outer catch.
                 case 114://检测方法
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, isSupportMethod(jsonData), "");
                    break;
                // Cases 1074 and 1025 both turn a ChuangkuSDK boolean directly into the result
                // flag, with an empty message.
                case 1074:
                    // 检测/支持绑定账号事件
                    if (ChuangkuSDK.getInstance().isSupportBind()) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, true, "");
                    } else {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, false, "");
                    }
                    break;
                case 1025:
                    // 获取绑定账号事件
                    if (ChuangkuSDK.getInstance().queryBind()) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, true, "");
                    } else {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, false, "");
                    }
                    break;
                // Reports success with ChuangkuSDK's localCurrency field as the message text, read
                // at the moment of the call.
                case 3005:
                    // 返回本地货币
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, true, ChuangkuSDK.getInstance().localCurrency);
                    break;
                case 6025:
                    // 获取缓存的FCM token
                    String fcmToken = String.valueOf(SharedPreferencesUtils.getParam(TaldaLiaSDK.getInstance().getContext(), "CKFcmToken", ""));
                    Log.i("TaldaLiaSDK----", "cacheFcmToken：" + fcmToken);
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, true, fcmToken);
                    break;
                case 7003:
                    // 查询FCM token是否存在
                    String sdkfcmToken = String.valueOf(SharedPreferencesUtils.getParam(TaldaLiaSDK.getInstance().getContext(), "CKFcmToken", ""));
                    Log.i("TaldaLiaSDK----", "fcmToken：" + sdkfcmToken);
                    // TextUtils.isEmpty treats both null and "" as absent, so a missing token
                    // reports false.
                    if (TextUtils.isEmpty(sdkfcmToken)) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, false, "");
                    } else {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, true, "");
                    }
                    break;
                // 1143001 reports whether scoring is supported; 3001 and 6026 then open a scoring
                // UI without reporting back.
                case 1143001:
                    boolean supportScore = AbMixSdk.getInstance().supportScore();
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, supportScore, "");
                    break;
                case 3001:
                    AbMixSdk.getInstance().showPlayStoreScoreUi(TaldaLiaSDK.getInstance().getContext());
                    break;
                case 6026:
                    AbMixSdk.getInstance().showCustomizeScoreUi(TaldaLiaSDK.getInstance().getContext());
                    break;
                case 6027:
                    //获取未读消息数量(只要不为0就是有)
                    int messageCount = AbMixSdk.getInstance().getUnReadServiceMessageCount();
                    // A count of zero or below reports false; for example 3 unread messages report
                    // true.
                    if (messageCount > 0) {
                        //有未读消息
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, true, "");
                    } else {
                        //无未读消息
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, false, "");
                    }
                    break;
                case 1141016:
                    //查询是否支持渠道用户中心，返回是true /否false
                    boolean showAccountCenter = AbMixSdk.getInstance().supportAccountCenter();
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, showAccountCenter, "");

                    break;
                // Unlike the query in 1141016, case 1016 sends no result in either branch; the
                // unsupported case is only logged.
                case 1016:
                    //支持渠道用户中心时显示，否则只打日志
                    if (AbMixSdk.getInstance().supportAccountCenter()) {
                        AbMixSdk.getInstance().showAccountCenter(TaldaLiaSDK.getInstance().getContext());
                    } else {
                        Log.i(TAG, "showAccountCenter: 该渠道不支持用户中心");
                    }
                    break;
                case 1141022:
                    //查询是否支持展示三方客服，返回是true /否false
                    boolean supportCustomerService = AbMixSdk.getInstance().supportCustomerService();
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, supportCustomerService, "");

                    break;
                // Like 1016, case 1022 only shows the page or logs, and never sends a result.
                case 1022:
                    //支持三方客服时显示渠道客服中心，否则只打日志
                    if (AbMixSdk.getInstance().supportCustomerService()) {
                        AbMixSdk.getInstance().showCustomerServicePage(TaldaLiaSDK.getInstance().getContext());
                    } else {
                        Log.i(TAG, "该渠道不支持三方客服");
                    }
                    break;
                case 1146024:
                    //查询是否支持分享，1 表示支持
                    int share = AbMixSdk.getInstance().supportShare();
                    // Only the exact value 1 counts as supported; 0 or 2 both report false.
                    if (share == 1) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, true, "");
                    } else {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, false, "");
                    }
                    break;
                case 6024:
                    JSONObject jsonObject = null;
                    try {
                        // Malformed or null jsonData is caught just below and a false result is sent.
                        // Missing keys become "" through optString.
                        jsonObject = new JSONObject(jsonData);
                        String title = jsonObject.optString("title");
                        String content = jsonObject.optString("content");
                        String imgUrl = jsonObject.optString("imgUrl");
                        String imgLocalFullPath = jsonObject.optString("imgLocalFullPath");
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setTitle(title);
                        shareInfo.setContent(content);
                        shareInfo.setImgUrl(imgUrl);
                        shareInfo.setImgLocalFullPath(imgLocalFullPath);
                        // The result arrives later from this callback, after the switch has
                        // already returned: onSuccess reports true and onCancel reports false,
                        // both under id 6024.
                        AbMixSdk.getInstance().share(TaldaLiaSDK.getInstance().getContext(), shareInfo, new IShareCallBack() {
                            @Override
                            public void onSuccess() {
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(6024, true, "");
                            }

                            @Override
                            public void onCancel() {
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(6024, false, "");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(6024, false, "");
                    }
                    break;
                case 1146028:
                    //查询是否支持注销账号，返回值是true / false
                    boolean supportLogout = AbMixSdk.getInstance().supportLogout();
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, supportLogout, "");
                    break;
                case 1141042://是否支持广告
                    //1：支持广告，其他：不支持
                    int adResult = AbMixSdk.getInstance().supportAd();
                    // As with sharing, only the value 1 means supported.
                    if (adResult == 1) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, true, "");
                    } else {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, false, "");
                    }
                    break;
                case 1041://检测广告视频是否就绪
                    boolean resultState = AbMixSdk.getInstance().isRewardVideoReady();
                    // Reports true only when the video is ready and jsonData has all six keys
                    // checked by validateAdJsonKeys; in that case jsonData is stored with setExtra
                    // before the result is sent. Example: the video is ready but "price" is
                    // missing, so the result is false and the ad info error is logged.
                    if (resultState && validateAdJsonKeys(jsonData)) {
                        ChuangkuSDK.getInstance().setExtra(jsonData);
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1041, resultState, "");
                    } else {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1041, false, "");
                        // Each failure cause is logged separately, so a video that is not ready,
                        // combined with bad JSON, logs two errors.
                        if (!validateAdJsonKeys(jsonData)) {
                            Log.e(TAG, "load ad game info error....");
                        }
                        if (!resultState) {
                            Log.e(TAG, "isVideoSuccess false....");
                        }
                    }
                    break;
                case 1040://加载广告视频
                    AbMixSdk.getInstance().loadRewardVideo();
                    break;
                case 1042://展示广告
                    AbMixSdk.getInstance().showRewardVideo();
                    break;
                default:
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(extendFuncId, false, "MethodNotSupport");
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String parameterObtainInterface(Context context, int paramId, String paramJson) {
        return null;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // A null name throws NullPointerException rather than returning false.
        Objects.requireNonNull(methodName);
        if (Arrays.contain(supportedMethods, methodName)) {
            return true;
        }
        return false;

    }

    /**
     * 检查广告参数 JSON 是否包含所有必需字段
     */
    public boolean validateAdJsonKeys(String adJsonStr) {
        try {
            // A null or malformed string makes the JSONObject constructor throw, and the catch
            // turns that into false.
            JSONObject adJson = new JSONObject(adJsonStr);
            String[] keys = {"roleId", "serverId", "productId", "productNum", "price", "extension"};
            // The bound of 6 matches the length of keys. has() checks only that a key is present,
            // so a key mapped to JSON null or to "" still passes.
            for (int i = 0; i < 6; i++) {
                if (!adJson.has(keys[i])) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
