/*
 * Talks to the reporting server. init fetches the remote configuration that turns error, crash and
 * ANR reporting on or off and sets up the screenshot, screen-recording and storage helpers; the
 * upload methods send reports afterwards. The is...Enabled getters stay false until init succeeds,
 * and ErrorCache checks isErrorReportEnabled before recording. handleCrashReport decides, per
 * stored crash file, whether to upload it, enrich it once and retry, or hand the path to j.a.
 * Every request URL is built from host through baseUrl, so setHost changes the target of every
 * later request.
 */
package xcrash.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import xcrash.callback.InitCallback2;

public class CrashReporter {
    /**
     * Volatile so double-checked locking in getInstance hands out a fully built instance.
     */
    private static volatile CrashReporter instance;
    private Map<String, String> params = new HashMap<>();
    public String host = "developer-api.example";
    /**
     * Read by ErrorCache as its flush period; stays 0 until init reads time_interval from the
     * server.
     */
    private long timeInterval;   //时间间隔，单位秒
    private boolean errorReportEnabled;
    private boolean crashReportEnabled;
    private boolean anrReportEnabled;
    private int screenshotNum;//截图张数
    private int screenshotCooldown;//截图间隔
    private int videoCooldown;//录屏间隔
    private int videoNum;//录屏张数
    /**
     * Kept as the raw server integer; only the value 1 enables video caching, and it is passed
     * unchanged to ScreenshotManager.
     */
    private int autoScreenshotEnabled;//窗口截图开关
    private boolean configured;
    private boolean configLoaded = false;


    private CrashReporter() {

    }

