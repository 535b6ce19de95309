/*
 * Drives crash and ANR reporting. init stores the appid and asks xcrash.o.f.a() to set up with the
 * given domain. In that setup's a() callback it builds the capture configuration, installs it when
 * two flags allow, schedules a pass over saved log files three seconds later, and starts recording
 * activity lifecycle events. ANR logs flow through handleAnr and saved logs through handleCrash;
 * each parses the log with k.a into a map and passes a Runnable to y.a().a for the sending work.
 * The singleton also holds caller-supplied context for reports: an account id, a simulator flag,
 * and extension entries kept in jsonArray and mirrored as the string jsonStr.
 */
package xcrash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import xcrash.callback.CrashHandleCallback;
import xcrash.core.b0;
import xcrash.core.p;
import xcrash.core.s;
import xcrash.core.y;

public class SYMonitorCrash {
    private final String TAG = "SYMonitorCrash";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SYMonitorCrash instance;
    private CrashHandleCallback crashHandleCallback;
    /**
     * Starts empty; getAccountId turns a null or empty value back into "".
     */
    private String accountId = "";
    /**
     * Extension entries, each a JSONObject with "key", "value" and "name". It is rebuilt from
     * jsonStr at the start of setExpandJson and replaced wholesale by updateJsonArray.
     */
    private JSONArray jsonArray;
    private String jsonStr = "";
    private boolean isSimulator = false;
    /**
     * Set by init in seconds since the epoch, not milliseconds.
     */
    public long startAppTime = 0;
    private String appid = "";

    public SYMonitorCrash() {
    }

    public static SYMonitorCrash getInstance() {
        if (instance == null) {
            synchronized (SYMonitorCrash.class) {
                if (null == instance) {
                    instance = new SYMonitorCrash();
                }
            }
        }
        return instance;
    }

    public boolean isSimulator() {
        return isSimulator;
    }

    public void setSimulator(boolean isSimulators) {
        this.isSimulator = isSimulators;
    }

    public String getAppid() {
        return appid;
    }

    public void addCustomExtraInfo(String keyAndValues) {
        xcrash.o.h.a().a(keyAndValues);
    }

    /**
     * Scans for the first entry whose "key" equals key. It returns "" when no entry matches, when
     * the array is unset or empty, or when reading an element throws, because the exception is
     * swallowed.
     */
    public String getExtendValue(String key) {
        String value = "";
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.optString("key").equals(key)) {
                        value = jsonObject.optString("value");
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }

    public String getExpandJson() {
        return jsonStr;
    }

    public void setDomainName(String domain) {
        xcrash.o.f.a().c(domain);
    }

