/*
 * Builds one performance sample as JSON and queues it for upload. Each run first checks the shared
 * SessionManager for a session id, the switch flag, a pending reset and the maximum duration, then
 * counts the run and may record a sample. When memory use crosses the configured share of total
 * memory, it posts a screenshot request to the UI thread. It then puts battery, temperature, CPU,
 * memory, traffic, latency, game, tag and app-state data into one point, wraps it with the user
 * and session ids, and hands an HTTP POST to the thread pool. After a successful upload,
 * UploadCallback clears the screenshot image and stack names and the finished tags.
 */
package device.monitor;

import android.app.Activity;
import android.text.TextUtils;

import com.sy.perfermence.PerformanceDataManager;
import com.sy.perfermence.utils.HttpPostRunnable;
import com.sy.perfermence.utils.HttpUtils;
import com.sy.perfermence.utils.LogUtils;
import com.sy.perfermence.utils.PerfConfigManager;
import com.sy.perfermence.utils.ScreenShotInfo;
import com.sy.perfermence.utils.ThreadPoolManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 性能数据收集任务
 * 负责收集和上传性能数据
 */
public final class PerfDataTask implements Runnable {

    /**
     * Shared session state that run both reads and writes, which is what links successive tasks
     * together.
     */
    public final SessionManager session;
    public final float memoryUsage;
    public final float cpuUsage;
    public final int networkLatency;
    public final String gameInfo;
    /**
     * The arrays are kept as passed, not copied. When batteryValues is non-empty, run reads its
     * indexes 0, 3, 4 and 5; it reads trafficValues indexes 0 and 1.
     */
    public final float[] trafficValues;
    public final float[] batteryValues;

    public PerfDataTask(SessionManager session, float memoryUsage,
                        float[] batteryValues, float cpuUsage, float[] trafficValues, int networkLatency,
                        String gameInfo) {
        this.session = session;
        this.memoryUsage = memoryUsage;
        this.batteryValues = batteryValues;
        this.cpuUsage = cpuUsage;
        this.trafficValues = trafficValues;
        this.networkLatency = networkLatency;
        this.gameInfo = gameInfo;
    }

