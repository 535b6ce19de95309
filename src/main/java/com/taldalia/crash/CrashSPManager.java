/*
 * Collects package and device details, the exception text, stack traces, thread state and memory
 * info into a string map, then uploads it as a signed form post to
 * BaseCode.ACTION_UPLOAD_EXECTION. saveCrashInfo fills the shared infos map and starts a thread
 * that calls uploadCrashInfo with it. uploadCrashInfo wraps every entry in a one-element JSON
 * array under "data". It turns the stored epoch seconds into "yyyy-MM-dd HH:mm:ss" text and signs
 * that text through generateSign.
 */
package com.taldalia.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.crash.utils.BaseCode;
import com.taldalia.crash.utils.HttpUtils;
import com.taldalia.crash.utils.IPUtils;
import com.taldalia.crash.utils.MD5Utils;
import com.taldalia.crash.utils.SystemUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：崩溃数据管理类，收集安卓部分数据
 * 描述：基础数据，内容、加密、时间
 * 保存的崩溃日志信息
 */
public class CrashSPManager {

    private static final String TAG = CrashSPManager.class.getName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CrashSPManager instance;
    /**
     * Holds the latest report's fields; saveCrashInfo clears and refills it, and the upload thread
     * reads the same map.
     */
    private Map<String, String> infos = new HashMap<String, String>();

    private CrashSPManager() {
    }

    public static CrashSPManager getInstance() {
        if (instance == null) {
            synchronized (CrashSPManager.class) {
                if (instance == null) {
                    instance = new CrashSPManager();
                }
            }
        }
        return instance;
    }


    /**
     * The sign is the MD5 of a prefix, the formatted date_time and a key. The key depends on
     * isRelease and whether the product is "psdk". Any name other than "psdk" gets the "TaldaLiaSDK"
     * prefix. The receiver must rebuild the same string to match.
     */
    private String generateSign(String product_name, String date_time) {
        StringBuilder builder;
        boolean isPsdk = "psdk".equals(product_name);
        // There are four cases: release with psdk uses the psdk key, release with any other name
        // uses the SDK key, debug with psdk uses the debug key, and debug with any other name uses
        // the psdk key.
        String private_key = BaseCode.isRelease ?
                (!isPsdk ? "YOUR_SDK_KEY" : "YOUR_PSDK_KEY")
                : (!isPsdk ? "YOUR_PSDK_KEY" : "YOUR_DEBUG_KEY");
        // For psdk the hashed text is "psdk", then the formatted time, then the key, joined with
        // no separators.
        builder = new StringBuilder(isPsdk ? "psdk" : "TaldaLiaSDK").append(date_time).append(private_key);
        return MD5Utils.md5(builder.toString());
    }

    private void postMessage(Map<String, String> map) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_name", map.get("product_name"));
        params.put("date_time", map.get("date_time"));
        //各产品对应的密钥
        Map<String, String> keys = new HashMap<String, String>();
        keys.put("psdk", "YOUR_PSDK_KEY");
        keys.put("TaldaLiaSDK", "YOUR_SDK_KEY");
        params.put("sign", MD5Utils.md5(BaseCode.isRelease
                ? map.get("product_name") + map.get("date_time") + keys.get(map.get("product_name"))
                : map.get("product_name") + map.get("date_time") + "YOUR_DEBUG_KEY"));
        params.put("data", map.get("data"));
        HttpUtils.post(BaseCode.ACTION_UPLOAD_EXECTION, params, new HttpUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String content) {
                Log.e("Crash_Log_1.0.2", "report finish" + content);
            }

