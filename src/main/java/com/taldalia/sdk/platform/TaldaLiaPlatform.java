/*
 * Routes a game's SDK calls to the TaldaLiaSDK, TaldaLiaUser and TaldaLiaPay singletons, usually
 * by posting each request to the main thread through runOnMainThread. init registers an
 * ITaldaLiaSDKListener that turns asynchronous SDK results into calls on the game's
 * TaldaLiaInitListener, mostly posted back to the main thread, then calls onCreate and posts
 * TaldaLiaSDK.init. One shared instance holds two kinds of state. The isSwitchAccount flag is
 * written by the listener's login and switch callbacks and read by onAuthResult to decide which
 * game callback receives the token. Default channel ids are cached from an assets properties file
 * and used when the plugin reports an empty channel. login, pay, queryProducts and realName set
 * the SDK context synchronously before posting their work.
 */
package com.taldalia.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.utils.AsyncTaskUtils;
import com.taldalia.sdk.verify.UToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * TaldaLiaPlatform是您调用SDK各功能的主要接口类。<br>
 * 包含了初始化，登录，支付，退出等功能的接口。
 * */
public class TaldaLiaPlatform {

    /**
     * Created lazily by getInstance, so the flag and cached channel ids below live in this single
     * object for the life of the process.
     */
    private static TaldaLiaPlatform instance;
    /**
     * Asset read by updateDefaultChannelId through a UTF-8 reader; its keys are TALDALIA_CHANNEL
     * and TALDALIA_SUB_CHANNEL.
     */
    private static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";

    /**
     * Set true by the listener's onSwitchAccount(String) and false by onLoginResult(String);
     * onAuthResult reads it to route the token. It is not reset after routing, so it stays true
     * until the next onLoginResult(String) call.
     */
    private boolean isSwitchAccount = false;

    /**
     * An empty value means the file has not loaded yet. Properties.getProperty returns null for an
     * absent key, so after a load without TALDALIA_CHANNEL this field, and getCurrChannel's
     * result, is null.
     */
    private String defaultChannelId = "";

    /**
     * Loaded in the same pass as the main id. Once defaultChannelId is non-empty, getSubChannel
     * never reloads the file, even when this value is null or empty.
     */
    private String defaultSubChannelId = "";

    /**
     * TaldaLiaPlatform的单例对象。
     * @return TaldaLiaPlatform的单例对象。
     */
    public static TaldaLiaPlatform getInstance() {
        // The constructor is private, so this is the only place an instance is made; every public
        // method works on the object created here.
        if (instance == null) {
            instance = new TaldaLiaPlatform();
        }

        return instance;
    }

    /**
     * 私有构造方法。
     */
    private TaldaLiaPlatform() {

    }

    /**
     * 从assets中的渠道配置文件读取默认主渠道和子渠道，读取失败时保持原值。
     */
    private void updateDefaultChannelId(Context context) {
        // The file is read only while defaultChannelId is empty, so a value that has loaded is
        // kept for later calls. If TALDALIA_CHANNEL is missing, the file is read again on every
        // fallback, and defaultSubChannelId is replaced each time.
        if (TextUtils.isEmpty(defaultChannelId)) {
            Properties properties = new Properties();
            // Both resources close at the end of the block. If the asset is missing, open throws,
            // the catch below ignores it, and both fields keep their previous values.
            try (InputStream inputStream = context.getAssets().open(CONFIG_FILE_NAME);
                 InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
                // Loading from a Reader decodes the file as UTF-8 characters.
                // Properties.load(InputStream) would read it as ISO-8859-1, so non-ASCII values
                // would not survive.
                properties.load(reader);
                defaultChannelId = properties.getProperty("TALDALIA_CHANNEL");
                // Assigned even when the key is absent, so a reload can overwrite an earlier sub
                // channel with null.
                defaultSubChannelId = properties.getProperty("TALDALIA_SUB_CHANNEL");
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * 广告平台统计数据上报接口。
     * @param adUserJsonData 广告数据的json字符串
     */
    public void adRegisterDataReport(String adUserJsonData) {
        // Runs synchronously on the caller's thread and is not posted to the main thread like most
        // methods here.
        TaldaLiaSDK.getInstance().adRegisterDataReport(adUserJsonData);
    }

    /**
     * 检查权限信息.<br>
     * @param activity 检查权限信息的Activity
     * @param permissions 需要检查的权限
     */
    public void checkPermissions(final Activity activity, final String[] permissions) {
        // Permission checking is posted to the main thread. The listener registered in init has
        // empty permission callbacks, so no grant or denial outcome reaches the game through them.
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaUser.getInstance().checkPermissions(activity, permissions);
            }
        });
    }