    @Override
    public final void run() {
        try {
            // A missing session id or a disabled switch ends the run before any session state
            // changes.
            if (TextUtils.isEmpty(session.sessionId) || !session.switchEnabled) {
                return;
            }
            // 处理重置标志
            if (session.resetPending) {
                // A pending reset restarts the timing window from now, so the timeout check below
                // measures from this run.
                session.minDuration = System.currentTimeMillis();
                session.resetPending = false;
            }

            // 检查是否超过最大收集时间
            if (session.minDuration > 0) {
                long duration = System.currentTimeMillis() - session.minDuration;
                // maxDuration is treated as seconds. With maxDuration 600, a run more than 600000
                // ms after minDuration turns the switch off, and every later run then returns at
                // the first check.
                if (duration > session.maxDuration * 1000L) {
                    LogUtils.log("DataMakeTools", "judge time", "no upload,because timeout");
                    session.switchEnabled = false;
                    return;
                }
            }

            // Counts the runs that got past the checks above; the sampling condition below tests
            // this count with a modulo.
            session.lastCheckTime++;

            // 采样
            if (session.switchRequestTimer >= 5 && session.lastCheckTime % (session.switchRequestTimer / 5) == 0) {
                // The >= 5 guard keeps switchRequestTimer / 5 at least 1, so the modulo never has
                // a zero divisor. With a timer of 20, a sample is recorded on every 4th run. The
                // stored last values are passed, not this task's own fields.
                session.recordSample(session.lastBatteryValues, session.lastCpuUsage);
            }

            // 截图检测
            try {
                // Memory share in percent: memoryUsage divided by the device total in bytes, times
                // 100. For example, 1 GB used of 4 GB gives 25, which is compared with the
                // configured threshold.
                float usageRatio = (memoryUsage / MemoryUtil.getInstance().getTotalMemory()) * 100;
                if (usageRatio >= PerfConfigManager.getInstance().config.memoryThreshold) {
                    JSONObject data = new JSONObject();
                    // The ratio is formatted to two decimals and parsed back, so the "5" entry
                    // holds for example "25.0" rather than "25.000001".
                    double ratio = (memoryUsage / MemoryUtil.getInstance().getTotalMemory()) * 100;
                    DecimalFormat df = new DecimalFormat("#.00");
                    data.put("5", String.valueOf(Double.valueOf(df.format(ratio))));
                    // The context is cast to Activity. A context of another type throws into the
                    // catch below, which skips the screenshot but still builds the sample.
                    Activity activity = (Activity) PerformanceDataManager.getInstance().getContext();
                    activity.runOnUiThread(new ScreenShotNotifier(data));
                }
            } catch (Exception e) {
                // 忽略异常
            }

            // 构建性能数据
            JSONObject json = new JSONObject();
            JSONArray perfDataArray = new JSONArray();
            JSONObject point = new JSONObject();

            // 温度信息
            JSONObject tempInfo = new JSONObject();
            // CPU temperature is added only when positive, so a zero or negative reading leaves
            // tempInfo without it.
            float cpuTemp = SystemMonitor.getInstance().getCpuTemperature();
            if (cpuTemp > 0) {
                tempInfo.put("cpuTemp", SystemMonitor.getInstance().getCpuTemperature());
            }

            // 电池信息
            JSONObject powerInfo = new JSONObject();
            // A non-empty battery array needs at least six entries, since indexes up to 5 are
            // read. Index 3 is divided by 10, so 315 becomes 31.5. Current and power are sent as
            // absolute values.
            if (batteryValues.length > 0) {
                powerInfo.put("batteryLevel", batteryValues[0]);
                if (batteryValues[3] > 0) {
                    tempInfo.put("batteryTemp", batteryValues[3] / 10.0);
                }
                powerInfo.put("batteryPower", Math.abs(batteryValues[5]));
                powerInfo.put("batteryCurrent", Math.abs(batteryValues[4]));
            }
            point.put("batteryInfo", powerInfo);
            point.put("tempInfo", tempInfo);

            // 截图相关信息
            if (!TextUtils.isEmpty(ScreenShotInfo.getInstance().imageName)) {
                point.put("image_name", ScreenShotInfo.getInstance().imageName);
            }

            ScreenShotInfo screenShotInfo = ScreenShotInfo.getInstance();
            // Only stackName is set to an empty string here; the value sent as stack_name comes
            // from jsonNames.
            if (TextUtils.isEmpty(screenShotInfo.stackName)) {
                screenShotInfo.stackName = "";
            }
            String stackName = screenShotInfo.jsonNames;
            if (!TextUtils.isEmpty(stackName)) {
                point.put("stack_name", stackName);
            }

            // CPU信息
            JSONObject cpuInfo = new JSONObject();
            cpuInfo.put("cpuUsage", cpuUsage);
            cpuInfo.put("cpuTotalUsage", SystemMonitor.getInstance().getMemoryUsage(PerformanceDataManager.getInstance().getContext()));
            point.put("cpuInfo", cpuInfo);

            // A timestamp is stored under the empty key. The second put of that key further down
            // replaces it with a later time.
            point.put("", System.currentTimeMillis());

            // 内存信息
            JSONObject memInfo = new JSONObject();
            memInfo.put("usedMemory", memoryUsage);
            memInfo.put("virtualMemory", MemoryUtil.getInstance().getVirtualMemory());
            point.put("memoryInfo", memInfo);

            // 网络信息
            JSONObject netInfo = new JSONObject();
            float[] traffic = trafficValues;
            // Traffic index 0 is reported as download and index 1 as upload.
            if (traffic != null) {
                netInfo.put("upTraffic", traffic[1]);
                netInfo.put("downTraffic", traffic[0]);
            }
            point.put("networkInfo", netInfo);

            JSONObject netDelayInfo = new JSONObject();
            netDelayInfo.put("networkLatency", networkLatency);
            point.put("networkDelayInfo", netDelayInfo);

            // The point is added to the array before its remaining fields are set. The array holds
            // the same object, so later puts still reach the upload.
            perfDataArray.put(point);
            json.put("perfData", perfDataArray);

            // 游戏信息
            if (!TextUtils.isEmpty(gameInfo)) {
                // gameInfo must parse as a JSON array. A parse error jumps to the outer catch, and
                // the whole sample is dropped without an upload.
                JSONArray gameInfoArray = new JSONArray(gameInfo);
                if (!TextUtils.isEmpty(gameInfoArray.toString())) {
                    point.put("gameInfo", gameInfoArray);
                }
                int gameInfoSize = gameInfoArray.length();
            }

            point.put("", System.currentTimeMillis());

            // 标签信息
            JSONArray tags = new JSONArray();
            // The shared tag list is read without copying, and every entry is sent, including
            // finished tags and the stop marker.
            ArrayList<String> tagList = TagManager.getInstance().tags;
            if (tagList.size() > 0) {
                for (int i = 0; i < tagList.size(); i++) {
                    tags.put(tagList.get(i));
                }
            }
            point.put("tagsInfo", tags);

            // 应用状态
            String appStatus = PerformanceDataManager.getInstance().isFront() ? "1" : "2";
            // Foreground gives "1" and background "2", but any non-empty gameInfo forces "1".
            if (!TextUtils.isEmpty(gameInfo)) {
                appStatus = "1";
            }
            point.put("appState", appStatus);

            // 用户信息
            json.put("userId", PerformanceDataManager.getInstance().getUserId());
            json.put("sessionId", session.sessionId);
            if (!TextUtils.isEmpty(PerformanceDataManager.getInstance().getExtraAppid())) {
                json.put("extraAppId", PerformanceDataManager.getInstance().getExtraAppid());
            }

            // The whole payload travels as one form field that holds the JSON text.
            HashMap<String, String> params = new HashMap<>();
            params.put("performance_data", json.toString());

            // 提交上传任务
            HttpUtils httpUtils = HttpUtils.getInstance();
            String url = ApiConfig.Endpoints.baseUrl + "collect/performance_data.gif";
            // The upload runs on the pool, so this task returns without waiting. The callback
            // later acts on the shared screenshot and tag singletons.
            ThreadPoolManager.getInstance().execute(
                    new HttpPostRunnable(httpUtils, url, params, new UploadCallback()));
        } catch (Exception e) {
            // JSON and other failures are logged and the sample is lost. Session counters changed
            // earlier in the run stay changed.
            LogUtils.log("DataMakeTools", "makePerData json error", e.toString());
        }
    }

