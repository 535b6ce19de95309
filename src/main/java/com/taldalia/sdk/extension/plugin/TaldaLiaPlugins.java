/*
 * Routes numeric extended-function requests from the host SDK to tools, ad, clipboard, media,
 * privacy and crash-monitor helpers, and reports most outcomes back through
 * TaldaLiaSDK.onExtendedFunctionInterfaceResult under the same code. A debug mock handler sees
 * each request first and also receives any code the switch does not know. onAppAttach registers an
 * event listener for the user id, the extra JSON and privacy agreement. That listener passes the
 * first two to the crash monitor and starts device-string setup after agreement. The crash monitor
 * is reached only by reflection, through static fields that initHitbug and the listener overwrite
 * on every call. onPause and onResume together decide when the privacy agreement check runs again.
 */
package com.taldalia.sdk.extension.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.extension.plugin.debug.ExtFunctionMockDataHandler;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.ClipboardUtil;
import com.taldalia.sdk.extension.plugin.utils.ExtendedFunctionUtils;
import com.taldalia.sdk.extension.plugin.utils.MarketUtils;
import com.taldalia.sdk.extension.plugin.utils.MediaHelper;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaAdPublisher;
import com.taldalia.sdk.toolset.TaldaLiaTools;
import com.taldalia.sdk.utils.SharedPreferencesUtils;
import com.taldalia.sdk.verify.UToken;
import com.fendavel.tools.ApplicationInformationUtils;
import com.fendavel.tools.deviceStr.IDevStrListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 扩展点
 */
public class TaldaLiaPlugins {

    private final static String TAG = "TaldaLiaPlugins";

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static TaldaLiaPlugins instance;
    /**
     * Set by onPause and cleared by onResume, so the agreement check in onResume runs only on a
     * resume that follows a pause, not on the first resume after start.
     */
    private boolean afterPause = false;


    /**
     * Name of the static no-argument factory looked up on the crash monitor class to obtain its
     * instance.
     */
    private static String instanceMethod = "getInstance";
    /**
     * Name of the crash monitor method to call next; initHitbug and each listener case overwrite
     * it right before their reflective lookup, so it only holds the last method requested.
     */
    private static String targetMethod = "";
    /**
     * Fully qualified crash monitor class name; when that class is absent from the app,
     * Class.forName throws and each reflective path only logs and stops.
     */
    private static String loadClassPath = "xcrash.SYMonitorCrash";
    /**
     * Class and instance are resolved afresh on each reflective call and kept only as the latest
     * result.
     */
    private static Class<?> crashClass;
    private static Object crashInstance;

