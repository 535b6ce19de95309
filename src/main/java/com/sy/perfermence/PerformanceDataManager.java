/*
 * Serves as the SDK's single entry point. initConfig loads configuration, records the app uid and
 * display refresh rate and hands credentials to PerfReporter; most later calls do nothing until
 * PerfReporter holds a non-empty sessionId. start() builds a HandlerThread with a MonitorHandler
 * whose repeating messages store CPU, memory and traffic samples back into this object.
 * insertGameInfo, stop() and a move to the background copy those samples, battery values and the
 * posted latency into a PerfDataTask run on TaskExecutor. notifyScreenShot and notifyStack turn a
 * JSON description into file names kept in ReportCache before capturing or reporting.
 */
package com.sy.perfermence;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import screenshot.ScreenshotConfig;

import com.sy.perfermence.callback.Completion;
import com.sy.perfermence.callback.ResultCallback;
import com.sy.perfermence.utils.ConfigLoader;
import com.sy.perfermence.utils.ContextHolder;
import com.sy.perfermence.utils.ReportCache;
import com.sy.perfermence.utils.ScreenshotGate;
import com.sy.perfermence.utils.ScreenshotHelper;
import com.sy.perfermence.utils.StackReportTask;
import com.sy.perfermence.utils.TaskExecutor;
import com.sy.perfermence.utils.Logger;

import config.DomainConfig;

import device.monitor.MemoryUtil;
import monitor.BatteryMonitor;
import device.monitor.PerfDataTask;
import monitor.PerfReporter;
import device.monitor.SystemMonitor;
import device.monitor.TagManager;
import device.monitor.TrafficSampler;

import org.json.JSONObject;

public class PerformanceDataManager {

    private final String TAG = "PerformanceDataManager";

    /**
     * Created lazily by getInstance with a double-checked lock; nothing here resets it, so one
     * instance serves the whole process.
     */
    private static PerformanceDataManager performanceDataManager;

    /**
     * Created by start() and quit and cleared by stop(), so a start after a stop gets a fresh
     * thread and looper.
     */
    private HandlerThread mHandlerThread;

    /**
     * Package-private so MonitorHandler re-posts through it; null before start() and after stop(),
     * which is what ends the sampling cycle.
     */
    Handler mNormalHandler;
    private ActivityManager mActivityManager;
    private WindowManager mWindowManager;

    public Context mContext;

    private float mMaxMemory;

    /**
     * 网络时延
     **/
    private int mNetworkLatency;

    private final int MAX_FRAME_RATE = 60;

    /**
     * Replaced in initConfig by the display refresh rate truncated to int, e.g. 59.94 Hz gives 59;
     * stays 60 when no window service is available.
     */
    private int mMaxFrameRate = MAX_FRAME_RATE;
    private int mLastFrameRate = MAX_FRAME_RATE;


    /**
     * Latest samples, written from TaskExecutor or handler threads and copied by every snapshot;
     * they read 0 (networks reads null) until their first samples arrive, about one second after
     * start().
     */
    private float mLastMemoryData;
    private float mLastCpuData;
    float[] networks = null;
    private final int NORMAL_MEMORY_SAMPLING_TIME = 16000;

    private final int NORMAL_CPU_SAMPLING_TIME = 5000;

    private final int NORMAL_BATTERY_SAMPLING_TIME = 4000;

    public final int NORMAL_UPLOAD_TIME = 5000;

    private final int NORMAL_SAMPLING_TIME = 1000;

    /**
     * Must match the case labels in MonitorHandler.handleMessage, which re-posts these codes
     * itself.
     */
    private static final int MSG_CPU = 0x1;// CPU
    private static final int MSG_MEMORY = 0x2;// 内存
    private static final int MSG_NET_FLOW = 0x4;//网络流量
    private static final int MSG_BATTERY = 0x5;//电池
    /**
     * Static and set only by start() and stop(); insertGameInfo and setExpand send nothing while
     * it is false.
     */
    public static boolean isStart;

    private PerformanceDataManager() {
    }

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static PerformanceDataManager getInstance() {
        if (performanceDataManager == null) {
            synchronized (PerformanceDataManager.class) {
                if (performanceDataManager == null) {
                    performanceDataManager = new PerformanceDataManager();
                }
            }
        }
        return performanceDataManager;
    }