    // 通知截图
    public static final class ScreenShotNotifier implements Runnable {
        private final JSONObject jsonObject;

        public ScreenShotNotifier(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        public final void run() {
            // Runs on the UI thread through runOnUiThread, reads the context again and casts it to
            // Activity.
            PerformanceDataManager.getInstance().notifyScreenShot(
                    (Activity) PerformanceDataManager.getInstance().getContext(),
                    jsonObject.toString()
            );
        }
    }

    // 上传回调
    public static final class UploadCallback implements HttpUtils.RequestCallback {
        @Override
        public final void onSuccess(String response) {
            LogUtils.log("DataMakeTools", "makePerData success", response);
            // Clearing imageName stops the next sample from sending the same image_name again.
            ScreenShotInfo.getInstance().imageName = "";
            ScreenShotInfo imgInfo = ScreenShotInfo.getInstance();
            String newStackName = "";
            if (!TextUtils.isEmpty(newStackName) && !TextUtils.isEmpty(imgInfo.stackName)) {
                newStackName = imgInfo.stackName + ",";
            }
            // jsonNames ends up empty after each successful upload, so stack_name is left out
            // until something sets it again.
            imgInfo.jsonNames = newStackName;
            try {
                // Drops finished tags, or every tag when the stop marker is present, so the next
                // sample carries only open ones.
                TagManager.getInstance().removeFinishedTags();
            } catch (Exception e) {
                // 忽略异常
            }
        }

        @Override
        public final void onFailure(String error) {
            // Nothing is cleared on failure, so the image name, stack names and finished tags go
            // out again with the next sample.
            LogUtils.log("DataMakeTools", "makePerData fail", error);
        }
    }
}