    /**
     * An empty appid only logs a warning and returns, so nothing is set up. Otherwise, capture
     * setup waits until xcrash.o.f.a() invokes the callback's a().
     */
    public void init(final Application application, String appid, String domain, final SYMonitorCrashCallBack back) {
        if (TextUtils.isEmpty(appid)) {
            Log.w(TAG, "appid is null");
            return;
        }
        this.appid = appid;
        try {
            // A failure in these two setup calls is printed, and init carries on.
            xcrash.o.i.a(application.getBaseContext());
            xcrash.o.a_2.b().b(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored in whole seconds, so 123456789 ms becomes 123456.
        startAppTime = System.currentTimeMillis() / 1000;
        xcrash.o.f.a().a(application, domain, new xcrash.callback.a_2() {
            @Override
            public void a() {
                // The same handler is passed to both .b(...) and .c(...) on the builder. Each call
                // hands the log path to xcrash.o.h.a().b and then notifies crashHandleCallback if
                // one was set.
                e nativeFastCallback = new e() {
                    @Override
                    public void a(String logPathName, String emergency) {
                        xcrash.o.h.a().b(logPathName);
                        if (crashHandleCallback != null) {
                            crashHandleCallback.onCrashHandleStart();
                        }
                    }
                };

                // Forwards the captured log path and emergency text to handleAnr with the
                // application's base context.
                e anrFastCallback = new e() {
                    @Override
                    public void a(String logPathName, String emergency) {
                        Log.d(TAG, "anrFastCallback is called");
                        handleAnr(application.getBaseContext(), logPathName, emergency);
                    }
                };
                Log.d(TAG, "SYMonitorCrash SDK init: start");
                m.a_2 builder = new m.a_2();
                builder.a(xcrash.o.d.g(application))
                        .c(true)
                        .c(10)
                        .b(0)
                        .d(true)
                        .f(10)
                        .e(0)
                        .a(false)
                        .b(true)
                        .a(10)
                        .g(0)
                        .h(512)
                        .b(application.getCacheDir().getAbsolutePath())
                        .b(nativeFastCallback)
                        .c(nativeFastCallback)
                        .a(anrFastCallback)
                        .d(1000);
                // The builder is installed only when both f() and d() of xcrash.o.f.a() return
                // true; otherwise the configuration is built but never used.
                if (xcrash.o.f.a().f() && xcrash.o.f.a().d()) {
                    m.a(application, builder);
                }
                Log.d(TAG, "SYMonitorCrash SDK init: end");
                // The single-thread pool runs one delayed task. By default a scheduled executor
                // still runs delayed tasks that were already queued after shutdown, so calling
                // shutdown right away lets the three-second task run and then lets the thread end.
                ScheduledExecutorService scheduledTheadPool = Executors.newScheduledThreadPool(1);
                scheduledTheadPool.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Each file from j.a() is passed to handleCrash with a null emergency
                        // text.
                        for (File file : j.a()) {
                            String absPath = file.getAbsolutePath();
                            handleCrash(application.getBaseContext(), absPath, null, back);
                        }
                    }
                }, 3, TimeUnit.SECONDS);
                scheduledTheadPool.shutdown();
                if (application instanceof Application) {
                    application.registerActivityLifecycleCallbacks(mLifecycleCallback);
                }
                if (back != null) {
                    // Reports completion to the caller with two empty strings and the value of
                    // xcrash.o.f.a().e().
                    back.crashCallBack("", "", xcrash.o.f.a().e());
                }
            }

            // This callback is left empty, so when b() is invoked init does nothing further.
            @Override
            public void b() {

            }
        });
    }


    /**
     * Superseded by {@link #init(Application, String, String, SYMonitorCrashCallBack)}; only shows a notice.
     */
    public void init(final Application application, final SYMonitorCrashCallBack back) {
        if (application != null) {
            Toast.makeText(application.getBaseContext(), "该初始化方法已升级，请联系技术更新介入", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When xcrash.o.f.a().c() is false, the log path is passed to j.a without parsing. Otherwise
     * the log is parsed with k.a; a parse failure leaves the map null, so the Runnable only calls
     * j.a.
     */
    private void handleAnr(final Context context, final String logPathName, final String emergency) {
        //处理ANR
        if (!xcrash.o.f.a().c()) {
            j.a(logPathName);
            return;
        }
        Map<String, String> map = null;
        try {
            map = k.a(logPathName, emergency);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //处理异常
        try {
            final Map finalMap = map;
            y.a().a(new Runnable() {
                @Override
                public void run() {
                    String exceptionType = "";
                    String exceptionName = "";
                    String message = "";
                    // Only paths that contain "anr" are handled here; for any other path nothing
                    // is sent and j.a is not called.
                    if (logPathName.contains("anr")) {
                        try {
                            if (finalMap != null) {
                                exceptionName = "ANR_EXCEPTION";
                                exceptionType = "ANR_ANDROID_EXCEPTION";
                                // The "other threads" section of the parsed log becomes the
                                // message. When it is missing or empty, nothing is sent, but j.a
                                // still runs.
                                String mes = (String) finalMap.get("other threads");
                                if (!TextUtils.isEmpty(mes)) {
                                    message = mes;
                                    // "10" is passed as the userDesc argument of the five-argument
                                    // sendErrorMessage.
                                    sendErrorMessage(context, exceptionType, exceptionName, message, "10");
                                }
                            }
                            j.a(logPathName);
                        } catch (Exception e) {
                            Log.w(TAG, "anr error:" + e.toString());
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "anr outside error:" + e.toString());
        }

    }

    /**
     * Returns at once when xcrash.o.f.a().f() is false. The path decides the route: paths
     * containing "anr" follow the same steps as handleAnr, with the c() check made inside the
     * Runnable, and all other logs go to xcrash.o.h and xcrash.o.f.
     */
    private void handleCrash(final Context context, final String logPathName, final String emergency, final SYMonitorCrashCallBack back) {
        if (!xcrash.o.f.a().f()) {
            return;
        }
        Map<String, String> map = null;
        try {
            map = k.a(logPathName, emergency);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //处理异常
        try {
            final Map finalMap = map;
            y.a().a(new Runnable() {
                @Override
                public void run() {
                    if (logPathName.contains("anr")) {
                        //处理ANR
                        if (!xcrash.o.f.a().c()) {
                            j.a(logPathName);
                            return;
                        }
                        String exceptionType = "";
                        String exceptionName = "";
                        String message = "";
                        try {
                            if (finalMap != null) {
                                exceptionName = "ANR_EXCEPTION";
                                exceptionType = "ANR_ANDROID_EXCEPTION";
                                String mes = (String) finalMap.get("other threads");
                                if (!TextUtils.isEmpty(mes)) {
                                    message = mes;
                                    sendErrorMessage(context, exceptionType, exceptionName, message, "10");
                                }
                            }
                            j.a(logPathName);
                        } catch (Exception e) {
                            Log.w(TAG, "error:" + e.toString());
                        }
                    } else {
                        //处理Crash
                        if (finalMap != null) {
                            // xcrash.o.h.a().a is called only when both file_info and file_name
                            // are non-empty, and with trimmed values. xcrash.o.f.a().a runs for
                            // any parsed map; a null map means nothing is sent.
                            String mapInfo = (String) finalMap.get("file_info");
                            String fileName = (String) finalMap.get("file_name");
                            if (!TextUtils.isEmpty(mapInfo) && !TextUtils.isEmpty(fileName))
                                xcrash.o.h.a().a(context, mapInfo.trim(), fileName.trim());
                            xcrash.o.f.a().a(context, finalMap, logPathName, emergency, true);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "outside error:" + e.toString());
        }
    }


    public void setDefaultCrashHandleCallback(final CrashHandleCallback crashHandleCallback) {
        this.crashHandleCallback = crashHandleCallback;
    }

    /**
     * Same as the five-argument form, but passes "" as userDesc.
     */
    public void sendErrorMessage(Context context, String exceptionType, String exceptionName, String message) {
        final Context finalContext = context;
        final String finalType = exceptionType;
        final String finalName = exceptionName;
        final String finalMes = message;
        y.a().a(new Runnable() {
            @Override
            public void run() {
                b0.a().b(finalContext, finalType, finalName, finalMes, "");
            }
        });
    }

    public void sendErrorMessage(Context context, String exceptionType, String exceptionName, String message, String
            userDesc) {
        final Context finalContext = context;
        final String finalUserDesc = userDesc;
        final String finalType = exceptionType;
        final String finalName = exceptionName;
        final String finalMes = message;
        y.a().a(new Runnable() {
            @Override
            public void run() {
                b0.a().b(finalContext, finalType, finalName, finalMes, finalUserDesc);
            }
        });
    }

    /**
     * Like sendErrorMessage, but p.b().a(context) runs first inside the same Runnable, so it
     * finishes before b0 is called.
     */
    public void sendLogcatMessage(Context context, String exceptionType, String exceptionName, String message) {
        final Context finalContext = context;
        final String finalType = exceptionType;
        final String finalName = exceptionName;
        final String finalMes = message;
        y.a().a(new Runnable() {
            @Override
            public void run() {
                p.b().a(finalContext);
                b0.a().b(finalContext, finalType, finalName, finalMes, "");
            }
        });
    }

    public String getAccountId() {
        if (TextUtils.isEmpty(accountId)) accountId = "";
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * With expType 1, json is a flat object, and each member becomes its own entry named by
     * keyToChange; for example, {"roleID":"42"} yields
     * {"key":"roleID","value":"42","name":"角色ID"}. With expType 2, json is one entry object,
     * stored as given, with "name" defaulted to its "key". Any other expType only reloads
     * jsonArray.
     */
    public void setExpandJson(String json, int expType) {
        //expType为1：key值对
        //expType为2：json格式
        try {
            // Reloads jsonArray from the string snapshot that updateJsonArray last wrote. An empty
            // jsonStr keeps any existing array, or creates an empty one.
            if (!TextUtils.isEmpty(jsonStr)) {
                jsonArray = new JSONArray(jsonStr);
            } else {
                if (jsonArray == null)
                    jsonArray = new JSONArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (expType == 1) {
            final String finalStr = json;
            try {
                Map<String, Map<String, String>> map = getMapStr(finalStr);
                if (map.size() > 0) {
                    for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
                        for (Map.Entry<String, String> valueMap : entry.getValue().entrySet()) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("key", valueMap.getKey());
                            jsonObject.put("value", valueMap.getValue());
                            jsonObject.put("name", entry.getKey());
                            updateJsonArray(valueMap.getKey(), jsonObject);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (expType == 2) {
            final String finalStr = json;
            try {
                JSONObject jsonObject = new JSONObject(finalStr);
                String name = jsonObject.optString("name");
                String keyStr = jsonObject.optString("key");
                if (TextUtils.isEmpty(name)) {
                    // An entry that has no "name" is labelled with its own key, so it always has a
                    // display name.
                    jsonObject.put("name", keyStr);
                }
                // An entry whose "key" is empty is still stored, under the empty key.
                updateJsonArray(keyStr, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Builds a map from display name to a one-pair map {original key: value} for each member whose
     * key and string form are non-empty. Values are stringified with + "", so 3 becomes "3".
     * Malformed JSON is printed, and the members gathered so far are returned, usually none.
     */
    private Map<String, Map<String, String>> getMapStr(String str) {
        Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next() + "";
                String value = jsonObject.get(key) + "";
                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put(key, value);
                    map.put(keyToChange(key), map1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Maps the listed role and server field names to fixed Chinese labels; any other key is
     * returned unchanged.
     */
    private String keyToChange(String key) {
        if (key.equals("innerVersion")) {
            return "游戏资源版本号";
        } else if (key.equals("roleID")) {
            return "角色ID";
        } else if (key.equals("serverID")) {
            return "服务器的ID";
        } else if (key.equals("serverName")) {
            return "服务器名称";
        } else if (key.equals("roleName")) {
            return "角色名称";
        } else if (key.equals("roleCTime")) {
            return "角色创建时间";
        } else if (key.equals("roleLevel")) {
            return "角色等级";
        } else if (key.equals("vip")) {
            return "角色的Vip等级";
        } else if (key.equals("roleGender")) {
            return "角色性别";
        } else if (key.equals("moneyNum")) {
            return "角色身上的游戏币数量";
        } else if (key.equals("professionName")) {
            return "角色职业名称";
        } else if (key.equals("power")) {
            return "角色战力";
        } else if (key.equals("dailyActive")) {
            return "活跃度";
        }
        return key;
    }

    /**
     * Passes the create, start, resume, pause and stop events, with the activity's class name, to
     * s.a().a. Saved-state and destroy events are ignored.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallback =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    s.a().a("create", activity.getComponentName().getClassName());
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    s.a().a("start", activity.getComponentName().getClassName());
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    s.a().a("resume", activity.getComponentName().getClassName());
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    s.a().a("pause", activity.getComponentName().getClassName());
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    s.a().a("stop", activity.getComponentName().getClassName());
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

    /**
     * When some entry's "key" matches, the method copies every other entry into a new array and
     * appends the new entry, so a replaced key moves to the end. With no match, the new entry is
     * appended to the existing array. For example, with [a, b], updating b gives [a, b'] and
     * updating a gives [b, a']. jsonStr is refreshed afterwards, and nothing happens while
     * jsonArray is null.
     */
    private void updateJsonArray(String key, JSONObject jsonObjects) {
        try {
            if (jsonArray != null) {
                JSONArray jsonArrays = new JSONArray();
                boolean isExit = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String jsonKeyStr = jsonObject.optString("key");
                        // The isExit test means only the first matching entry is dropped; later
                        // entries with the same key are copied over.
                        if (!isExit && jsonKeyStr.equals(key)) {
                            isExit = true;
                            continue;
                        } else {
                            jsonArrays.put(jsonObject);
                        }
                    } catch (Exception e) {
                        // In the rebuild path, an element that is not a JSONObject is printed and
                        // left out of the new array.
                        e.printStackTrace();
                    }
                }
                if (isExit) {
                    jsonArrays.put(jsonObjects);
                    jsonArray = jsonArrays;
                } else {
                    jsonArray.put(jsonObjects);
                    jsonArrays = jsonArray;
                }
                jsonArray = jsonArrays;
                jsonStr = jsonArray.toString();
            }
        } catch (Exception e) {
            Log.w("Hitbug", "updateJsonArray:" + e.toString());
        }
    }


}