    /**
     * mContext is set first because the system-service lookups below read it. Any exception thrown
     * in the block, including one from PerfReporter.init, reports failure through
     * completion.callBack(false, "", null); when none is thrown the completion goes only to
     * PerfReporter.init.
     */
    public void initConfig(final Context context, final String appId, final String userId, final String gameJson, final Completion completion) {
        try {
            this.mContext = context;
            //net config
            if (ConfigLoader.instance == null) {
                synchronized (ConfigLoader.class) {
                    if (ConfigLoader.instance == null) {
                        ConfigLoader.instance = new ConfigLoader();
                    }
                }
            }
            ConfigLoader.instance.load();


            Logger.log(TAG, "initConfig", "extraAppid: " + appId + ",gameJson: " + gameJson);
            extraAppid = appId;
            ContextHolder.init(context);
            if (TrafficSampler.instance == null) {
                synchronized (TrafficSampler.class) {
                    if (TrafficSampler.instance == null) {
                        TrafficSampler.instance = new TrafficSampler();
                    }
                }
            }
            TrafficSampler trafficSampler = TrafficSampler.instance;
            try {
                // A failed uid lookup is only printed, so the sampler keeps whatever uid it
                // already had and initialisation goes on.
                trafficSampler.uid = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).uid;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            if (mWindowManager != null) {
                mMaxFrameRate = (int) mWindowManager.getDefaultDisplay().getRefreshRate();
            } else {
                mMaxFrameRate = MAX_FRAME_RATE;
            }

            PerfReporter.getInstance().init(appId, userId, gameJson, completion);
        } catch (Exception e) {
            Logger.log(TAG, "init error", e.toString());
            completion.callBack(false, "", null);
        }
        // Outside the try, so lifecycle tracking is registered even when configuration failed.
        registerAct(context);
    }

