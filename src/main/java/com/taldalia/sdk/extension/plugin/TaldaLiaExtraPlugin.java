/*
 * Exposes the SDK's extra reporting and query calls. Most of them run one TaldaLiaSDKExtraProxy
 * request in a LeLanAsyncTask background step and handle the returned string in the post-execute
 * step. Report calls mostly just log that string. Query calls parse it as JSON and pass it to
 * ResultListener.onSuccessResult or onFailResult, and which code counts as success differs per
 * endpoint. Stored state goes through PhoneStatusUtils: two keys that stop device activation from
 * being sent again, and a RedialCache list that startCaching appends to, beginRedial retries and
 * rewrites, and removeParamsFromeCache prunes.
 */
package com.taldalia.sdk.extension.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.safedk.android.utils.Logger;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.sdk.extension.plugin.bean.AdParameter;
import com.taldalia.sdk.extension.plugin.bean.RedialCache;
import com.taldalia.sdk.extension.plugin.config.TaldaLiaExtraConfig;
import com.taldalia.sdk.extension.plugin.listener.ICutPaymentCallBack;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.AdConfig;
import com.taldalia.sdk.extension.plugin.utils.PhoneStatusUtils;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaldaLiaExtraPlugin {

    /**
     * Created on the first getInstance call and reused after that. Most entry points are static;
     * only deviceActivationReport, loginActionReport, payActionReport and getCutYSDKPaymentStatus
     * need an instance, and the last needs one because YSDKCutPaymentTask is an inner class.
     */
    private static TaldaLiaExtraPlugin instance;
    private static final String TAG = "TaldaLiaExtraPlugin";

    /**
     * Keys for the two values stored through PhoneStatusUtils after a device activation report
     * returns "0". When both are non-empty, deviceActivationReport skips the network call.
     */
    private static final String deviceIdKey = "phoneimei";
    private static final String rhCode = "rhCode";

    /**
     * Lazily creates the shared instance on first use and returns the same object on every later
     * call.
     */
    public static TaldaLiaExtraPlugin getInstance() {
        if (instance == null) {
            instance = new TaldaLiaExtraPlugin();
        }
        return instance;
    }

    /**
     * Fire-and-forget: the proxy result is only logged, and no callback reaches the caller.
     */
    public static void reportAppStart() {

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                        String result = "";
                        try {
                            // An exception here is caught and leaves result as "", so the
                            // post-execute step still runs and logs an empty result.
                            result = TaldaLiaSDKExtraProxy.reportAppStartProxy();
                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("reportAppStart doInBackground Exception" + e);
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String result) {
                        TaldaLiaLog.d("reportAppStart result: " + result);
                    }
                })
                .start();
    }

    /**
     * 开始上报
     *
     * @param deviceId 设备ID
     */
    public void deviceActivationReport(final Context context, final String deviceId) {
        // The device id and ad config are set before the already-reported check, so they are
        // refreshed on every call, even when no report is sent.
        TaldaLiaExtraConfig.DEVICE_ID = deviceId;
        AdConfig.initADConfig(context);
        Log.d("TaldaLiaSDK", "deviceActivationReport");

        // Both reads default to "", so a key that was never stored reads as empty and lets the
        // report go ahead.
        String spPhoneIMEI = (String) PhoneStatusUtils.getParam(context, deviceIdKey, "");
        String code = (String) PhoneStatusUtils.getParam(context, rhCode, "");

        Log.d("TaldaLiaSDK", "deviceActivationReport spPhoneIMEI=" + spPhoneIMEI + "code=" + code);
        // Returns only when both values are present. They are written only after a "0" response,
        // so a failed or exceptional report is sent again on the next call. For example, a first
        // call that gets "1" stores nothing and the second call posts again.
        if (!spPhoneIMEI.equals("") && !code.equals("")) {
            return;
        }

        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>() {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                Log.d("TaldaLiaSDK", "LeLanAsyncTask doInBackground");
                String result = "";
                try {
                    // If the proxy throws, result stays "", which is not "0", so nothing is
                    // stored.
                    result = TaldaLiaSDKExtraProxy.deviceActivationReport(context, deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) {
                Log.d("TaldaLiaSDK", "deviceActivationReport onPostExecute result=" + result);
                // Only the exact string "0" counts as success. The device id stored is the one
                // passed to this call, and the code key is set to "0".
                if (result.equals("0")) {
                    PhoneStatusUtils.setParam(context, deviceIdKey, deviceId);
                    PhoneStatusUtils.setParam(context, rhCode, "0");
                }
            }
        }).start();
    }


    /**
     * 开始上报
     */
    public void loginActionReport(final Context context, final Map<String, String> loginParams) {

        // Sends the login parameters in the background. The outcome is only logged, and the caller
        // gets no callback.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                        TaldaLiaLog.d("loginActionReport doInBackground");
                        String result = "";
                        try {
                            result = TaldaLiaSDKExtraProxy.loginActionReport(context, loginParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d("loginActionReport doInBackground Exception" + e);
                        }
                        TaldaLiaLog.d("loginActionReport doInBackground" + result);
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String result) {
                        TaldaLiaLog.d("loginActionReport onPostExecute e=" + result);
                    }
                })
                .start();
    }


    /**
     * 首次安装开始上报
     *
     * @param adParameter 广告点位实体类
     */
    public static void channelADParameterReport(final Context context, final AdParameter adParameter, final ResultListener resultListener) {

        TaldaLiaLog.d(" PhoneStatusUtils.getActiveDeviceFlag(context) =" + PhoneStatusUtils.getActiveDeviceFlag(context));
        // A first-install report (action_type 1) is skipped once an active device flag is stored.
        // Any other action type is always sent. When the report is skipped, resultListener gets no
        // callback at all.
        if (adParameter.getAction_type() == 1 && !PhoneStatusUtils.getActiveDeviceFlag(context).equals("")) {
            return;
        }

        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>()
        {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... params) {
                String result = "";
                try {
                    // Any exception from the proxy is caught and leaves result empty, and the
                    // post-execute step turns that into onFailResult(404, ...).
                    result = TaldaLiaSDKExtraProxy.channelADParameterReportProxy(context, adParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaLog.d("channelADParameterReport doInBackground Exception" + e);
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
                @Override
                public void onPostExecute(String result) throws JSONException {
                    TaldaLiaLog.d("channelADParameterReport onPostExecute e=" + result);
                    // An empty result, which is what an exception in the proxy leaves, goes to
                    // onFailResult; other text that is not JSON makes this constructor throw
                    // JSONException, which onPostExecute declares and does not catch.
                    if (TextUtils.isEmpty(result)) {
                        // 404 is a local code for an empty or failed response, not a status read
                        // from the server.
                        resultListener.onFailResult(404, "网络异常");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when "state" is missing or not numeric, so such a response
                    // goes to onFailResult with code 0. Only a state of exactly 1 counts as
                    // success.
                    int state = jsonObject.optInt("state");
                    String data = jsonObject.optString("data");
                    if (state == 1) {
                        resultListener.onSuccessResult(state, data);
                    } else {
                        resultListener.onFailResult(state, data);
                    }
                }
            })
            .start();
    }

    /**
     * 首次安装开始上报 ---华为渠道商
     *
     * @param adParameter 广告点位实体类
     */
    public static void huaWeiChannelADParameterReport(final Context context, final AdParameter adParameter, final ResultListener resultListener) {

        TaldaLiaLog.d(" PhoneStatusUtils.getActiveDeviceFlag(context) =" + PhoneStatusUtils.getActiveDeviceFlag(context));
        // Same skip rule, background call and JSON handling as channelADParameterReport. Only the
        // proxy method differs.
        if (adParameter.getAction_type() == 1 && !PhoneStatusUtils.getActiveDeviceFlag(context).equals("")) {
            return;
        }

        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>()
        {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... params) {
                String result = "";
                try {
                    result = TaldaLiaSDKExtraProxy.huaWeiChannelADParameterReportProxy(context, adParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaLog.d("huaWeiChannelADParameterReport doInBackground Exception" + e);
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
                @Override
                public void onPostExecute(String result) throws JSONException {
                    TaldaLiaLog.d("huaWeiChannelADParameterReport onPostExecute e=" + result);
                    if (TextUtils.isEmpty(result)) {
                        resultListener.onFailResult(404, "网络异常");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    int state = jsonObject.optInt("state");
                    String data = jsonObject.optString("data");
                    if (state == 1) {
                        resultListener.onSuccessResult(state, data);
                    } else {
                        resultListener.onFailResult(state, data);
                    }
                }
            })
            .start();
    }



    /**
     * 支付完成
     *
     * @param payParams 支付实体类
     */
    public void payActionReport(final Context context, final Map<String, String> payParams) {

        // Sends payment parameters in the background and only logs the result. payParams is read
        // on the worker thread, so changes the caller makes to the map after this call may be seen
        // by the task.
        LeLanAsyncTask.newBuilder()
            .setDoInBackground(new IDoInBackground<Void, Integer, String>()
        {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                TaldaLiaLog.d("payActionReport doInBackground");
                // Logs the whole parameter map before the request is made.
                TaldaLiaLog.d("payActionReport doInBackground payParams=" + payParams.toString());
                TaldaLiaLog.d("payActionReport doInBackground order_id=" + payParams.get("dev_str"));
                TaldaLiaLog.d("payActionReport doInBackground dev_str=" + payParams.get("order_id"));
                String result = "";
                try {
                    result = TaldaLiaSDKExtraProxy.payActionReport(context, payParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaLog.d("payActionReport doInBackground Exception" + e);
                }
                TaldaLiaLog.d("payActionReport doInBackground" + result);
                return result;
            }
        })
            .setPostExecute(new IPostExecute<String>() {
                @Override
                public void onPostExecute(String result) {
                    TaldaLiaLog.d("payActionReport onPostExecute e=" + result);
                }
            })
            .start();
    }

    /**
     * 检查支付状态
     * @param payParams 支付实体类
     */
    public static void checkPayStatus(final Context context, final Map<String, String> payParams, final ResultListener resultListener) {

        // Unlike the other tasks, the proxy call has no try/catch here. The post-execute step
        // handles a null result on its own branch.
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>()
        {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... params) {
                // The proxy's string is returned unchanged, which may be null.
                return TaldaLiaSDKExtraProxy.checkPayStatus(payParams);
            }
        }).setPostExecute(new IPostExecute<String>() {
                @Override
                public void onPostExecute(String result) {
                    // Every failure path uses code 0: a null result, text that fails to parse, and
                    // a server state of 0. A caller can only tell them apart by the message.
                    if (result != null) {
                        try {
                        JSONObject jsonObject = new JSONObject(result);
                        int state = jsonObject.optInt("state");
                        if (state == 1) {
                            // On state 1 the "data" array goes to the listener as JSON text. When
                            // "data" is missing or not an array, the listener gets "" and still
                            // sees success.
                            JSONArray jsonArrays = jsonObject.optJSONArray("data");
                            if (jsonArrays != null) {
                                resultListener.onSuccessResult(state, jsonArrays.toString());
                            }else {
                                resultListener.onSuccessResult(state, "");
                            }

                        } else {
                            // A non-1 state passes the "data" array as a JSON string, or "" when
                            // it is missing or not an array.
                            JSONArray jsonArrays = jsonObject.optJSONArray("data");
                            resultListener.onFailResult(state, jsonArrays != null ? jsonArrays.toString() : "");
                        }
                    } catch (Exception e) {
                        TaldaLiaLog.d("checkoutPayStatus Exception = " + e);
                        // Catches anything thrown while parsing or by the listener callbacks
                        // above, and reports it as a data error with code 0.
                        resultListener.onFailResult(0, "数据异常");
                    }
                    }else {
                        resultListener.onFailResult(0, "服务端返回数据为空");
                    }
                }
        }).start();
    }


    /**
     * 开启重补量
     *
     * @param context Context
     */
    public static void beginRedial(final Context context) {

        // Retries every cached entry with its own background task, and keeps the ones whose retry
        // gives an empty result.
        List<RedialCache> redialCaches = PhoneStatusUtils.getParamsFromeCache(context);
        final List<RedialCache> newRedialCaches = new ArrayList<>();
        // A one-element array lets the anonymous callbacks share and update the count of finished
        // tasks.
        final int[] finished = {0};

        // A missing or empty cache starts no tasks and writes nothing, so the stored cache stays
        // as it was.
        if (redialCaches == null || redialCaches.size() == 0) return;
        for (final RedialCache pram : redialCaches) {
            final String p = pram.getParams();
            final int type = pram.getType();
            LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>()
            {
                @Override
                public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                    String result = "";
                    try {
                        // The entry's stored type and parameter string choose and fill the
                        // request. Any exception leaves result empty, which marks the entry for
                        // keeping.
                        result = TaldaLiaSDKExtraProxy.redialCacheProxy(context, type, p);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TaldaLiaLog.d("beginRedial doInBackground Exception" + e);
                    }
                    TaldaLiaLog.d("beginRedial doInBackground" + result);
                    return result;
                }
            }).setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String result) {
                        // Only an empty result counts as a failed retry. Any non-empty response,
                        // whatever it contains, drops the entry from the cache. For example, with
                        // three entries where only the second returns "", the stored list ends up
                        // holding just that second entry.
                        if (result.equals("")) {
                            newRedialCaches.add(pram);
                        }
                        // The last task to finish writes the entries still failing back.
                        if (++finished[0] == redialCaches.size()) {
                            PhoneStatusUtils.storeParamsToCache(context, newRedialCaches);
                        }
                        TaldaLiaLog.d("beginRedial onPostExecute e=" + result);
                    }
                })
                .start();
        }

    }

    /**
     * 查询YSDK切支付状态，结果码为16时回调true
     *
     * @param uid               玩家ID
     * @param roleLevel         玩家等级
     * @param cutPaymentCallBack 查询结果的回调
     */

    private static String roleLevel = "";
    /**
     * Inputs for YSDKCutPaymentTask are passed through these static fields, which each task copies
     * when it is created, so a later call does not change the values an earlier task uses.
     */
    private static String uid = "";
    private static ICutPaymentCallBack cutPaymentCallBack;

    /**
     * The static fields must be set before the task is constructed, because its field initializers
     * read them at that moment.
     */
    public void getCutYSDKPaymentStatus(String uid, String roleLevel, ICutPaymentCallBack cutPaymentCallBack) {
        TaldaLiaExtraPlugin.roleLevel = roleLevel;
        TaldaLiaExtraPlugin.uid = uid;
        TaldaLiaExtraPlugin.cutPaymentCallBack = cutPaymentCallBack;
        // Runs on the thread-pool executor, so several queries can run at once. The "" argument is
        // not read by doInBackground.
        new YSDKCutPaymentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Fetches the cut-payment status code in the background and turns it into a boolean for the
     * callback captured when the task was built.
     */
    class YSDKCutPaymentTask extends AsyncTask<String, Void, Integer> {

        private final String uid = TaldaLiaExtraPlugin.uid;
        private final String roleLevel = TaldaLiaExtraPlugin.roleLevel;
        private final ICutPaymentCallBack cutPaymentCallBack = TaldaLiaExtraPlugin.cutPaymentCallBack;

        @Override
        protected Integer doInBackground(String... strings) {
            return TaldaLiaSDKExtraProxy.cutYSDKPaymentStatus(uid, roleLevel);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            TaldaLiaLog.d("YSDKCutPaymentTask resultCode =" + resultCode);
            // Only code 16 reports true. Any other code, including error codes, reports false.
            if (resultCode == 16) {
                cutPaymentCallBack.onCutPaymentResult(true);
                TaldaLiaLog.d("YSDKCutPaymentTask cutPaymentCallBack.onCutPaymentResult(true)");
            } else {
                cutPaymentCallBack.onCutPaymentResult(false);
                TaldaLiaLog.d("YSDKCutPaymentTask cutPaymentCallBack.onCutPaymentResult(false)");
            }
        }
    }

    /**
     * 获取设备机型评分等级
     */
    public static void queryDeviceScore(String tier, final ResultListener resultListener) {
        // Queries a score for the given tier. Here a code of 0 means success, and the listener
        // receives "data" then. Failures receive "message", or 404 with a network message when the
        // result is empty.
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>(){
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                String result = "";
                try {
                    result = TaldaLiaSDKExtraProxy.queryDeviceScoreProxy(tier);
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaLog.d("queryDeviceScore doInBackground Exception" + e);
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) throws JSONException {
                // Non-empty text that is not JSON throws JSONException from this step, and the
                // listener is not called.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String data = jsonObject.optString("data");
                    String message = jsonObject.optString("message");
                    if (code == 0) {
                        resultListener.onSuccessResult(code, data);
                    } else {
                        resultListener.onFailResult(code, message);
                    }
                } else {
                    resultListener.onFailResult(404, "网络异常");
                }
            }
        })
        .start();
    }

    /**
     * 判断是否需要使用第三方分发包的审核策略
     */
    public static void queryDistributeConfig(final ResultListener resultListener) {
        // Asks whether the distribution-package review policy applies. Success is code 1 with
        // "data" passed on. Any other code passes "message" instead.
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>() {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                String result = "";
                try {
                    result = TaldaLiaSDKExtraProxy.queryDistributeConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaLog.d("queryDistributeConfig doInBackground Exception" + e);
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String data = jsonObject.optString("data");
                    String message = jsonObject.optString("message");
                    if (code == 1) {
                        resultListener.onSuccessResult(code, data);
                    } else {
                        resultListener.onFailResult(code, message);
                    }
                } else {
                    resultListener.onFailResult(404, "网络异常");
                }
            }
        })
        .start();
    }

    /**
     * 支付上报接口-同步数据
     */
    public static void payReportPolling(final ResultListener resultListener) {
        // Polls payment report data. Success is code 0 with "data". Any other code calls
        // onFailResult with an empty message, so only the code is passed on.
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>() {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                String result = "";
                try {
                    result = TaldaLiaSDKExtraProxy.payReportPollingProxy();
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaLog.d("payReportPolling doInBackground Exception" + e);
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String data = jsonObject.optString("data");
                    if (code == 0) {
                        resultListener.onSuccessResult(code, data);
                    } else {
                        resultListener.onFailResult(code, "");
                    }
                } else {
                    resultListener.onFailResult(404, "网络异常");
                }
            }
        })
        .start();
    }

    /**
     * 检查分发包的审核状态
     */
    public static void checkResourcesSwitch(final ResultListener resultListener) {
        // Success needs two checks: the response code must be 1 and data.art_source_audit_status
        // must be 1. For example, {"code":1,"data":{"art_source_audit_status":0},"message":"m"}
        // gives onFailResult(1, "m").
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>() {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                String result = "";
                try {
                    result = TaldaLiaSDKExtraProxy.checkResourcesSwitchProxy();
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaLog.d("checkResourcesSwitch doInBackground Exception" + e);
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) {
                TaldaLiaLog.d("checkResourcesSwitch onPostExecute=" + result);
                try {
                    // A null result fails the first check and lands on the 404 branch without a
                    // NullPointerException.
                    if (!"".equals(result) && result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        String message = jsonObject.optString("message");
                        if (code == 1) {
                            // A missing or non-object "data" is treated as a failure but keeps
                            // code 1, so a caller cannot rely on the code alone to tell success.
                            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                            if (dataJsonObject != null) {
                                int switchStatus = dataJsonObject.optInt("art_source_audit_status");
                                if (switchStatus == 1) {
                                    resultListener.onSuccessResult(code, message);
                                } else {
                                    resultListener.onFailResult(code, message);
                                }
                            } else {
                                resultListener.onFailResult(code, message);
                            }
                        } else {
                            resultListener.onFailResult(code, message);
                        }
                    } else {
                        resultListener.onFailResult(404, "网络链接失败，服务器异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    resultListener.onFailResult(-1, "Catch JSONException");
                }
            }
        })
        .start();
    }

    /**
     * 获取在线包的包信息等
     */
    public static void getPackageInfo(final ResultListener resultListener) {
        // Fetches package information. Code 1 passes "data" to onSuccessResult, other codes pass
        // "message", and an empty or null result gives 404.
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>() {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                String result = "";
                try {
                    result = TaldaLiaSDKExtraProxy.getPackageInfoProxy();
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaLog.d("getPackageInfoProxy doInBackground Exception" + e);
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) throws JSONException {
                if (!"".equals(result) && result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String data = jsonObject.optString("data");
                    String message = jsonObject.optString("message");
                    if (code == 1) {
                        resultListener.onSuccessResult(code, data);
                    } else {
                        resultListener.onFailResult(code, message);
                    }
                } else {
                    resultListener.onFailResult(404, "网络异常");
                }
            }
        })
        .start();
    }

    /**
     * 获取qq群唯一id
     */
    public static void getQQGroupChat(final ResultListener resultListener, final String extension) {
        // Looks up a group id using the given extension string. The result handling matches
        // getPackageInfo: success on code 1, the server message on other codes, and 404 when the
        // response is empty.
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>() {
            @Override
            public String doInBackground(IPublishProgress<Integer> callback, Void... args) {
                String result = "";
                try {
                    result = TaldaLiaSDKExtraProxy.getQQGroupChatProxy(extension);
                } catch (Exception e) {
                    e.printStackTrace();
                    TaldaLiaLog.d("getQQGroupChat doInBackground Exception" + e);
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) throws JSONException {
                TaldaLiaLog.d("getQQGroupChat onPostExecute e=" + result);
                if (!"".equals(result) && result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String data = jsonObject.optString("data");
                    String message = jsonObject.optString("message");
                    if (code == 1) {
                        resultListener.onSuccessResult(code, data);
                    } else {
                        resultListener.onFailResult(code, message);
                    }
                } else {
                    resultListener.onFailResult(404, "网络链接失败，服务器异常");
                }
            }
        })
        .start();
    }


    /**
     * 从缓存中移除已重补量成功的记录
     *
     * @param context ctx
     */
    public static void removeParamsFromeCache(Context context) {
        // Keeps only entries whose redial result is false and writes that list back over the
        // cache. This differs from beginRedial, which decides by the retry response instead of the
        // stored flag.
        List<RedialCache> redialCaches = PhoneStatusUtils.getParamsFromeCache(context);
        List<RedialCache> newRedialCaches = new ArrayList<>();
        Log.d(TAG, "size=" + redialCaches.size());
        for (RedialCache cache : redialCaches) {
            Log.d(TAG, "hhshshsh" + cache.toString());
            if (!cache.isRedialResult()) {
                Log.d(TAG, "remove=" + cache.toString());
                newRedialCaches.add(cache);
            }
        }
        Log.d(TAG, "前 redialCaches.seze()=" + redialCaches.size());
        Log.d(TAG, "后 redialCaches.seze()=" + newRedialCaches.size());
        PhoneStatusUtils.storeParamsToCache(context, newRedialCaches);
        // Reads the cache again after storing, so the logged size is what the store holds, not the
        // local list.
        Log.d(TAG, "AfterSize=" + PhoneStatusUtils.getParamsFromeCache(context).size());
    }

    /**
     * 在SDK失败case中进行缓存
     *
     * @param context     context
     * @param p           p
     * @param redialResult result
     */
    public static void startCaching(Context context, String p, boolean redialResult, int actionType, int redialCount) {
        // Appends a new entry to the stored cache, or stores a one-element list when the cache is
        // null or empty. Both branches write the whole list back.
        List<RedialCache> list = new ArrayList<>();
        List<RedialCache> cache = PhoneStatusUtils.getParamsFromeCache(context);
        RedialCache redialCache = new RedialCache();
        redialCache.setParams(p);
        redialCache.setRedialResult(redialResult);
        redialCache.setType(actionType);
        // Type and retry count are kept so that beginRedial can replay the entry through the
        // matching proxy call later.
        redialCache.setRedialTimes(redialCount);

        if (cache != null && cache.size() > 0) {
            cache.add(redialCache);
            PhoneStatusUtils.storeParamsToCache(context, cache);
        } else {
            list.add(redialCache);
            PhoneStatusUtils.storeParamsToCache(context, list);
        }
    }

    /**
     * 跳转应用商店的应用详情页
     *
     * @param context   context
     * @param type      包名
     * @param simpleUrl 当前需要跳转的商店包名 - may be null
     * @param result    回调
     */
    public static void jumpToStore(Context context, String type, String simpleUrl, ResultListener result) {
        // Opens the market details page for the package named by type. An empty type does nothing
        // and gives no callback.
        try {
            if (!TextUtils.isEmpty(type)) {
                Uri uriUrl = Uri.parse("market://details?id=" + type);
                Intent it = new Intent(Intent.ACTION_VIEW, uriUrl);
                // A non-empty simpleUrl limits the intent to that store package. Otherwise the
                // system picks whichever app handles market links.
                if (!TextUtils.isEmpty(simpleUrl)) {
                    it.setPackage(simpleUrl);
                }
                // Needed because context may not be an Activity, and starting an activity from a
                // non-Activity context without this flag throws.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, it);
                result.onSuccessResult(1, "jump to AppStore success!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failure is also reported through onSuccessResult, but with code 0 instead of 1, so
            // callers must check the code. For example, when no app handles the market URI,
            // startActivity throws and the listener receives (0, "jump to AppStore fail!").
            result.onSuccessResult(0, "jump to AppStore fail!");
        }
    }

    /**
     * Logs the call through the imported Logger, then starts the activity. A null intent returns
     * without starting anything.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