    /**
     * 退出SDK。渠道不支持退出时直接回调游戏退出。
     */
    public void exitSDK(final TaldaLiaExitListener callback) {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // When the plugin supports "exit", the plugin's exit is called and callback is not
                // invoked here. When it does not support exit and callback is null, nothing
                // happens.
                if (TaldaLiaUser.getInstance().isSupport("exit")) {
                    TaldaLiaUser.getInstance().exit();
                } else if (callback != null) {
                    callback.onGameExit();
                }
            }
        });
    }

    /**
     * 渠道扩展方法，用于渠道开发者增加和游戏开发者通信的渠道专用方法
     * @param roleData 角色数据
     */
    public void extEventFunc(final String roleData) {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The string is passed to the plugin unchanged; funnelEvent uses this same plugin
                // entry.
                TaldaLiaUser.getInstance().extEventFunc(roleData);
            }
        });
    }
    /**
     * 扩展功能接口调用。
     * @param context Activity|Context
     * @param extensionCode 扩展接口编码
     * @param extensionData 扩展数据
     */
    public void extendedFunctionInterface(final Context context, final int extensionCode, final String extensionData) {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 没有用户插件时交由事件处理器处理
                if (TaldaLiaUser.getInstance().getUserPluginInstance() == null) {
                    // Without a user plugin the request goes to EventHandler with a fixed event
                    // code, a success flag of true, the data and the extension code. With a
                    // plugin, the plugin handles it and EventHandler is not called.
                    EventHandler.getInstance().onEvent(context, 991011, true, extensionData, extensionCode);
                } else {
                    TaldaLiaUser.getInstance().extendedFunctionInterface(context, extensionCode, extensionData);
                }
            }
        });
    }

    /**
     * 漏斗事件上报，交由渠道的extEventFunc处理。
     * @param eventData 事件数据
     */
    public void funnelEvent(final String eventData){
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaLog.d("funnelEvent...");
                // Differs from extEventFunc only by the debug log line; both reach
                // TaldaLiaUser.extEventFunc.
                TaldaLiaUser.getInstance().extEventFunc(eventData);
            }
        });
    }

    /**
     * 返回广告管理平台拉起参数信息。
     * @param context Activity|Context
     * @return 广告参数
     */
    public String getADParams(Context context){
        // Synchronous getter on the caller's thread; the value comes straight from the user
        // plugin.
        return TaldaLiaUser.getInstance().getADParams(context);
    }

    /**
     * 获取渠道运营商
     * @param context Activity|Context
     * @return 渠道运营商
     */
    public String getChannelDealer(Context context){
        return TaldaLiaUser.getInstance().getChannelDealer(context);
    }

    /**
     * 参数配置接口调用。
     * @param context Activity|Context
     * @return 配置值
     */
    public String getConfig(Context context, String code, int defaultValue){
        // Synchronous; the lookup and the use of the int default are left to SDKTools.getConfig.
        return SDKTools.getConfig(context, code, defaultValue);
    }

    /**
     * 获得当前主渠道号，渠道未返回时使用配置文件中的默认值。
     * @param context 当前SDK运行Activity上下文
     * @return 当前主渠道号
     */
    public String getCurrChannel(Context context) {
        String channelId =  TaldaLiaUser.getInstance().getCurrChannel(context);
        // Example: the plugin returns "", the file is loaded, and with TALDALIA_CHANNEL=1001 the
        // result is "1001". With no asset the result stays the initial "".
        if (TextUtils.isEmpty(channelId)) {
            this.updateDefaultChannelId(context);
            channelId = defaultChannelId;
        }
        return channelId;
    }

    /**
     * 获得当前子渠道号，渠道未返回时使用配置文件中的默认值。
     * @param context 当前SDK运行Activity上下文
     * @return 当前子渠道号
     */
    public String getSubChannel(Context context) {
        String subChannelId =  TaldaLiaUser.getInstance().getSubChannel(context);
        // Falls back only when the plugin's sub channel is empty, and reads the file only if
        // defaultChannelId is still empty.
        if (TextUtils.isEmpty(subChannelId)) {
            this.updateDefaultChannelId(context);
            subChannelId = defaultSubChannelId;
        }
        return subChannelId;
    }

    /**
     * 初始化方法。
     * @param context
     * <p>
     * <code>Activity</code>对象。
     * </p>
     * @param callback
     * <p>
     *     <code>TaldaLiaInitListener</code>init方法调用的回调接口。
     * </p>
     * <p>
     *     {@link TaldaLiaInitListener}
     * </p>
     */
    public void init(final Activity context, final TaldaLiaInitListener callback) {
        // A null listener stops init before anything is registered, so onCreate and
        // TaldaLiaSDK.init are not called either.
        if (callback == null) {
            Log.d("TaldaLiaSDK", "TaldaLiaInitListener must be not null.");
            return;
        }
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform init");

        try {
            // Replaces any listener set before, so calling init again routes later results to the
            // new callback only.
            TaldaLiaSDK.getInstance().setSDKListener(new ITaldaLiaSDKListener() {
                @Override
                public void onResult(final int code, final String msg) {
                    Log.d("TaldaLiaSDK", "onResult.code:" + code + ";msg:" + msg);
                    // onResult can arrive on any thread; the switch runs after the hop to the main
                    // thread, so every game callback below runs there.
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // 按结果码分发到初始化、登录、支付和实名回调
                            switch (code) {
                                // judgeAct is checked against the Activity given to init. On false
                                // a retry task is started with argument 3; on true an event goes
                                // to EventHandler with the SDK's current context. In both cases
                                // onInitResult(1, msg) follows afterwards.
                                case 1:
                                    Log.d("TaldaLiaSDK", "onResult CODE_INIT_SUCCESS");
                                    if (!IntegratedataSDK.getInstance().judgeAct(context)) {
                                        Log.d("TaldaLiaSDK", "IntegratedataSDK.getInstance().judgeAct");
                                        AsyncTaskUtils.activeRetryAsyncTask(3);
                                    } else {
                                        EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991006, true, null, null);
                                    }
                                    callback.onInitResult(1, msg);
                                    break;
                                // Code 2 is also what the catch block below reports for setup
                                // failures, so the game sees one failure code for both paths.
                                case 2:
                                    callback.onInitResult(2, msg);
                                    break;
                                // Forwarded with a null token, the same value onAuthResult uses
                                // for a failed authentication.
                                case 5:
                                    callback.onLoginResult(5, null);
                                    break;
                                // These seven codes reach onPayResult with the SDK's code and
                                // message unchanged.
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 33:
                                case 34:
                                case 35:
                                    callback.onPayResult(code, msg);
                                    break;
                                // These four codes reach onRealNameResult with the code only; msg
                                // is dropped.
                                case 27:
                                case 28:
                                case 36:
                                case 37:
                                    callback.onRealNameResult(code);
                                    break;
                                // Any other code, for example 3, is logged above and then dropped.
                                default:
                                    // do nothing
                                    break;
                            }
                        }
                    });
                }

                @Override
                public void onLoginResult(String msg) {

                    // The game gets no call here. The only effect is clearing isSwitchAccount, so
                    // the next onAuthResult goes to onLoginResult.
                    Log.d("TaldaLiaSDK", "SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("TaldaLiaSDK", msg);
                    isSwitchAccount = false;
                }

                @Override
                public void onAuthResult(final UToken uToken) {
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: onSwitchAccount("...") sets the flag, and a successful
                            // token then goes to callback.onSwitchAccount(uToken), while a failed
                            // one is only logged. With the flag clear, failure gives
                            // onLoginResult(5, null) and success gives onLoginResult(4, uToken).
                            // uToken must be non-null because isSuc is called on it.
                            if (isSwitchAccount) {
                                if (uToken.isSuc()) {
                                    callback.onSwitchAccount(uToken);
                                } else {
                                    Log.e("TaldaLiaSDK", "switch account auth failed.");
                                }
                            } else {
                                if (!uToken.isSuc()) {
                                    callback.onLoginResult(5, null);
                                } else {
                                    callback.onLoginResult(4, uToken);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onExtendedFunctionInterface(final int extensionCode, final boolean isSuccess, final String resultData) {
                    Log.d("TaldaLiaSDK", "onExtendedFunctionInterface callback code:" + extensionCode + ", result:" + isSuccess + ",resultData:" + resultData);
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The three values are passed through unchanged; only the thread
                            // changes.
                            callback.onExtendedFunctionInterface(extensionCode, isSuccess, resultData);
                        }
                    });
                }

                @Override
                public void onSwitchAccount(String msg) {

                    Log.d("TaldaLiaSDK", "SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
                    Log.d("TaldaLiaSDK", msg);
                    // Only sets the flag; the switched account reaches the game when onAuthResult
                    // arrives later.
                    isSwitchAccount = true;

                }

                @Override
                public void onSwitchAccount() {
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSwitchAccount();
                        }
                    });
                }

                // Both permission callbacks are empty, so permission results stop here.
                @Override
                public void onGrantedPermissions(String[] grantedPermissions) {

                }

                @Override
                public void onDeniedPermissions(String[] deniedPermissions) {

                }

                @Override
                public void onLogout() {
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the main thread like most other forwards.
                            callback.onLogout();
                        }
                    });
                }

                @Override
                public void onRealNameResult(int code) {
                    Log.d("TaldaLiaSDK", "SDK 实名认证成功,不用做处理，在onRealNameResult中处理登录成功, 参数如下:");
                    Log.d("TaldaLiaSDK", "" + code);
                    // Called directly on the thread that delivered the result, not posted to the
                    // main thread; the same holds for onQueryAgeResult below.
                    callback.onRealNameResult(code);
                }

                @Override
                public void onBindPhoneResult(final int code) {
                    Log.d("TaldaLiaSDK", "SDK 绑定手机号成功,不用做处理，在onBindPhoneResult中处理登录成功, 参数如下:");
                    Log.d("TaldaLiaSDK", "" + code);
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted, so the game sees bind results on the main thread even though
                            // the log lines above run on the delivering thread.
                            callback.onBindPhoneResult(code);
                        }
                    });
                }

                @Override
                public void onBindPhoneQueryResult(final int code) {
                    Log.d("TaldaLiaSDK", "SDK 查询手机绑定结果接口,不用做处理，在onBindPhoneQueryResult中处理登录成功, 参数如下:");
                    Log.d("TaldaLiaSDK", "" + code);
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBindPhoneQueryResult(code);
                        }
                    });
                }

                @Override
                public void onStateRequestResult(final String result) {
                    Log.d("TaldaLiaSDK", "状态请求结果返回成功,不用做处理，在onStateRequestResult中处理登录成功, 参数如下:");
                    Log.d("TaldaLiaSDK", result);
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onStateRequestResult(result);
                        }
                    });
                }

                @Override
                public void onProductQueryResult(List<ProductQueryResult> productQueryResults) {
                    // A null list is logged and dropped without calling the game; an empty list is
                    // still forwarded.
                    if (productQueryResults == null) {
                        Log.e("TaldaLiaSDK", "product query result with null. ");
                        return;
                    }
                    Log.d("TaldaLiaSDK", "product query result:" + productQueryResults.size());
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same list reference is handed to the game after the thread hop.
                            callback.onProductQueryResult(productQueryResults);
                        }
                    });
                }

                @Override
                public void onQueryAgeResult(int uid) {
                    Log.d("TaldaLiaSDK", "查询年龄接口调用成功,不用做处理，在onQueryAgeResult中处理登录成功, 参数如下:");
                    Log.d("TaldaLiaSDK", "uid= " + uid);
                    // The uid is forwarded directly, on the delivering thread.
                    callback.onQueryAgeResult(uid);
                }
            });

            // login life oncreate.
            TaldaLiaSDK.getInstance().onCreate();

            // 初始化SDK
            TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Receives the Activity given to init; any failure here happens after the try
                    // block has finished, so it is not reported as code 2.
                    TaldaLiaSDK.getInstance().init(context);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while the listener is set up, in onCreate, or while the init
            // task is posted are reported here, as code 2. TaldaLiaSDK.init itself runs later on the
            // main thread, outside this try block.
            callback.onInitResult(2, e.getMessage());
            Log.e("TaldaLiaSDK", "init failed.", e);
            e.printStackTrace();
        }
    }

    /**
     * 初始化后调用。调出渠道的登录界面或者自动登录逻辑。
     * @param context 当前SDK运行Activity上下文
     */
    public void login(final Activity context) {
        // Set synchronously before posting, so the plugin's login already sees this Activity as
        // the SDK context.
        TaldaLiaSDK.getInstance().setContext(context);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaUser.getInstance().login();
                Log.d("TaldaLiaSDK--", "IntegratedataSDK.getInstance().judgeAct");
                // Checked only after the plugin's login call; on false a retry task is started
                // with argument 1.
                if (!IntegratedataSDK.getInstance().judgeAct(context)) {
                    Log.d("TaldaLiaSDK--", "Login Act");
                    AsyncTaskUtils.activeRetryAsyncTask(1);
                }
            }
        });
    }

    /**
     * 登出接口调用，渠道支持时通知渠道SDK用户注销。
     */
    public void logout() {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // If the plugin does not support "logout", nothing is called, and the game gets no
                // onLogout from this call.
                if (TaldaLiaUser.getInstance().isSupport("logout")) {
                    TaldaLiaUser.getInstance().logout();
                }
            }
        });
    }

    /**
     * 支付接口调用，调出渠道的支付流程。
     * @param context 当前SDK运行Activity上下文
     * @param payParams 支付相关参数
     */
    public void pay(final Activity context, final PayParams payParams) {
        // Same order as login: context first, then the posted pay call followed by the judgeAct
        // check.
        TaldaLiaSDK.getInstance().setContext(context);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaPay.getInstance().pay(payParams);
                Log.d("TaldaLiaSDK--", "IntegratedataSDK.getInstance().judgeAct");
                if (!IntegratedataSDK.getInstance().judgeAct(context)) {
                    Log.d("TaldaLiaSDK--", "Pay Act");
                    AsyncTaskUtils.activeRetryAsyncTask(1);
                }
            }
        });
    }

    /**
     * 查询年龄。
     * @param uid uid
     */
    public void queryAge(int uid) {
        // Synchronous on the caller's thread; the listener's onQueryAgeResult forwards the result
        // without a thread hop.
        TaldaLiaUser.getInstance().queryAge(uid);
    }

    /**
     * 查询当前uid绑定手机号，通知渠道SDK发起请求查询。
     * @param uid uid
     */
    public void queryBindPhone(int uid) {
        // Synchronous on the caller's thread, unlike the posted user actions.
        TaldaLiaUser.getInstance().queryBindPhone(uid);
    }

    /**
     * 查询商品信息，结果通过ITaldaLiaSDKListener的onProductQueryResult回调。<br>
     * {@link ProductQueryResult}<br>
     * @param context context
     */
    public void queryProducts(Activity context) {
        // The context is set before posting so that the plugin's query runs against this Activity.
        TaldaLiaSDK.getInstance().setContext(context);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaUser.getInstance().queryProducts();
            }
        });
    }

    /**
     * 查询开关状态。
     * @param obj 参数储存json对象
     * @return 开关状态
     */
    public String querySwitchStatus(JSONObject obj){
        // Synchronous; the JSON object is passed to the plugin unchanged.
        return TaldaLiaUser.getInstance().querySwitchStatus(obj);
    }

    /**
     * 实名认证，通知渠道SDK发起实名认证。
     * @param context context
     */
    public void realName(Activity context) {
        // The context is set before the posted realName call; results come back through onResult
        // or onRealNameResult.
        TaldaLiaSDK.getInstance().setContext(context);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaUser.getInstance().realName();
            }
        });
    }

    /**
     * 调用扫码扩展功能
     * @param context Activity | Context
     */
    public void scanningFunction(final Context context, final String extensionData){
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Posted with the given context and data unchanged; no support check is made
                // first.
                TaldaLiaUser.getInstance().scanningFunction(context, extensionData);
            }
        });
    }

    /**
     * showAccountCenter个人中心调用，调用渠道个人中心的显示接口。
     */
    public void showAccountCenter() {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only runs when the plugin reports support for "showAccountCenter"; otherwise the
                // call does nothing.
                if (TaldaLiaUser.getInstance().isSupport("showAccountCenter")) {
                    TaldaLiaUser.getInstance().showAccountCenter();
                }
            }
        });
    }

    /**
     *
     * 提交用户扩展数据。
     * @param userExtraData 用户数据
     */
    @Deprecated
    public void submitExtraData(final UserExtraData userExtraData) {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Still forwards the data to the plugin, though it is marked deprecated.
                TaldaLiaUser.getInstance().submitExtraData(userExtraData);
            }
        });
    }

    /**
     * switchLogin切换帐号，调用渠道切换帐号接口。
     */
    public void switchAccount() {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Does not change isSwitchAccount; only the listener's onSwitchAccount(String)
                // sets that flag.
                TaldaLiaUser.getInstance().switchLogin();
            }
        });
    }

    /**
     * 用户扩展接口调用，接口内容由渠道自定。
     * @param interfaceType 扩展接口类型
     */
    public void userExtraMethodEntrance(final int interfaceType) {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The interface type is passed to the plugin unchanged on the main thread.
                TaldaLiaUser.getInstance().userExtraMethodEntrance(interfaceType);
            }
        });
    }
}