    private void registerAct(Context context) {
        try {
            // Only an Activity or Application context can reach the Application; any other context
            // registers no callbacks, leaving isFront at true.
            if (context instanceof Activity || context instanceof Application) {
                Application application = context instanceof Activity
                        ? ((Activity) context).getApplication()
                        : (Application) context;
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    // Counts activities currently resumed; a stop while the count is positive is a
                    // move between activities, not to the background.
                    private int resumedCount = 0;

                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        resumedCount++;
                        isFront = true;
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Clamped at 0 because the activity already resumed when the callbacks
                        // were registered is paused without a counted resume; without the clamp
                        // the count would reach -1, the next resume would leave it at 0, and the
                        // following stop would report a background move while an activity is in
                        // front.
                        resumedCount = Math.max(0, resumedCount - 1);
                    }

                    // Sends a snapshot with an empty desc when an activity stops while none is
                    // resumed, i.e. the app went to the background. Resumes are counted, not
                    // starts: initConfig runs while the game activity is already started, but its
                    // pause comes before any stop. There is no
                    // initSuc or isStart check, so this also runs before start() and after stop().
                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (resumedCount > 0) {
                            return;
                        }
                        isFront = false;
                        final PerfReporter reporter = PerfReporter.getInstance();
                        final float cpu = mLastCpuData;
                        final float memory = mLastMemoryData;
                        final float[] battery = BatteryMonitor.getInstance().getBatteryValues();
                        final float[] networks_new = networks;
                        final int networkLatency = mNetworkLatency;
                        TaskExecutor.getInstance().execute(new PerfDataTask(reporter, memory, battery, cpu, networks_new, networkLatency, ""));

                    }


                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }
                });
            }

        } catch (Exception e) {

        }

    }

    /**
     * 设置调试模式， 打印日志
     */
    public void setDebug(boolean flag) {
        Logger.debug = flag;
    }

    /**
     * Ignored before initSuc; exceptions from TagManager are swallowed.
     */
    public void beginWithTag(String tag) {
        try {
            if (!initSuc()) {
                return;
            }
            Logger.log(TAG, "beginWithTag", tag);
            TagManager.getInstance().addTag(tag);
        } catch (Exception e) {

        }

    }

    public void endWithTag(String tag) {
        try {
            if (!initSuc()) {
                return;
            }
            Logger.log(TAG, "endWithTag", tag);
            // A null or empty tag finishes every open tag instead of one.
            if (TextUtils.isEmpty(tag)) {
                TagManager.getInstance().finishAllTags();
            } else {
                TagManager.getInstance().finishTag(tag);
            }
        } catch (Exception e) {
        }

    }

    public Context getContext() {
        return mContext;
    }

    private String userId = "";
    private String expand = "";
    private String extraAppid = "";
    private boolean isFront = true;

    /**
     * Reuses an existing thread and handler, and getLooper waits until a new thread's looper is
     * ready. Each metric's first message is posted after NORMAL_SAMPLING_TIME (1 s);
     * MonitorHandler sets the later intervals.
     */
    public void start() {
        try {
            if (!initSuc()) {
                return;
            }
            isStart = true;
            Logger.log(TAG, "start", "");
            if (mHandlerThread == null) {
                mHandlerThread = new HandlerThread("handler-thread");
                mHandlerThread.start();
            }

            if (mNormalHandler == null) {
                mNormalHandler = new MonitorHandler(this, mHandlerThread.getLooper());
            }
            startMonitorMemoryInfo();
            startMonitorCPUInfo();
            startMonitorBetteryInfo();
            startMonitorNetFlowInfo();
        } catch (Exception e) {

        }

    }

    /**
     * Pending sampling messages are removed before the thread is quit and the handler field
     * cleared, so no queued tick can re-post itself. A final snapshot with an empty desc is then
     * queued from the last stored values.
     */
    public void stop() {
        try {
            if (!initSuc()) {
                return;
            }
            isStart = false;
            Logger.log(TAG, "stop", "");
            stopMonitorMemoryInfo();
            stopMonitorBetteryInfo();
            stopMonitorNetFlowInfo();
            stopMonitorCPUInfo();
            if (mHandlerThread != null) {
                mHandlerThread.quit();
                mHandlerThread = null;
            }
            if (mHandlerThread != null) {
                mHandlerThread = null;
            }
            if (mNormalHandler != null) {
                mNormalHandler = null;
            }
            TagManager.getInstance().stopAllTags();
            final PerfReporter reporter = PerfReporter.getInstance();
            final float cpu = mLastCpuData;
            final float memory = mLastMemoryData;
            final float[] battery = BatteryMonitor.getInstance().getBatteryValues();
            final float[] networks_new = networks;
            final int networkLatency = mNetworkLatency;
            TaskExecutor.getInstance().execute(new PerfDataTask(reporter, memory, battery, cpu, networks_new, networkLatency, ""));

        } catch (Exception e) {

        }
    }

    /**
     * The call is logged even when it is ignored before initSuc.
     */
    public void setUserId(String userId) {
        Logger.log(TAG, "setUserId", userId);
        if (!initSuc()) {
            return;
        }
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    private long lastCallTime = 0;

    /**
     * 上报拓展数据，1秒内的重复调用会被过滤
     */
    public void setExpand(String expand) {
        try {
            if (!initSuc()) {
                return;
            }
            Logger.log(TAG, "setExpand", expand);

            // Stored before any check, so getExpand returns the latest value even when nothing is
            // submitted.
            this.expand = expand;
            if (PerfReporter.getInstance().extendDenied) {
                Logger.log(TAG, "setExpand", "已经上报过，不再重复上报-7002");
                return;
            }
            if (TextUtils.isEmpty(PerfReporter.getInstance().sessionId)) {
                Logger.log(TAG, "setExpand", "SessionId 为空");
                return;
            }
            if (TextUtils.isEmpty(expand)) {
                Logger.log(TAG, "setExpand", "expand 为空");
                return;
            }
            if (!isStart) {
                Logger.log(TAG, "setExpand", "关停后不上报");
                return;
            }
            // lastCallTime 0 means nothing was submitted yet. With a submission at t=10000 ms, a
            // call at 10500 is dropped (500 < 1000) and one at 11200 goes through; dropped calls
            // do not move lastCallTime.
            if (System.currentTimeMillis() - lastCallTime < 1000 && lastCallTime != 0) {
                Logger.log(TAG, "setExpand", "毫秒级上报过滤");
                return;
            }
            lastCallTime = System.currentTimeMillis();
            PerfReporter.getInstance().submitExtendData(expand);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    public String getExpand() {
        return expand;
    }

    public String getExtraAppid() {
        return extraAppid;
    }


    public void postNetworkLatency(final int latency) {
        // Only stored, with no initSuc check; it goes out with the next snapshot.
        mNetworkLatency = latency;
    }

    private void startMonitorFrameInfo() {
    }

    private void stopMonitorFrameInfo() {
    }

    /**
     * 启动内存消息收集
     */
    private void startMonitorMemoryInfo() {
        // The delay only sets when the first tick happens; MonitorHandler chooses every later
        // delay.
        if (mNormalHandler != null) {
            mNormalHandler.sendEmptyMessageDelayed(MSG_MEMORY, NORMAL_SAMPLING_TIME);
        }
    }

    /**
     * 停止内存消息收集
     */
    private void stopMonitorMemoryInfo() {
        if (mNormalHandler != null) {
            mNormalHandler.removeMessages(MSG_MEMORY);
        }
    }

    /**
     * Called by MonitorHandler; the read runs on TaskExecutor so the handler thread is not
     * blocked, and mLastMemoryData changes whenever that task finishes, possibly after a snapshot
     * has already copied the old value.
     */
    final void executeMemoryData() {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mLastMemoryData = MemoryUtil.getInstance().getAppMemory(mActivityManager);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 启动CPU消息收集
     */
    private void startMonitorCPUInfo() {
        if (mNormalHandler != null) {
            mNormalHandler.sendEmptyMessageDelayed(MSG_CPU, NORMAL_SAMPLING_TIME);
        }
    }

    /**
     * 停止CPU消息收集
     */
    private void stopMonitorCPUInfo() {
        if (mNormalHandler != null) {
            mNormalHandler.removeMessages(MSG_CPU);
        }
    }

    /**
     * Same pattern as executeMemoryData, storing the result in mLastCpuData.
     */
    final void executeCpuData() {
        try {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    mLastCpuData = SystemMonitor.getInstance().getCpuUsage();
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * 启动电池消息收集
     */
    private void startMonitorBetteryInfo() {
        if (mNormalHandler != null) {
            mNormalHandler.sendEmptyMessageDelayed(MSG_BATTERY, NORMAL_SAMPLING_TIME);
        }
    }

    /**
     * 停止电池消息收集
     */
    private void stopMonitorBetteryInfo() {
        if (mNormalHandler != null) {
            mNormalHandler.removeMessages(MSG_BATTERY);
        } ;
    }

    /**
     * 启动NetFlow消息收集
     */
    private void startMonitorNetFlowInfo() {
        if (mNormalHandler != null) {
            mNormalHandler.sendEmptyMessageDelayed(MSG_NET_FLOW, NORMAL_SAMPLING_TIME);
        }
    }

    /**
     * 停止NetFlow消息收集
     */
    private void stopMonitorNetFlowInfo() {
        if (mNormalHandler != null) {
            mNormalHandler.removeMessages(MSG_NET_FLOW);
        }
    }

    /**
     * 添加swtich值结果回调
     *
     * @param desc
     * @param callback
     */
    public void insertGameInfo(final String desc, final ResultCallback callback) {
        try {
            // A snapshot is queued only when initialised and started, but the callback always
            // receives PerfReporter.switchEnabled; a null callback throws after the snapshot was
            // queued and the exception is swallowed.
            if (initSuc() && isStart) {
                Logger.log(TAG, "insertGameInfo", desc);

                // Fields are copied into final locals now, so later samples do not change this
                // snapshot; networks is passed as the array reference itself.
                final PerfReporter reporter = PerfReporter.getInstance();
                final float cpu = mLastCpuData;
                final float memory = mLastMemoryData;
                final float[] battery = BatteryMonitor.getInstance().getBatteryValues();
                final float[] networks_new = networks;
                final int networkLatency = mNetworkLatency;
                TaskExecutor.getInstance().execute(new PerfDataTask(reporter, memory, battery, cpu, networks_new, networkLatency, desc));
            }
            callback.callBack(PerfReporter.getInstance().switchEnabled);
        } catch (Exception e) {
        }
    }

    /**
     * 应用是否处于前台
     */

    public boolean isFront() {
        return isFront;
    }

    /**
     * Initialised means PerfReporter has a non-empty sessionId; each check is logged.
     */
    private boolean initSuc() {
        Logger.log(TAG, "initSuc", "sessionId: " + PerfReporter.getInstance().sessionId);
        return !TextUtils.isEmpty(PerfReporter.getInstance().sessionId);
    }

    /**
     * 截图
     */
 
    public void notifyScreenShot(final Activity activity, String desc) {
        try {
            // No initSuc check here. A shot is refused when the config is missing or disabled,
            // when intervalSeconds is below 10, within the interval since the last shot (interval
            // 30 and last shot at T blocks until T + 30000 ms), while ReportCache still holds an
            // image name, or when desc is empty or has no ts.
            ScreenshotGate screenshotGate = ScreenshotGate.getInstance();
            ScreenshotConfig config = screenshotGate.config;
            if (config == null || config.enabled == 0) {
                return;
            }
            int intervalSeconds = config.intervalSeconds;
            if (intervalSeconds < 10) {
                return;
            }
            // The 1000L keeps the multiplication in long, so a large intervalSeconds cannot
            // overflow int.
            if (System.currentTimeMillis() < intervalSeconds * 1000L + screenshotGate.lastShotTime) {
                return;
            }
            if (!TextUtils.isEmpty(ReportCache.getInstance().imageName)) {
                return;
            }
            if (TextUtils.isEmpty(desc)) {
                return;
            }
            // A desc that is not a JSON object throws and is swallowed. The name is ts, an
            // underscore and the remaining JSON: {"ts":"123","scene":"a"} gives
            // 123_{"scene":"a"}.jpeg.
            JSONObject jsonObject = new JSONObject(desc);
            String ts = jsonObject.optString("ts");
            jsonObject.remove("ts");
            if (TextUtils.isEmpty(ts)) {
                return;
            }
            String fileName = ts + "_" + (jsonObject.toString());
            ReportCache reportCache = ReportCache.getInstance();
            // lastShotTime and imageName are set before capture, so a failing capture still uses
            // up the interval and leaves the name set.
            ScreenshotGate.getInstance().lastShotTime = System.currentTimeMillis();
            reportCache.imageName = fileName + ".jpeg";
            if (ScreenshotHelper.instance == null) {
                synchronized (ScreenshotHelper.class) {
                    if (ScreenshotHelper.instance == null) {
                        ScreenshotHelper.instance = new ScreenshotHelper();
                    }
                }
            }
            ScreenshotHelper.capture(activity);
        } catch (Exception e) {
        }

    }

    /**
     * 异常日志上报
     */
 
    public void notifyStack(final Activity activity, String desc) {
        // Unlike notifyScreenShot, no config, interval or pending-image gate applies here:
        // snapshots equal to "1" always captures, overwriting imageName and lastShotTime.
        try {
            if (TextUtils.isEmpty(desc)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(desc);
            String ts = jsonObject.optString("ts");
            String stack_info = jsonObject.optString("stack_info");
            String snapshots = jsonObject.optString("snapshots");

            // ts, stack_info and snapshots are removed before naming, so
            // {"ts":"9","stack_info":"s","snapshots":"1","lv":"3"} yields 9_{"lv":"3"} as the base
            // name for both the .jpeg and the .json file.
            jsonObject.remove("ts");
            jsonObject.remove("stack_info");
            jsonObject.remove("snapshots");
            if (TextUtils.isEmpty(ts)) {
                return;
            }
            String fileName = ts + "_" + jsonObject.toString();
            // 截图
            if (snapshots.equals("1")) {
                ReportCache reportCache = ReportCache.getInstance();
                // A failing capture is swallowed here so the stack report below still runs.
                try {
                    ScreenshotGate.getInstance().lastShotTime = System.currentTimeMillis();
                    reportCache.imageName = fileName + ".jpeg";
                    if (ScreenshotHelper.instance == null) {
                        synchronized (ScreenshotHelper.class) {
                            if (ScreenshotHelper.instance == null) {
                                ScreenshotHelper.instance = new ScreenshotHelper();
                            }
                        }
                    }
                    ScreenshotHelper.capture(activity);
                } catch (Exception e) {
                }
            }
            // 上报
            String jsonFileName = fileName + ".json";
            ReportCache reportCache = ReportCache.getInstance();
            // 以逗号拼接待上报的 json 文件名
            if (TextUtils.isEmpty(jsonFileName)) {
                reportCache.jsonNames = "";
            } else if (TextUtils.isEmpty(reportCache.jsonNames)) {
                reportCache.jsonNames = jsonFileName;
            } else {
                reportCache.jsonNames = reportCache.jsonNames + "," + jsonFileName;
            }
            if (ScreenshotHelper.instance == null) {
                synchronized (ScreenshotHelper.class) {
                    if (ScreenshotHelper.instance == null) {
                        ScreenshotHelper.instance = new ScreenshotHelper();
                    }
                }
            }
            // StackReportTask receives the .json name and the removed stack_info value and runs on
            // TaskExecutor.
            TaskExecutor.getInstance().execute(new StackReportTask(jsonFileName, stack_info));
        } catch (Exception e) {
        }
    }

    /**
     * 接入方私有化部署域名
     *
     * @param domainName
     */
 
    public void setDomainName(String domainName) {
        try {
            // Null or empty names leave baseUrl unchanged; otherwise a slash is always appended
            // after the name.
            if (!TextUtils.isEmpty(domainName)) {
                // A domain without a scheme is reached over https.
                DomainConfig.baseUrl = (domainName.contains("://") ? "" : "https://") + domainName + "/";
            }
        } catch (Exception e) {
        }
    }
}