            @Override
            public void onError(String errormsg) {
            }
        });
    }


    /**
     * 保存相关基础数据
     */
    public void saveCrashInfo(Throwable ex, Context context, int logType, JSONObject exendsion, final String product_name) {
        // Clearing first keeps the fields of an earlier report out of this one.
        infos.clear();
        //1.基础数据
        try {
            PackageManager pm = context.getPackageManager();
            //获取包的信息
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // If the package lookup throws, every base field is skipped, but the error fields
            // below are still added and the upload still runs.
            if (pi != null) {
                infos.put("error_level", String.valueOf(logType));
                // A product name other than these two leaves channel_name out of the map.
                if ("psdk".equals(product_name)) {
                    infos.put("channel_name", "官方SDK");
                } else if ("TaldaLiaSDK".equals(product_name)) {
                    infos.put("channel_name", "融合SDK"); //渠道名称
                }
                infos.put("client_ver", pi.versionName);
                infos.put("os_ver", SystemUtil.getSystemVersion());
                infos.put("device", android.os.Build.MANUFACTURER + " " + SystemUtil.getSystemModel());
                infos.put("package_name", context.getPackageName());
                infos.put("rom", android.os.Build.MANUFACTURER);
                infos.put("cpu", android.os.Build.CPU_ABI);
                // Whole seconds since the epoch; uploadCrashInfo parses this value back with
                // Long.valueOf.
                infos.put("the_date_time", String.valueOf(System.currentTimeMillis() / 1000));
                infos.put("ip", IPUtils.getIPAddress(context));
                infos.put("product_name", product_name);
                // exendsion must not be null, because toString is called on it directly.
                infos.put("extension", exendsion.toString()); //扩展字段存的是sdk_ver
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("详细设备信息：");
        // HashMap iteration order is unspecified, so the lines of the summary can come in any
        // order.
        for (Map.Entry<String, String> entry : infos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        // With a null throwable the three error fields are never set, but the base fields are
        // still uploaded.
        if (ex != null) {
            final StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Each cause in the chain is printed into the same writer after the top-level trace.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = writer.toString();
            sb.append("\n").append("错误信息:" + ex.toString()).append("\n").
                    append("线程信息：" + ThreadCollector.collect(Thread.currentThread()));
            // The memory section is added only when the collector returns non-empty text.
            if (!TextUtils.isEmpty(DumpSysCollector.collectMemInfo())) {
                sb.append("\n").append("内存信息：" + DumpSysCollector.collectMemInfo());
            }
            infos.put("error_mesage", ex.toString());
            infos.put("error_code", sb.toString());
            infos.put("error_stack", result);
        }

        // The upload runs off the calling thread; Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadCrashInfo(infos, product_name);
            }
        }).start();
    }

    /**
     * 上传崩溃日志信息
     *
     * @param crashinfos
     */
    public void uploadCrashInfo(Map<String, String> crashinfos, final String product_name) {
        if (crashinfos != null) {
            Log.e("Crash_Log_1.0.2", "Start  report warning information");
            //数据结构化
            Map<String, String> crashInfos = new HashMap<String, String>();
            //MD5密文
            String sign;
            String date_time;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // If no timestamp was stored, for example after a failed package lookup, the current
            // time in seconds is used instead.
            if (TextUtils.isEmpty(crashinfos.get("the_date_time"))) {
                date_time = "" + System.currentTimeMillis() / 1000;
            } else {
                date_time = crashinfos.get("the_date_time");
            }

            // date_time must be a decimal number of seconds; it is multiplied by 1000 because Date
            // takes milliseconds, so 90 becomes 90000.
            Long t = Long.valueOf(date_time);
            // SimpleDateFormat uses the device's default time zone, and the same formatted text is
            // both signed and sent, so the server must hash exactly this string.
            String the_date_time = sdf.format(new Date((t) * (long) 1000));
            JSONArray dataArray = new JSONArray();
            JSONObject jsonData = new JSONObject();
            JSONObject data = new JSONObject();
            try {
                // Every map entry becomes a string property of one JSON object. Any exception here
                // is swallowed, so data may be sent partly filled.
                for (Map.Entry<String, String> entrys : crashinfos.entrySet()) {
                    jsonData.put(entrys.getKey(), entrys.getValue());
                }
                dataArray.put(jsonData);
                data.put("data", dataArray);
            } catch (Exception e) {

            }
            // The sign covers the formatted time, not the raw seconds.
            sign = generateSign(product_name, the_date_time);
            //公共参数
            crashInfos.put("date_time", the_date_time);
            crashInfos.put("product_name", product_name);
            crashInfos.put("sign", sign);
            crashInfos.put("data", data.toString());
            Log.d("Crash_Log_1.0.2", crashInfos.toString());
            try {
                // A failed request only reaches onError, which does nothing; the catch below
                // handles only exceptions thrown by the post call itself.
                HttpUtils.post(BaseCode.ACTION_UPLOAD_EXECTION, crashInfos, new HttpUtils.OnRequestCallBack() {
                    @Override
                    public void onSuccess(String content) {
                        Log.e("Crash_Log_1.0.2", "report finish" + content);
                    }

                    @Override
                    public void onError(String errormsg) {
                    }
                });
            } catch (Exception e) {
                Log.e("Crash_Log_1.0.2", "report error");
                e.printStackTrace();
            }
        }

    }

}