    /**
     * get instance
     *
     * @return plugin instance
     */
    public static TaldaLiaPlugins getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new TaldaLiaPlugins();
        }

        return instance;
    }

    /**
     * init Hitbug
     */
    private void initHitbug(String content) {

        // Any failure here, including a missing monitor class or method, is caught below and only
        // logged, so an init request never throws to the caller.
        try {
            // The call is logged through EventHandler before any reflection, so the entry appears
            // even when the lookup below fails.
            EventHandler.getInstance().makeCallLog("SYMonitorCrash.init");
            targetMethod = "init";
            crashClass = Class.forName(loadClassPath);
            Method method = crashClass.getDeclaredMethod(instanceMethod);
            // The factory is static, so the receiver passed to invoke is null.
            crashInstance = method.invoke(null);

            // The instance is fetched even for empty content, but init itself runs only when
            // content is non-empty; content goes in the app id position.
            if (!TextUtils.isEmpty(content)) {
                TaldaLiaLog.d("excute initHitbug init......." + content);
                // Matches init(Application, String appid, String domain, SYMonitorCrashCallBack).
                // The domain (null: the monitor's own setting) and the callback are passed as null.
                Method targetMTD = crashClass.getMethod(targetMethod, Application.class, String.class, String.class, Class.forName("xcrash.SYMonitorCrashCallBack"));
                targetMTD.invoke(crashInstance, TaldaLiaSDK.getInstance().getApplication(), content, null, null);
            } else {
                TaldaLiaLog.d("initHitbug data is empty " + content);

            }

        } catch (Exception e) {
            e.printStackTrace();
            TaldaLiaLog.d("initHitbug exception is " + e.toString());

        }


    }

    /**
     * handle extended function
     *
     * @param context    android context
     * @param resultCode result code
     * @param content    json content
     */
    public boolean handleExtendedFunction(Context context, int resultCode, String content) {
        // The mock handler runs first; when it returns true the request counts as handled and none
        // of the cases below run.
        if (ExtFunctionMockDataHandler.handleExtendedFunctionBefore(context, resultCode, content)) {
            return true;
        }
        // Each recognised code returns true after its case; most cases start work whose outcome
        // arrives later through onExtendedFunctionInterfaceResult rather than through this return
        // value.
        switch (resultCode) {
            case 1021:
                // Uses the context passed in, while most other cases use the context stored in
                // TaldaLiaSDK.
                MarketUtils.getTools().launchAppDetail(context, content);
                break;
            case 1014:
                ExtendedFunctionUtils.getInstance().jumpOtherApp(TaldaLiaSDK.getInstance().getContext(), content);
                break;
            case 1019:
                ExtendedFunctionUtils.getInstance().getDeviceScore(content);
                break;
            case 1071:
                ExtendedFunctionUtils.getInstance().getIpLocation(content);
                break;
            case 10001:
                ExtendedFunctionUtils.getInstance().getImsi(TaldaLiaSDK.getInstance().getContext());
                break;
            case 7003:
                ExtendedFunctionUtils.getInstance().setTags(content);
                break;
            case 7001:
                ExtendedFunctionUtils.getInstance().setPushTag(content);
                break;
            case 7002:
                ExtendedFunctionUtils.getInstance().getPushData();
                break;
            case 7004:
                ExtendedFunctionUtils.getInstance().getTagList();
                break;
            case 1009:
                ExtendedFunctionUtils.getInstance().getPackageInfo();
                break;
            case 1008:
                ExtendedFunctionUtils.getInstance().getPushInfo();
                break;
            case 1006:
                ExtendedFunctionUtils.getInstance().checkJoinQQGroup(content);
                break;
            case 1007:
                ExtendedFunctionUtils.getInstance().joinQQGroup(content);
                break;
            case 8001:
                ExtendedFunctionUtils.getInstance().share(content);
                break;
            case 8002:
                ExtendedFunctionUtils.getInstance().getShareData();
                break;
            case 1043:
                ExtendedFunctionUtils.getInstance().checkAndInstallApk(content);
                break;
            case 1051:
                ExtendedFunctionUtils.getInstance().checkResourcesSwitch();
                break;
            case 1052:
                // Reports success with the written text echoed back, or failure with a fixed
                // message.
                if (ClipboardUtil.write(TaldaLiaSDK.getInstance().getContext(), content)) {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1052, true, content);
                } else {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1052, false, "写入失败");
                }
                break;
            case 1053:
                String content2 = ClipboardUtil.read(TaldaLiaSDK.getInstance().getContext());
                // An empty clipboard is reported as a failure, the same as a failed read.
                if (!TextUtils.isEmpty(content2)) {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1053, true, content2);
                } else {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1053, false, "读取失败");
                }
                break;
            case 1026:
                // Cases 1026 and 1027 open the same privacy detail screen and differ only in the
                // second argument, 1 here and 0 below.
                PrivacyActivity.showPrivacyDetail(TaldaLiaSDK.getInstance().getContext(), 1, content);
                break;
            case 1027:
                PrivacyActivity.showPrivacyDetail(TaldaLiaSDK.getInstance().getContext(), 0, content);
                break;
            case 1049:
                // Photo and gallery outcomes are relayed under their fixed codes; the listener's
                // own request code is ignored.
                TaldaLiaTools.getInstance().takePhoto(new ResultListener() {
                    @Override
                    public void onSuccessResult(int requestCode, String content) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1049, true, content);
                    }

                    @Override
                    public void onFailResult(int requestCode, String content) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1049, false, content);
                    }
                });
                break;
            case 1048:
                TaldaLiaTools.getInstance().pickFromGallery(new ResultListener() {
                    @Override
                    public void onSuccessResult(int requestCode, String content) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1048, true, content);
                    }

                    @Override
                    public void onFailResult(int requestCode, String content) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1048, false, content);
                    }
                });
                break;
            case 1059: {
                TaldaLiaLog.d("1059 tryGetMedia");
                try {
                    // Both "type" and "capture" are required. Bad JSON or a missing key throws
                    // into the catch below, which prints the trace and reports a failed 1059
                    // result.
                    JSONObject jsonObject = new JSONObject(content);
                    String type = jsonObject.getString("type");
                    // 0 for image, 1 for any other type
                    int isVideo = type.equals("image") ? 0 : 1;
                    // Capture is on only when the value reads exactly "true"; for example "True"
                    // or "yes" means no capture.
                    boolean isCapture = jsonObject.getString("capture").equals("true");
                    // The callbacks capture type and resultCode (1059), so a success payload looks
                    // like {"type":"image","path":...}, echoing the requested type next to the
                    // returned path.
                    MediaHelper.tryGetMedia(TaldaLiaSDK.getInstance().getContext(), isVideo, isCapture, new MediaHelper.MediaCallback() {
                        @Override
                        public void onSucceed(String path) {
                            JSONObject resultObject = new JSONObject();
                            try {
                                resultObject.put("type", type);
                                resultObject.put("path", path);
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(resultCode, true, resultObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(resultCode, false, "json Build failure!");
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(resultCode, false, msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(resultCode, false, e.toString());
                }
                break;
            }
            case 1040:
                // Cases 1040 and 1042 load and show an ad for the slot named by content, each
                // relaying the publisher's outcome under its own code.
                TaldaLiaAdPublisher.getInstance().loadAd(content, new ResultListener() {
                    @Override
                    public void onSuccessResult(int resultCode, String content) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1040, true, content);
                    }

                    @Override
                    public void onFailResult(int resultCode, String content) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1040, false, content);
                    }
                });
                break;
            case 1041:
                // Answered at once: the flag says whether an ad is already loaded, and the content
                // is always empty.
                boolean hasAd = TaldaLiaAdPublisher.getInstance().ifLoaded(content);
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1041, hasAd, "");
                break;
            case 1042:
                TaldaLiaAdPublisher.getInstance().showAd(content, new ResultListener() {
                    @Override
                    public void onSuccessResult(int resultCode, String content) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1042, true, content);
                    }

                    @Override
                    public void onFailResult(int resultCode, String content) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1042, false, content);
                    }
                });
                break;
            case 1141040:
                // Reads the stored "ad_code_id" preference with an empty default; only the flag
                // carries the answer, true when a non-empty id is stored, and the content is
                // always empty.
                String code_id = (String) SharedPreferencesUtils.getParam(TaldaLiaSDK.getInstance().getContext(),"ad_code_id","");
                if(TextUtils.isEmpty(code_id)){
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1141040, false, "");
                }else{
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1141040, true, "");
                }
                break;
            //初始化Hitbug
            case 9000:
                // Runs the reflective crash monitor init; nothing is reported back through
                // onExtendedFunctionInterfaceResult for this code.
                initHitbug(content);
                break;
            //设置扩展json
            case 9002:
                ExtendedFunctionUtils.getInstance().setXcrashExpandJson(content);
                break;
            case 9001:
                ExtendedFunctionUtils.getInstance().sendXcrashErrorMessage(content);
                break;
            default:
                // Unknown codes go to the mock handler, whose answer becomes this method's return
                // value, so false here means no handler took the code.
                return ExtFunctionMockDataHandler.handleExtendedFunctionAfter(context, resultCode, content);
        }
        return true;
    }

    /**
     * Get the activity's result.
     *
     * @param requestCode The request code
     * @param resultCode  The result code
     * @param data        The intent data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to both helpers in this order, with no filtering by request code
        // here.
        ExtendedFunctionUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        TaldaLiaTools.getInstance().onActivityResult(requestCode, resultCode, data);
    }

	/**
     * App attach
     *
     * @param context android context
     */
    public void onAppAttach(Context context) {
        TaldaLiaLog.d("TaldaLiaPlugins onAppAttach");
        // 初始化系统信息工具
        ApplicationInformationUtils.getInstance().onAppAttach(context);
        // Registered under the key "TaldaLiaPlugins". Only ids 991001, 991002 and 991004 are acted
        // on; any other id is ignored.
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int id, boolean ret, String desc, Object param) {
                // The outer catch stops any exception from reaching EventHandler; each case also
                // has its own catch.
                try {
                    switch (id) {

                        case 991001: //注入UToken到发生异常的SDK中
                            try {
                                EventHandler.getInstance().makeCallLog("SYMonitorCrash.setAccountId");
                                try {
                                    // Re-resolves the monitor instance each time this event fires
                                    // instead of reusing the fields left by initHitbug.
                                    targetMethod = "setAccountId";
                                    crashClass = Class.forName(loadClassPath);
                                    Method method = crashClass.getDeclaredMethod(instanceMethod);
                                    crashInstance = method.invoke(null);

                                    // param must be a UToken; a null or any other object throws,
                                    // which the inner catch logs, and setAccountId is skipped.
                                    UToken token = ((UToken) param);
                                    String UID = token.getUID();

                                    // An empty user id skips the call, leaving the monitor's
                                    // account id as it was.
                                    if (!TextUtils.isEmpty(UID)) {
                                        TaldaLiaLog.d("execute setAccountId success......." + UID);
                                        Method targetMTD = crashClass.getMethod(targetMethod, String.class);
                                        targetMTD.invoke(crashInstance, UID);
                                    } else {
                                        TaldaLiaLog.d("execute setAccountId UId is empty");

                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    TaldaLiaLog.d("execute setAccountId exception is " + e2.toString());

                                }
                            } catch (Exception e) {
                                TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                            }
                            break;

                        case 991002: //设置扩展json
                            try {
                                EventHandler.getInstance().makeCallLog("SYMonitorCrash.setExpandJson");
                                try {
                                    targetMethod = "setExpandJson";
                                    crashClass = Class.forName(loadClassPath);
                                    Method method = crashClass.getDeclaredMethod(instanceMethod);
                                    crashInstance = method.invoke(null);

                                    // The extra JSON arrives in the event's desc text; empty text
                                    // skips the call.
                                    if (!TextUtils.isEmpty(desc)) {
                                        TaldaLiaLog.d("execute auto expend success......." + desc);
                                        Method targetMTD = crashClass.getMethod(targetMethod, String.class, int.class);
                                        // Passed together with a fixed second argument of 1.
                                        targetMTD.invoke(crashInstance, desc, 1);
                                    } else {
                                        TaldaLiaLog.d("execute auto expend UId is empty");

                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    TaldaLiaLog.d("execute auto expend exception is " + e2.toString());

                                }
                            } catch (Exception e) {
                                TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                            }
                            break;

                        case 991004:
                            try {
                                TaldaLiaLog.d("TaldaLiaPlugins EVENT_PRIVACY_AGREED");
                                final SDKParams channelParams = TaldaLiaSDK.getInstance().getChannelInfo();
                                // When the channel dealer id is "54" the handler returns from
                                // onEvent at once, so no device string is requested and no 991005
                                // event is sent.
                                if (channelParams != null && channelParams.contains("TALDALIA_CHANNEL_DEALER_ID") && channelParams.getString("TALDALIA_CHANNEL_DEALER_ID").equals("54")) {
                                    return;
                                }
                                TaldaLiaLog.d("Hw rhsdk not dev_str");
                                //初始化渠道设备号
                                EventHandler.getInstance().makeCallLog("ApplicationInformationUtils.initServerDevStr");
                                // The outcome is re-broadcast as event 991005: success carries
                                // true and the JSON string, failure carries false and an empty
                                // string.
                                ApplicationInformationUtils.getInstance().initServerDevStr(TaldaLiaSDK.getInstance().getContext(), new IDevStrListener() {
                                    /**
                                     * 成功获取设备号
                                     * @param jsonStr 设备号json
                                     */
                                    @Override
                                    public void onSuccess(String jsonStr) {
                                        TaldaLiaLog.d("initServerDevStr success: " + jsonStr);
                                        EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991005, true, jsonStr, null);
                                    }

                                    /**
                                     * 获取设备号失败
                                     * @param errCode 失败类型
                                     * @param desc 文字描述
                                     */
                                    @Override
                                    public void onFailed(int errCode, String desc) {
                                        TaldaLiaLog.d("initServerDevStr fail, code=" + errCode + ", msg=" + desc);

                                        EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991005, false, "", null);
                                    }
                                });
                            } catch (Exception e) {
                                TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                            }
                            break;

                    }

                } catch (Exception e) {
                    TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                }
            }
        }, "TaldaLiaPlugins");
        PrivacyActivity.onAppAttach(context);
        ExtFunctionMockDataHandler.init(context);

    }

    /**
     * Called when the activity is paused.
     */
    public void onPause() {
        // Only records the pause; the agreement check itself happens in onResume.
        afterPause = true;
    }

    /**
     * Forwards the permission request result to the tool set.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        TaldaLiaTools.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    public void onResume() {
        // Runs the check once per pause and resume pair; clearing the flag stops repeat checks
        // until the next pause.
        if (afterPause) {
            PrivacyActivity.checkAndShowAgreement();
            afterPause = false;
        }
    }
}