    public static CrashReporter getInstance() {
        if (instance == null) {
            synchronized (CrashReporter.class) {
                if (instance == null) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a flat JSON object into a string map; getString coerces numbers and booleans to text,
     * and null, blank or malformed input yields an empty map rather than an exception.
     */
    public static Map<String, String> parseJsonMap(String json) {

        Map<String, String> map = new HashMap<>();
        if (json == null || json.trim().isEmpty()) return map;

        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.getString(key));
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

        return map;
    }


    public void init(Context context, String contexts, InitCallback2 callback) {
        Map<String, String> baseParams = CrashReportBuilder.getInstance().getCommonParams(context);
        try {
            // Keys from the caller's JSON are added after the common parameters, so a key present
            // in both takes the caller's value.
            Map<String, String> mm = parseJsonMap(contexts);
            if (mm != null && mm.size() > 0) {
                baseParams.putAll(mm);
            }

        } catch (Exception e) {

        }
        CrashReporter _this = this;
        // The request is asynchronous; the switches change only inside these callbacks, so the
        // getters keep their old values until the server answers.
        HttpUtils2.postFormAsync(_this.baseUrl() + "/exception/init", baseParams, new HttpUtils2.HttpCallback() {

            @Override
            public void onFailure(String response) {
                Log.w("crashHandler", "start upload fail" + response);
                Log.d("Hitbug2.3.1", "android init fail :" + response);
                // A transport failure clears every reporting switch, so all the enable getters
                // return false.
                configured = false;
                errorReportEnabled = false;
                crashReportEnabled = false;
                anrReportEnabled = false;
                autoScreenshotEnabled = 0;
                callback.onFailure();

            }

            @Override
            public void onSuccess(String serverDevStr) {
                // 响应中含有临时密钥，不写入日志
                Log.w("crashHandler", "init config success");
                Log.d("Hitbug2.3.1", "android init success");

                try {
                    // An empty body reports failure without touching the current switches.
                    if (!TextUtils.isEmpty(serverDevStr)) {

                        JSONObject res = new JSONObject(serverDevStr);
                        int code = res.optInt("code");
                        // Only code 0 continues to the configuration; code 8001 also clears the
                        // switches, while any other non-zero code reports failure and leaves them
                        // as they were.
                        if (code == 0) {
                            configLoaded = true;
                            configured = true;
                        } else {
                            if (code == 8001) {
                                configured = false;
                                errorReportEnabled = false;
                                crashReportEnabled = false;
                                anrReportEnabled = false;
                            }
                            callback.onFailure();
                            return;
                        }
                        // If data is absent, optJSONObject returns null and the next line throws,
                        // so control reaches the outer catch, which clears the switches and
                        // reports failure.
                        JSONObject data = res.optJSONObject("data");
                        timeInterval = data.optLong("time_interval");
                        int errorFlag = data.optInt("is_allow_error_report");
                        int crashFlag = data.optInt("is_allow_crash_report");
                        int anrFlag = data.optInt("is_allow_anr_report");
                        autoScreenshotEnabled = data.optInt("is_allow_screenshot");
                        //初始化录屏缓存
                        try {
                            videoCooldown = data.optInt("video_cd");
                            videoNum = data.optInt("video_num");
                            // Video caching starts only with the screenshot switch at exactly 1
                            // and a positive cooldown and count, e.g. 1, 5, 3 starts it while 1,
                            // 0, 3 does not.
                            if (autoScreenshotEnabled == 1 && videoCooldown > 0 && videoNum > 0) {
                                if (context != null) {
                                    ScreenshotCache.getInstance().init(context, videoCooldown, videoNum);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //截屏
                        screenshotNum = data.optInt("screenshot_num");
                        screenshotCooldown = data.optInt("screenshot_cd");
                        // Screenshot settings are handed over whatever their values, including
                        // zeros when the server omits them.
                        ScreenshotManager.getInstance().setConfig(autoScreenshotEnabled,
                                screenshotNum, screenshotCooldown);

                        //cos初始化
                        try {
                            // A missing cos field gives an empty string, which JSONObject rejects;
                            // the catch then also skips ImageCache.init, so both depend on the cos
                            // settings being present.
                            JSONObject cos = new JSONObject(data.optString("cos"));
                            if (!TextUtils.isEmpty(cos.toString())) {
                                CosManager.CosUploader.getInstance().init(context, cos.toString());

                            }
                            ImageCache.getInstance().init(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Any non-zero flag enables the matching report type, e.g. 2 counts as on;
                        // missing flags read as 0 and disable it.
                        if (errorFlag == 0) {
                            errorReportEnabled = false;
                        } else {
                            errorReportEnabled = true;
                        }

                        if (crashFlag == 0) {
                            crashReportEnabled = false;
                        } else {
                            crashReportEnabled = true;
                        }

                        if (anrFlag == 0) {
                            anrReportEnabled = false;
                        } else {
                            anrReportEnabled = true;
                        }
                        // onSuccess is called only after every step above has run, so the caller
                        // sees the final switch values.
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    configured = false;
                    errorReportEnabled = false;
                    crashReportEnabled = false;
                    anrReportEnabled = false;
                    callback.onFailure();
                }

            }
        });
    }


    public void uploadCrash(Context context, Map<String, String> info, String filePath) {
        // Builds the native crash body from info; the server's reply then decides what happens to
        // filePath.
        String crashReport = CrashReportBuilder.getInstance().buildNativeReport(context, info);
        try {
            new JSONObject(crashReport);
        } catch (Exception e) {

        }

        HttpUtils2.postJsonAsync(baseUrl() + "/exception/crash-report", crashReport, new HttpUtils2.HttpCallback() {

            @Override
            public void onFailure(String response) {
                Log.w("crashHandler", "upload server fail" + response);
            }

            @Override
            public void onSuccess(String serverDevStr) {
                Log.w("crashHandler", "crash upload server success" + serverDevStr);
                try {
                    JSONObject res = new JSONObject(serverDevStr);
                    int code = res.optInt("code");
                    // filePath goes to j.a when the server answers code 0 or when its reply cannot
                    // be parsed; any other code leaves it untouched.
                    if (code == 0) {
                        xcrash.j.a(filePath);
                    }
                } catch (Exception e) {
                    xcrash.j.a(filePath);
                }
            }
        });
    }

    /**
     * Decision per crash file: null infos sends filePath to j.a, and an expend_data holding a
     * non-empty server_dev_str is uploaded. Otherwise, on the first pass, saveExpandData runs, the
     * file is read again through k.a and the method calls itself once with isFirst false; on that
     * second pass the same gap sends filePath to j.a. Because the retry always passes false,
     * recursion stops after one level, and if k.a throws, info is null and the retry takes the
     * null-infos branch.
     */
    public void handleCrashReport(final Context context, final Map<String, String> infos, final String filePath, final String encryptedFilePath, final boolean isFirst) {
        if (infos != null) {
            String json = infos.get("expend_data");
            if (!TextUtils.isEmpty(json)) {
                // Malformed expend_data lands in the catch below, which sends filePath to j.a
                // without retrying.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String serverStr = jsonObject.optString("server_dev_str");
                    if (TextUtils.isEmpty(serverStr)) {
                        if (isFirst) {
                            CrashReportBuilder.getInstance().saveExpandData(filePath, context);
                            Map<String, String> info = null;
                            try {
                                info = xcrash.k.a(filePath, encryptedFilePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.w("crashHandler", "isFirst is true ");
                            handleCrashReport(context, info, filePath, encryptedFilePath, false);
                        } else {
                            Log.w("crashHandler", "isFirst is false and server_dev_str empty ");
                            xcrash.j.a(filePath);
                        }
                    } else {
                        getInstance().uploadCrash(context, infos, filePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    xcrash.j.a(filePath);
                }

            } else {
                if (isFirst) {
                    CrashReportBuilder.getInstance().saveExpandData(filePath, context);
                    Map<String, String> info = null;
                    try {
                        info = xcrash.k.a(filePath, encryptedFilePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.w("crashHandler", "json is empty,isFirst true");
                    handleCrashReport(context, info, filePath, encryptedFilePath, false);
                } else {
                    Log.w("crashHandler", "json empty");
                    xcrash.j.a(filePath);
                }
            }
        } else {
            Log.w("crashHandler", "infos empty");
            xcrash.j.a(filePath);
        }
    }


    /**
     * singular_type "10" selects the ANR endpoint and every other value the error endpoint; null
     * content, an absent singular_type or malformed JSON sends nothing.
     */
    public void uploadError(String content) {
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String singularType = jsonObject.getString("singular_type");
                String type = "/exception/error-report";
                if (singularType.equals("10")) {
                    type = "/exception/anr-report";

                }
                String processedHost = baseUrl();

                HttpUtils2.postJsonAsync(processedHost + type, content, new HttpUtils2.HttpCallback() {

                    @Override
                    public void onFailure(String response) {
                        Log.w("crashHandler", "upload error to server fail" + response);

                    }

                    @Override
                    public void onSuccess(String serverDevStr) {
                        Log.w("crashHandler", "upload error to server success" + serverDevStr);
                        try {
                            JSONObject res = new JSONObject(serverDevStr);
                            res.optInt("code");
                        } catch (Exception ne) {
                            // 错误信息上报不删除
                        }
                    }
                });
            } catch (Exception e) {

            }

        }
    }

    /** The host setting may carry its own scheme (e.g. a local http server); https otherwise. */
    private String baseUrl() {
        return host.contains("://") ? host : "https://" + host;
    }

    /**
     * Seconds between error flushes; 0 until init reads time_interval from the server.
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    public void setHost(String host) {
        // Null or empty input keeps the current host; later requests use the new value because
        // baseUrl reads host at call time.
        if (!TextUtils.isEmpty(host)) {
            this.host = host;
        }
    }

    public boolean isAnrReportEnabled() {
        return anrReportEnabled;
    }

    public boolean isCrashReportEnabled() {
        return crashReportEnabled;
    }

    public boolean isErrorReportEnabled() {
        return errorReportEnabled;
    }

    /**
     * Set true on code 0 and false on transport failure, code 8001 or a parse error in the init
     * response.
     */
    public boolean isConfigured() {
        return configured;
    }
}
