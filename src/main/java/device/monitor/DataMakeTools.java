/*
 * Collects device, app and channel details into a JSON "baseData" object and posts it to three
 * performance endpoints under ApiConfig.Host.baseUrl. init registers the device and, on a code 0
 * reply, stores the session id and timing limits in inherited fields, configures the uploader and
 * exception monitor, and reports the outcome through a Completion. checkSwitch and
 * submitExtendData send follow-up requests whose replies can only switch collection off.
 * submitExtendData sends the sessionId that init's reply sets, so it should run after init has
 * succeeded. Every request goes to ThreadPoolManager, so each method returns before its reply
 * arrives.
 */
package device.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sy.perfermence.PerformanceDataManager;
import com.sy.perfermence.callback.Completion;
import com.sy.perfermence.utils.ChannelUtil;
import com.sy.perfermence.utils.DeviceInfoUtil;
import com.sy.perfermence.utils.EmulatorDetector;
import com.sy.perfermence.utils.ExceptionMonitor;
import com.sy.perfermence.utils.GpuInfoUtil;
import com.sy.perfermence.utils.HttpManager;
import com.sy.perfermence.utils.HttpPostTask;
import com.sy.perfermence.utils.LogUtil;
import com.sy.perfermence.utils.NetworkUtil;
import com.sy.perfermence.utils.ScreenUtil;
import com.sy.perfermence.utils.ThreadPoolManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataMakeTools extends monitor.PerfReporter {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    public static volatile DataMakeTools instance;
    public boolean initialized = true;
    public String deviceId;
    public String extraAppId;
    public long lastReportTime = 0;

    /**
     * Returns the one shared instance, creating it on first use; the lock is taken only while the
     * instance is still null.
     */
    public static DataMakeTools getInstance() {
        if (instance == null) {
            synchronized (DataMakeTools.class) {
                if (instance == null) {
                    instance = new DataMakeTools();
                }
            }
        }

        return instance;
    }


    /**
     * Posts the caller's string together with the current sessionId to the extend endpoint; build
     * errors are swallowed and nothing is sent.
     */
    public final void submitExtendData(String extendData) {
        try {
            JSONObject jsonObject = new JSONObject();
            // sessionId is assigned only in init's success callback, so a call before that reply
            // carries whatever value the field held before.
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("extendData", extendData);
            LogUtil.log("DataMakeTools", "submitExpand", jsonObject.toString());
            HttpManager httpManager = HttpManager.getInstance();
            String url = ApiConfig.Host.baseUrl + "performance/extend";
            String body = jsonObject.toString();
            HttpManager.Callback callback = new HttpManager.Callback() {
                @Override
                public final void onSuccess(String result) {
                    LogUtil.log("DataMakeTools", "submitExpand success", result);
                    // A reply that is not JSON is ignored here, leaving extendDenied as it was;
                    // any code other than 7002 has no effect.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 7002) {
                            // 禁止采集扩展数据
                            extendDenied = true;
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public final void onFailure(String result) {
                    LogUtil.log("DataMakeTools", "submitExpand error", result);
                }
            };
            // The post runs on a pool thread, so this method returns at once and the callback runs
            // later.
            ThreadPoolManager.getInstance().execute(new HttpPostTask(httpManager, url, body, callback));
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server whether business data collection is allowed for this device and package; it
     * can only set switchEnabled to false. It uses its own arguments, not the deviceId and
     * extraAppId fields stored by init.
     */
    public final void checkSwitch(String extraAppId, String deviceId) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject baseData = new JSONObject();
            // An empty or null deviceId is replaced by the id DeviceInfoUtil derives from the
            // manager's context.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceInfoUtil.getInstance().getDeviceId(PerformanceDataManager.getInstance().getContext());
            }
            baseData.put("devId", deviceId);
            baseData.put("packageName", PerformanceDataManager.getInstance().getContext().getPackageName());
            if (!TextUtils.isEmpty(extraAppId)) {
                baseData.put("extraAppId", extraAppId);
            }
            String channel = ChannelUtil.getChannel(PerformanceDataManager.getInstance().getContext());
            // packageMark is built exactly as in init, so the same "0" and empty-part cases apply;
            // a change to one copy must be made in the other.
            if (channel.equals("taldalia")) {
                String appId = "";
                try {
                    appId = "" + new JSONObject(ChannelUtil.getChannelConfig(PerformanceDataManager.getInstance().getContext())).optInt("app_id");
                } catch (JSONException e) {
                }
                String scChannelId = "";
                try {
                    scChannelId = "" + new JSONObject(ChannelUtil.getChannelConfig(PerformanceDataManager.getInstance().getContext())).optInt("sc_channel_id");
                } catch (JSONException e) {
                }
                baseData.put("packageMark", appId + "_" + scChannelId);
            }
            baseData.put("channel", ChannelUtil.getChannel(PerformanceDataManager.getInstance().getContext()));
            // The sdkVer literal and the platform value "1" are repeated in init and must stay in
            // step with it.
            baseData.put("sdkVer", "1.2.5");
            jsonObject.put("baseData", baseData);
            jsonObject.put("platform", "1");
            LogUtil.log("DataMakeTools", "checkSwitch", jsonObject.toString());
            HttpManager httpManager = HttpManager.getInstance();
            String url = ApiConfig.Host.baseUrl + "performance/check_switch";
            String body = jsonObject.toString();
            HttpManager.Callback callback = new HttpManager.Callback() {
                @Override
                public final void onSuccess(String result) {
                    LogUtil.log("DataMakeTools", "checkSwitch success", result);
                    // Parse failures and other codes leave switchEnabled untouched; nothing in
                    // this class sets it back to true.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 7001) {
                            // 禁止采集业务数据
                            switchEnabled = false;
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public final void onFailure(String result) {
                    LogUtil.log("DataMakeTools", "checkSwitch error", result);
                }
            };
            ThreadPoolManager.getInstance().execute(new HttpPostTask(httpManager, url, body, callback));
        } catch (Exception e) {

        }
    }

    /**
     * Builds the device registration body, posts it, and calls completion once with (true, server
     * time, exception config) on a code 0 reply or (false, "", null) on any failure. The
     * extraAppId and deviceId arguments are also kept in fields before anything else runs.
     */
    public final void init(String extraAppId, String deviceId, String serverUrl, Completion completion) {
        try {
            this.extraAppId = extraAppId;
            this.deviceId = deviceId;
            JSONObject jsonObject = new JSONObject();
            JSONObject baseData = new JSONObject();
            // Total memory is sent as a string, while cpuCount goes in as a number.
            baseData.put("totalMemory", "" + MemoryUtil.getInstance().getTotalMemory());
            baseData.put("devBrand", android.os.Build.BRAND.toUpperCase());
            baseData.put("cpuCount", Runtime.getRuntime().availableProcessors());
            baseData.put("devModel", android.os.Build.MODEL);
            // As in checkSwitch, an empty deviceId falls back to the id derived by DeviceInfoUtil;
            // the field keeps the empty value.
            if (TextUtils.isEmpty(deviceId)) {
                baseData.put("devId", DeviceInfoUtil.getInstance().getDeviceId(PerformanceDataManager.getInstance().getContext()));
            } else {
                baseData.put("devId", deviceId);
            }
            baseData.put("packageName", PerformanceDataManager.getInstance().getContext().getPackageName());
            baseData.put("appName", DeviceInfoUtil.getInstance().getAppName(PerformanceDataManager.getInstance().getContext()));
            Context versionNameContext = PerformanceDataManager.getInstance().getContext();
            String versionName;
            // A null context or a missing package gives an empty string rather than stopping the
            // request.
            if (versionNameContext != null) {
                try {
                    versionName = versionNameContext.getPackageManager().getPackageInfo(versionNameContext.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = "";
                }
            } else {
                versionName = "";
            }
            baseData.put("versionName", versionName);
            Context versionCodeContext = PerformanceDataManager.getInstance().getContext();
            String versionCode;
            if (versionCodeContext != null) {
                try {
                    versionCode = String.valueOf(versionCodeContext.getPackageManager().getPackageInfo(versionCodeContext.getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionCode = "";
                }
            } else {
                versionCode = "";
            }
            baseData.put("versionCode", versionCode);
            if (!TextUtils.isEmpty(extraAppId)) {
                baseData.put("extraAppId", extraAppId);
            }
            // gameVersion reads the same versionName field as above, so the two keys always carry
            // equal values.
            Context gameVersionContext = PerformanceDataManager.getInstance().getContext();
            String gameVersion;
            if (gameVersionContext != null) {
                try {
                    gameVersion = gameVersionContext.getPackageManager().getPackageInfo(gameVersionContext.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    gameVersion = "";
                }
            } else {
                gameVersion = "";
            }
            baseData.put("gameVersion", gameVersion);
            baseData.put("cpuModel", DeviceInfoUtil.getInstance().getCpuModel());
            // GpuInfoUtil is created lazily under its class lock, the same pattern as getInstance,
            // so gpuModel is read from a single shared instance.
            if (GpuInfoUtil.instance == null) {
                synchronized (GpuInfoUtil.class) {
                    if (GpuInfoUtil.instance == null) {
                        GpuInfoUtil.instance = new GpuInfoUtil();
                    }
                }
            }
            baseData.put("gpuModel", GpuInfoUtil.instance.gpuModel);
            baseData.put("abi", DeviceInfoUtil.getInstance().getAbi());
            baseData.put("networkType", NetworkUtil.getNetworkType(PerformanceDataManager.getInstance().getContext()));
            String osVersion = "";
            try {
                osVersion = Build.VERSION.RELEASE;
            } catch (Exception e) {

            }
            baseData.put("osVersion", osVersion);
            int isSimulator;
            // Reading detectedEmulator under the EmulatorDetector lock reports 1 if an emulator
            // has been detected and 0 otherwise.
            synchronized (EmulatorDetector.class) {
                isSimulator = EmulatorDetector.detectedEmulator != null ? 1 : 0;
            }
            baseData.put("isSimulator", isSimulator);
            // ScreenUtil is created lazily under its class lock before the resolution is read.
            if (ScreenUtil.instance == null) {
                synchronized (ScreenUtil.class) {
                    if (ScreenUtil.instance == null) {
                        ScreenUtil.instance = new ScreenUtil();
                    }
                }
            }
            baseData.put("screenResolution", ScreenUtil.instance.getScreenResolution(PerformanceDataManager.getInstance().getContext()));
            baseData.put("openGLESVersion", DeviceInfoUtil.getInstance().getOpenGLESVersion(PerformanceDataManager.getInstance().getContext()));
            String channel = ChannelUtil.getChannel(PerformanceDataManager.getInstance().getContext());
            // Only the "taldalia" channel sends packageMark, built as app_id + "_" + sc_channel_id,
            // for example 12 and 3 give "12_3". optInt turns a missing key into 0, so "0_0" is
            // possible. A config that fails to parse as JSON leaves that part empty, giving "_".
            if (channel.equals("taldalia")) {
                String appId = "";
                try {
                    appId = "" + new JSONObject(ChannelUtil.getChannelConfig(PerformanceDataManager.getInstance().getContext())).optInt("app_id");
                } catch (JSONException e) {
                }
                String scChannelId = "";
                try {
                    scChannelId = "" + new JSONObject(ChannelUtil.getChannelConfig(PerformanceDataManager.getInstance().getContext())).optInt("sc_channel_id");
                } catch (JSONException e) {
                }
                baseData.put("packageMark", appId + "_" + scChannelId);
            }
            baseData.put("channel", ChannelUtil.getChannel(PerformanceDataManager.getInstance().getContext()));
            baseData.put("sdkVer", "1.2.5");
            // serverUrl is parsed as a JSON object, and only its inner_version and quality values
            // are copied, each defaulting to "". A value that does not parse adds neither key, and
            // the request still goes out.
            if (!TextUtils.isEmpty(serverUrl)) {
                try {
                    JSONObject jsonObject_ = new JSONObject(serverUrl);
                    String innerVersion = jsonObject_.optString("inner_version");
                    String quality = jsonObject_.optString("quality");
                    baseData.put("inner_version", TextUtils.isEmpty(innerVersion) ? "" : innerVersion);
                    baseData.put("quality", TextUtils.isEmpty(quality) ? "" : quality);
                } catch (Exception e) {
                }
            }

            // The final body has the form {"baseData":{...},"platform":"1"}, the same shape
            // checkSwitch sends.
            jsonObject.put("baseData", baseData);
            jsonObject.put("platform", "1");

            LogUtil.log("DataMakeTools", "init json", jsonObject.toString());

            HttpManager httpManager = HttpManager.getInstance();
            String url = ApiConfig.Host.baseUrl + "performance/init";
            String body = jsonObject.toString();
            HttpManager.Callback callback = new HttpManager.Callback() {
                @Override
                public final void onSuccess(String result) {
                    LogUtil.log("DataMakeTools", "init success", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        if (code == 0) {
                            // optString returns the text of a nested object, so "data" parses
                            // whether the server sends an object or a JSON string; a missing
                            // "data" fails to parse and lands in the catch.
                            JSONObject data = new JSONObject(jsonObject.optString("data"));
                            // This sessionId is the one later sent by submitExtendData and handed
                            // to CosUploader below.
                            sessionId = data.optString("session_id");
                            data.optLong("min_duration");
                            maxDuration = data.optLong("max_duration");
                            switchRequestTimer = data.optLong("switch_request_timer");

                            String cosInfo = data.optString("cos");
                            // The uploader is configured only after sessionId is assigned, because
                            // it receives that id.
                            CosUploader.Holder.getInstance().init(PerformanceDataManager.getInstance().getContext(), cosInfo, sessionId);
                            String exception = data.optString("exception");
                            ExceptionMonitor.getInstance().setConfig(exception);
                            String timeStamp = data.optString("server_time");
                            // The exception config is parsed a second time here for the completion
                            // argument. If it is not a valid JSON object, an empty object is passed.
                            JSONObject extendData;
                            try {
                                extendData = new JSONObject(exception);
                            } catch (JSONException e) {
                                extendData = new JSONObject();
                            }
                            // The completion receives the server_time string and the exception
                            // config as a JSON object.
                            completion.callBack(true, timeStamp, extendData);
                        } else {
                            completion.callBack(false, "", null);
                        }
                    } catch (Exception e) {
                        // Any parse error reports failure. If completion.callBack itself throws on
                        // the success path, control also lands here, so the completion can be
                        // called a second time with false.
                        LogUtil.log("DataMakeTools", "init error", e.toString());
                        completion.callBack(false, "", null);
                    }
                }

                @Override
                public final void onFailure(String result) {
                    // A transport failure reports false with the same "" and null values used for
                    // a non-zero code.
                    completion.callBack(false, "", null);
                    LogUtil.log("DataMakeTools", "init fail", result);
                }
            };
            ThreadPoolManager.getInstance().execute(new HttpPostTask(httpManager, url, body, callback));
        } catch (Exception e) {
            // A failure while building the body reports false synchronously on the caller's
            // thread, before any request is queued.
            completion.callBack(false, "", null);
            LogUtil.log("DataMakeTools", "init json error", e.toString());
        }
    }
}
