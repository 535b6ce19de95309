/*
 * Builds crash reports as JSON strings, in two ways. buildJavaReport reads device, memory, log and
 * page-history data live at the moment it is called. buildNativeReport rebuilds nearly the same
 * JSON layout from a map of values read out of a saved crash record. The save methods write values
 * that exist only in the running process into that record through CrashFiles.writeValue, under
 * keys such as "expend_data", "image_name", "file_name" and "video_id_name", and buildNativeReport
 * reads the record's values back by the same keys. Both builders and getCommonParams compute a
 * "sign" value by calling a getSign method through reflection, falling back to an empty sign when
 * that call fails. One lazily created instance is shared through getInstance.
 */
package xcrash.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import xcrash.CrashFiles;
import xcrash.CrashUtils;
import xcrash.SYMonitorCrash;
import xcrash.SystemInfo;
import xcrash.core.CosManager.CosUploader;
import xcrash.cos.CosBean;

/**
 * Builder for crash report parameters.
 */
public class CrashReportBuilder {

  /**
   * Marked volatile so that the double-checked locking in getInstance never hands another thread a
   * reference to an object whose constructor has not finished.
   */
  private static volatile CrashReportBuilder instance;
  private Map<String, String> params;

  private CrashReportBuilder() {
    params = new HashMap<>();
  }

  /**
   * Double-checked locking: the first null test skips the lock once the instance exists, and the
   * second test inside the lock stops two racing threads from each creating an instance.
   */
  public static CrashReportBuilder getInstance() {
    if (instance == null) {
      synchronized (CrashReportBuilder.class) {
        if (instance == null) {
          instance = new CrashReportBuilder();
        }
      }
    }
    return instance;
  }

  /**
   * Returns the serialized data object. Each step runs inside one try block whose catch only
   * prints the error, so a failure partway returns JSON that holds only the fields put before the
   * failure. The object is created first and its constructor cannot throw, so the result is never
   * null.
   */
  public String buildJavaReport(Context context, String singular_name,String singular_explain,String info,String type) {
    try {
      // The cast requires an Activity. Any other Context throws ClassCastException, which is
      // swallowed, so no screenshot is taken and the rest of the report is still built.
      ScreenshotManager.getInstance().takeScreenshot((Activity) context, true);
    } catch (Exception e) {

    }
    String packet;

    JSONArray singleInfoArray = new JSONArray();
    // Nothing is ever added to this array for a Java crash, so "uuid_info" is always sent as an
    // empty array.
    JSONArray uuidInfoArray = new JSONArray();
    JSONArray originStacksArray = null ;
    JSONArray consoleInfoArray;

    JSONObject dataInfoObject = null;
    JSONObject detailInfoObject;
    JSONObject memoryInfoObject;
    JSONObject pageObject;

    try {
      dataInfoObject = new JSONObject();
      dataInfoObject.put("uuid_info", uuidInfoArray);
      dataInfoObject.put("content", "");
      // Appending "" turns the int into a String. The cast at 82 depends on this: an Integer
      // stored here would make that cast throw ClassCastException.
      dataInfoObject.put("game_id", DeviceInfo.getMetaDataInt(context, "LeLanProjectId") + "");
      dataInfoObject.put("account_id", SYMonitorCrash.getInstance().getAccountId());
      dataInfoObject.put("extra_app_id",  SYMonitorCrash.getInstance().getAppid());
      // URLEncoder.encode throws NullPointerException on a null name or explanation. The outer
      // catch then ends the report with only the fields put before this line.
      dataInfoObject.put("singular_name", URLEncoder.encode(singular_name, "UTF-8"));
      dataInfoObject.put("singular_explain", URLEncoder.encode(singular_explain, "UTF-8"));
      dataInfoObject.put("singular_type", TextUtils.isEmpty(type) ? "" : type);



        String sign = "";
      // This signature covers only game_id, account_id and extra_app_id. The native report also
      // signs singular_type. With the platform's JSONObject, putting a null value removes the key,
      // so a null account id makes get throw JSONException and cuts the report short.
      Map<String, String > signMap = new HashMap<>();
      signMap.put("game_id",(String) dataInfoObject.get("game_id"));
      signMap.put("account_id",(String) dataInfoObject.get("account_id"));
      signMap.put("extra_app_id",(String) dataInfoObject.get("extra_app_id"));

      // Any "%2A" in the encoded text is turned back into a literal "*" before signing. For
      // example, "x%2Ay" is signed as "x*y".
      String signStr = QueryEncoder.encode(signMap);
      if (signStr.contains("%2A")) {
        signStr = signStr.replace("%2A", "*");
      }
      try {
        // The class is looked up by name at run time, so it does not have to be present at compile
        // time. If it is missing, lacks a public no-argument constructor, or getSign returns null,
        // the exception is caught and sign stays "".
        Class<?> clazz = Class.forName("com.taldalia.game.utils.NativeUtils");
        Method method = clazz.getMethod("getSign", Context.class, String.class, String.class);
        Object targetObject = clazz.newInstance();
        method.setAccessible(true);
        sign = method.invoke(targetObject, context, signStr, "YOUR_SIGN_KEY").toString();
      } catch (Exception e) {
        e.printStackTrace();
      }

      dataInfoObject.put("sign", sign);

      // The value is "<sessionId>/<fileName>". It is set only when a screenshot file name exists
      // and the upload credentials carry a non-empty session id; otherwise the key is absent.
      if (!TextUtils.isEmpty(ScreenshotManager.getInstance().getFileName())) {
        CosBean cosBean;
        cosBean = CosUploader.getInstance().getCredentials();
        if (cosBean != null && !TextUtils.isEmpty(cosBean.getSessionId())) {
          dataInfoObject.put("image_name", cosBean.getSessionId() + "/" + ScreenshotManager.getInstance().getFileName());
        }
      }

      // Same session-id prefix rule as image_name, applied to the captured log path. Without
      // credentials, "file_name" is left out of the report.
      if (!TextUtils.isEmpty(LogcatCapture.getInstance().getLogPath())) {
        CosBean cosBean;
        cosBean = CosUploader.getInstance().getCredentials();
        if (cosBean != null && !TextUtils.isEmpty(cosBean.getSessionId())) {
          dataInfoObject.put("file_name", cosBean.getSessionId() + "/" + LogcatCapture.getInstance().getLogPath());
        }
      }

      // The expand string must be a JSON array. Malformed text throws JSONException into the outer
      // catch, which drops every field from here on. The native builder guards this parse with its
      // own try.
      JSONArray expandArray = !TextUtils.isEmpty(SYMonitorCrash.getInstance().getExpandJson()) ? new JSONArray(SYMonitorCrash.getInstance().getExpandJson()) : new JSONArray();
      dataInfoObject.put("expand", expandArray);

      detailInfoObject = new JSONObject();
      detailInfoObject.put("server_dev_str", DeviceInfo.getAndroidId(context));
      // around_status is 0 when the app is in the foreground and 1 otherwise, the reverse of the
      // 1-for-true convention used by is_root and is_emulator.
      detailInfoObject.put("around_status", DeviceInfo.isAppInForeground(context) ? 0 : 1);
      detailInfoObject.put("is_root", RootChecker.isRooted(context) ? 1 : 0);
      // Seconds since the epoch, as a string. Here ts and client_ts both hold the build time,
      // whereas the native report takes client_ts from the recorded crash time.
      detailInfoObject.put("ts", (System.currentTimeMillis() / 1000) + "");
      detailInfoObject.put("client_ts", (System.currentTimeMillis() / 1000) + "");
      // Elapsed time from the recorded app start to now, both in seconds.
      detailInfoObject.put("use_duration", CrashUtils.getUseDuration(SYMonitorCrash.getInstance().startAppTime, (System.currentTimeMillis() / 1000)));
      detailInfoObject.put("os_type", 1);
      detailInfoObject.put("os_version", Build.VERSION.RELEASE);
      detailInfoObject.put("app_version", DeviceInfo.getVersionName(context));
      detailInfoObject.put("sdk_ver", DeviceInfo.getChannelConfigValue(context, "CHANNEL_SDK_VERSION_NAME"));
      detailInfoObject.put("device_model", SystemInfo.getDeviceModel());
      String brand = Build.MANUFACTURER;
      detailInfoObject.put("device_brand", TextUtils.isEmpty(brand) ? "" : String.valueOf(brand).toUpperCase());//设备品牌
      detailInfoObject.put("resolution", DeviceInfo.getScreenSize(context));
      detailInfoObject.put("system_region", DeviceInfo.getCountry(context));
      detailInfoObject.put("is_emulator", SdkEnvironment.isEmulator() ? 1 : 0);
      detailInfoObject.put("rom_info", DeviceInfo.getDeviceTag());
      detailInfoObject.put("cpu_framework", SystemInfo.getCpuFramework());
      detailInfoObject.put("operator_name", AppInfo.getOperatorName(context));
      detailInfoObject.put("network_type", DeviceInfo.getAppIdentifier(context));
      detailInfoObject.put("time_zone", DeviceInfo.getTimeZoneName());
      detailInfoObject.put("app_id", DeviceInfo.getMetaDataInt(context, "EffectProjectId") + "");
      detailInfoObject.put("app_name", DeviceInfo.getAppName(context));
      detailInfoObject.put("sdk_package_name", context.getPackageName());
      // The plugin version literal also appears in getCommonParams and saveExpandData, so all
      // three must be changed together.
      detailInfoObject.put("crash_plugin_ver",  "2.3.1");
      detailInfoObject.put("rhsdk_ver", DeviceInfo.getChannelConfigValue(context, "TALDALIA_SDK_VERSION_NAME"));
      detailInfoObject.put("crash_process", DeviceInfo.getProcessName());
      detailInfoObject.put("channel_source", DeviceInfo.getChannelConfigValue(context, "TALDALIA_CHANNEL_DEALER"));
      detailInfoObject.put("crash_page", ActivityTracker2.getInstance().getTopActivityName(context));
      dataInfoObject.put("detail_info", detailInfoObject);

      // The Java report has no real thread dump. It sends one pseudo-thread whose stack lines come
      // from the caller's info text.
      List<ThreadInfo> allThreadInfos = new ArrayList<>();
      ThreadInfo threadInfo = new ThreadInfo();
      threadInfo.setName("错误信息");

      String[] arr;
      try {
        // The text is cut at every occurrence of the two characters "/n", and each piece becomes
        // one stack line. Text without that sequence stays a single line. A null info makes
        // contains throw, and the catch then stores a single null line.
        if (info.contains("/n")) {
          arr= info.split("/n");
        }else {
          arr = new String[1];
          arr[0] = info;
        }
      } catch (Exception e) {
        arr = new String[1];
        arr[0] = info;
      }
      threadInfo.setStacks(arr);
      allThreadInfos.add(threadInfo);

      originStacksArray = new JSONArray();

      // Each ThreadInfo becomes one origin_stacks entry. Its stack lines are copied in order into
      // a JSON array.
      for (int index = 0; index < allThreadInfos.size(); index++) {

        JSONObject object = new JSONObject();
        object.put("thread_no", allThreadInfos.get(index).getThreadNo());
        object.put("thread_pid", allThreadInfos.get(index).getThreadPid());
        object.put("thread_name", allThreadInfos.get(index).getThreadName());
        String[] lineStrList = allThreadInfos.get(index).getStacks();
        JSONArray stacksJSONArray = new JSONArray();
        for (int stacksIndex = 0; stacksIndex < lineStrList.length;stacksIndex++) {
          stacksJSONArray.put(lineStrList[stacksIndex]);
        }
        object.put("stacks", stacksJSONArray);
        originStacksArray.put(object);
      }
      dataInfoObject.put("origin_stacks", originStacksArray);

      // Recent logcat text is captured as UTF-8 bytes and turned back into a String before being
      // parsed into entries.
      byte buff[] = SystemInfo.getLogcat(800, 200, 200).getBytes("UTF-8");
      String outs = new String(buff);

      List<LogEntry> logList;
      logList= CrashUtils.parseLogEntries(outs);

      consoleInfoArray = new JSONArray();
      // Each parsed log entry becomes one console_info object with five fields taken from its
      // getters.
      for (int index = 0; index < logList.size(); index++) {

          JSONObject object = new JSONObject();
          object.put("shops", logList.get(index).getShops());
          object.put("time", logList.get(index).getTime());
          object.put("thread_info", logList.get(index).getThreadInfo());
          object.put("level", logList.get(index).getLevel());
          object.put("details", logList.get(index).getDetails());
          consoleInfoArray.put(object);
      }

      dataInfoObject.put("console_info", consoleInfoArray);

      memoryInfoObject = new JSONObject();
      memoryInfoObject.put("available_memory",MemoryStats.getAvailableMemory(context));
      memoryInfoObject.put("total_memory", MemoryStats.getTotalMemory(context));
      memoryInfoObject.put("total_storage", MemoryStats.getDataTotalSize()+"");
      memoryInfoObject.put("available_storage", MemoryStats.getDataAvailableSize()+"");
      // Index 1 of each size pair is written as the available amount and index 0 as the total. The
      // same split is used in saveExpandData, so both reports agree.
      memoryInfoObject.put("available_system_memory", MemoryStats.getSystemSizes()[1]);
      memoryInfoObject.put("total_system_memory", MemoryStats.getSystemSizes()[0]);
      memoryInfoObject.put("totole_data_list_memory", MemoryStats.getDataSizes()[0]);
      memoryInfoObject.put("available_data_list_memory", MemoryStats.getDataSizes()[1]);
      Runtime runtime = Runtime.getRuntime();
      // Used heap is the allocated heap minus its free part, and available is the heap ceiling
      // minus used. For example, a total of 64 MB with 16 MB free gives 48 MB used, and a 256 MB
      // maximum then leaves 208 MB available.
      long usedMem  =  runtime.totalMemory() - runtime. freeMemory();//已使用内存
      long maxMem  =  runtime.maxMemory();//最大可用
      memoryInfoObject.put("app_used_memory", usedMem);
      memoryInfoObject.put("app_available_memory", maxMem-usedMem);
      dataInfoObject.put("memory_info", memoryInfoObject);

      JSONArray pageArrayJSON = new JSONArray();
      List<ActivityRecord> activityRecordList = ActivityTracker2.getInstance().getActivities();
      // An empty history skips the loop and sends an empty page_info array.
      if (activityRecordList.size()>0){
        // Records are written from the last list position down to index 0.
        for (int index = activityRecordList.size()-1; index >= 0  ; index--) {
          ActivityRecord activityRecord = activityRecordList.get(index);
          pageObject = new JSONObject();
          // Each page record keeps its order, step, name and time, with the time stored as a
          // string.
          pageObject.put("order", activityRecord.getOrder());
          pageObject.put("step", activityRecord.getStep());
          pageObject.put("time",activityRecord.getTime()+"");
          pageObject.put("name", activityRecord.getName());
          pageArrayJSON.put(pageObject);
        }
      }
      dataInfoObject.put("page_info", pageArrayJSON);

    } catch (Exception e) {
      e.printStackTrace();
    }

    // The object was created before any step that can throw, so toString here always returns a
    // JSON object, possibly a partial one.
    packet = dataInfoObject.toString();
    return packet;
  }

  /**
   * Reads values from a parsed crash record keyed by its section headings, plus the extra keys
   * written by the save methods, and returns the report JSON. A null map gives "" instead of JSON.
   */
  public String buildNativeReport(Context context, Map<String, String> headMap ) {

    if (headMap == null) {
      return "";
    }


    // A heading that is absent from the record yields null. backtrace and logcat are normalised to
    // "" because they are split and parsed below without null checks.
    String buildId = headMap.get("build id");
    String ABI = headMap.get("ABI");
    String backtrace = headMap.get("backtrace");
    if (TextUtils.isEmpty(backtrace)) {
      backtrace = "";
    }
    String otherThreads = headMap.get("other threads");
    String javaBacktrace = headMap.get("managed backtrace");
    String stack = headMap.get("stack");
    String logcat = headMap.get("logcat");
    if (TextUtils.isEmpty(logcat)) {
      logcat = "";
    }

    String processId = headMap.get("pid");
    String threadInfo = headMap.get("java stacktrace");
    String threadId = headMap.get("tid");
    String processName = headMap.get("pname");
    String threadName = headMap.get("tname");
    String registers = headMap.get("registers");
    String APILevel = headMap.get("API level");
    // The same ABI value serves as cpu_framework in the detail section and as the "abi" of each
    // library in content.
    String cpuFramework = headMap.get("ABI");
    String memoryInfo = headMap.get("memory info");
    String crashType = headMap.get("Crash type");
    String signNum = headMap.get("signal");
    String signCode = headMap.get("code");
    String crashTime = headMap.get("Crash time");
    String useDuration = headMap.get("Start time");
    String isRoot = headMap.get("Rooted");
    String causedBy = headMap.get("Cause by");
    String sdkPackageName = headMap.get("App ID");
    String osVersion = headMap.get("OS version");
    String deviceModel = headMap.get("Model");
    String deviceBrand = headMap.get("Brand").toUpperCase();
    String appVersion = headMap.get("App version");
    String imageName = headMap.get("image_name");
    String fileName = headMap.get("file_name");
    String videoIdName = headMap.get("video_id_name");
    // A non-empty folder name is trimmed and its screenshots are sent before the report is built.
    // The names found under it are then looked up and removed at 551.
    if (!TextUtils.isEmpty(videoIdName)) {
      videoIdName = videoIdName.trim();
      ScreenshotCache.getInstance().sendScreenshots(videoIdName);
    }else {
      videoIdName = "";
    }
    if (TextUtils.isEmpty(imageName)) {
      imageName = "";
    }else {
      imageName = imageName.trim();
    }
    if (TextUtils.isEmpty(fileName)) {
      fileName = "";
    }else {
      fileName = fileName.trim();
    }

    // This is the JSON text written by saveExpandData. If it is missing or cannot be parsed, the
    // empty catch keeps every default below ("" or 0), and the report is still built from the
    // record's own fields.
    String expendData = headMap.get("expend_data");
    JSONObject jsonObject;
    String serverDevStr = "";
    String accountId = "";
    int aroundStatus = 0;
    String sdk_ver = "";
    String resolution = "";
    String systemRegion = "";
    String romInfo = "";
    String operatorName = "";
    String networkType = "";
    String timeZone = "";
    String appId = "";
    String appName = "";
    String crashPluginVer = "";
    String channelSource = "";
    String rhsdkVer = "";
    String crashPage = "";
    String totalMemory = "";
    String availableMemory = "";
    String availableStorage = "";
    String totalStorage = "";
    String availableSystemMemory = "";
    String totalSystemMemory = "";
    String totoleDataListMemory = "";
    String availableDataListMemory = "";
    int  isRoot_2 = 0;
    String expand = "";
    String pageInfo = "";
    long vmSize = 0;
    long appUsedMemory = 0;
    long appAvailableMemory = 0;
    try {
      jsonObject = new JSONObject(expendData) ;
      serverDevStr = jsonObject.optString("server_dev_str");
      accountId = jsonObject.optString("account_id");
      aroundStatus = jsonObject.optInt("around_status");
      sdk_ver = jsonObject.optString("sdk_ver");
      resolution = jsonObject.optString("resolution");
      systemRegion = jsonObject.optString("system_region");
      romInfo = jsonObject.optString("rom_info");
      operatorName = jsonObject.optString("operator_name");
      networkType = jsonObject.optString("network_type");
      timeZone = jsonObject.optString("time_zone");
      appId = jsonObject.optString("app_id");
      appName = jsonObject.optString("app_name");
      crashPluginVer = jsonObject.optString("crash_plugin_ver");
      channelSource = jsonObject.optString("channel_source").toUpperCase();
      rhsdkVer = jsonObject.optString("rhsdk_ver");
      crashPage = jsonObject.optString("crash_page");
      totalMemory = jsonObject.optString("total_memory");
      availableMemory = jsonObject.optString("available_memory");
      availableStorage = jsonObject.optString("available_storage");
      totalStorage = jsonObject.optString("total_storage");
      availableSystemMemory = jsonObject.optString("available_system_memory");
      totalSystemMemory = jsonObject.optString("total_system_memory");
      totoleDataListMemory = jsonObject.optString("totole_data_list_memory");
      availableDataListMemory = jsonObject.optString("available_data_list_memory");
      // saveExpandData stores page_info as a nested object, and optString returns that object's
      // JSON text. The "{}" fallback keeps the parse at 619 from throwing when the key is absent.
      pageInfo = jsonObject.optString("page_info");
      if (TextUtils.isEmpty(pageInfo)) {
        pageInfo = "{}";
      }
      // Stored by saveExpandData as a raw string and parsed as an array at 515.
      expand = jsonObject.optString("expand");
      // vm_size is only used as an input to the crash-type decision at 473.
      vmSize = jsonObject.optLong("vm_size");
      isRoot_2 = jsonObject.optInt("is_root");
      appUsedMemory = jsonObject.optLong("app_used_memory");
      appAvailableMemory = jsonObject.optLong("app_available_memory");
    } catch (Exception e) {
    }


    String packet;

    JSONArray uuidInfoArray = new JSONArray();
    JSONArray contentArray = new JSONArray();
    JSONArray originStacksArray = null ;
    JSONArray consoleInfoArray;

    JSONObject dataInfoObject = null;
    JSONObject detailInfoObject;
    JSONObject memoryInfoObject;
    JSONObject singleInfoObject;
    JSONObject uuidInfoObject;

    try {
      dataInfoObject = new JSONObject();
      // Library identifiers are gathered only for native crashes. Every build-id line adds an
      // entry to content, but only lines whose library name contains ".so" add to uuid_info.
      if (!TextUtils.isEmpty(buildId)) {
        String[] arr = buildId.split("\n");
        if (arr.length > 0 && "native".equals(crashType)) {
          // Each line looks like ".../libname.so (BuildId: <uuid>. FileSize ..."
          for (int index = 0; index < arr.length; index++) {
            String uuid = "";
            String name = "";
            String strCopy = arr[index];
            // For "/system/lib/libc.so (BuildId: 1f2e. FileSize: 10)", the text between the two
            // tokens gives uuid "1f2e". A line lacking either token leaves uuid as "".
            String shouldBeginToken = "(BuildId: ";
            String shouldEndToken = ". FileSize";
            int begin = strCopy.indexOf(shouldBeginToken);
            int end = strCopy.indexOf(shouldEndToken);
            if (begin != -1 && end != -1) {
              uuid = strCopy.substring(begin + shouldBeginToken.length(), end);
            }

            shouldBeginToken = "/";
            shouldEndToken = " (BuildId:";
            // The name runs from after the last "/" up to " (BuildId:". The example above gives
            // "libc.so". A missing token leaves name as "".
            begin = strCopy.lastIndexOf(shouldBeginToken);
            end = strCopy.indexOf(shouldEndToken);
            if (begin != -1 && end != -1) {
              name = strCopy.substring(begin + shouldBeginToken.length(), end);
            }

            uuidInfoObject = new JSONObject();
            uuidInfoObject.put("uuid", uuid);
            uuidInfoObject.put("library_name", name);
            if (name.contains(".so")) {
              singleInfoObject = new JSONObject();
              singleInfoObject.put("name", name);
              singleInfoObject.put("uuid", uuid);
              uuidInfoArray.put(singleInfoObject);
            }

            uuidInfoObject.put("abi", ABI);
            JSONArray singleInfoJSONArray = new JSONArray();
            // The backtrace is split into frames at "#". From each frame that mentions this
            // library, the text between "pc " and the next "/" is trimmed and kept. For example,
            // "00 pc 0001a2b4  /system/lib/libc.so" yields "0001a2b4". An empty name matches every
            // frame.
            String[] arrBacktrace = backtrace.split("#");
            List<String> singularSymbols = new ArrayList<String>();
            for (int bindex = 0; bindex < arrBacktrace.length; bindex++) {
              if (arrBacktrace[bindex].contains(name)) {
                String n = arrBacktrace[bindex];
                int pcIndex = n.indexOf("pc ");
                int slashIndex = n.indexOf("/", pcIndex);
                if (pcIndex != -1 && slashIndex != -1 && (pcIndex + 3 < slashIndex)) {
                  String ns = n.substring(pcIndex + 3, slashIndex);
                  singularSymbols.add(ns.trim());
                }
              }
            }

            if (singularSymbols.size() > 0) {
              for (int j = 0; j < singularSymbols.size(); j++) {
                singleInfoObject = new JSONObject();
                singleInfoObject.put("singular_symbol", singularSymbols.get(j));
                singleInfoJSONArray.put(singleInfoObject);
              }
            }

            uuidInfoObject.put("single_info", singleInfoJSONArray);
            contentArray.put(uuidInfoObject);
          }
        }
      }

      // image_name starts as the current screenshot file name and is replaced at 509 by the
      // recorded name with a session prefix when credentials allow.
      dataInfoObject.put("uuid_info", uuidInfoArray);
      dataInfoObject.put("image_name", ScreenshotManager.getInstance().getFileName());
      // content is the library array serialized to a string, not a nested array. Java crashes send
      // "" instead.
      if ("java".equals(crashType)) {
        dataInfoObject.put("content", "");
      }else {
        dataInfoObject.put("content", contentArray.toString());
      }
      dataInfoObject.put("game_id", DeviceInfo.getMetaDataInt(context, "LeLanProjectId") + "");
      // The account id comes from the record saved at crash time, not from the current session.
      dataInfoObject.put("account_id", accountId);
      dataInfoObject.put("extra_app_id",  SYMonitorCrash.getInstance().getAppid());

      // Stored as a string so that the String cast at 485 succeeds.
      dataInfoObject.put("singular_type", CrashUtils.getSingularType(crashType, threadInfo, backtrace, logcat, vmSize)+"");
      String url_encode = URLEncoder.encode(CrashUtils.getSingularName(signNum, backtrace, causedBy, crashType, threadInfo),"UTF-8");
      dataInfoObject.put("singular_name", url_encode);
      url_encode = URLEncoder.encode(CrashUtils.getSingularExplain(signNum, signCode, causedBy, backtrace, crashType, threadInfo),"UTF-8");
      dataInfoObject.put("singular_explain", url_encode);
      //签名
      String sign = "";
      Map<String, String > signMap = new HashMap<>();
      signMap.put("game_id",(String) dataInfoObject.get("game_id"));
      signMap.put("account_id",(String) dataInfoObject.get("account_id"));
      signMap.put("extra_app_id",(String) dataInfoObject.get("extra_app_id"));

      // Unlike the Java report, singular_type is also part of the signed string.
      signMap.put("singular_type",(String) dataInfoObject.get("singular_type"));

      String signStr = QueryEncoder.encode(signMap);
      if (signStr.contains("%2A")) {
        signStr = signStr.replace("%2A", "*");
      }

      // Signing is attempted only when an app id is set. Otherwise sign stays "".
      if (!TextUtils.isEmpty( SYMonitorCrash.getInstance().getAppid())) {
        try {
          Class<?> clazz = Class.forName("com.taldalia.game.utils.NativeUtils");
          Method method = clazz.getMethod("getSign", Context.class, String.class, String.class);
          Object targetObject = clazz.newInstance();
          method.setAccessible(true);
          sign = method.invoke(targetObject, context, signStr, "YOUR_SIGN_KEY").toString();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      dataInfoObject.put("sign", sign);

      if (!TextUtils.isEmpty(imageName)) {
        CosBean cosBean;
        cosBean = CosUploader.getInstance().getCredentials();
        if (cosBean != null && !TextUtils.isEmpty(cosBean.getSessionId())) {
          dataInfoObject.put("image_name", cosBean.getSessionId() + "/" + imageName);
        }
      }


      // This parse has its own try, so a malformed expand string drops only the expand key and the
      // report continues.
      try {
        JSONArray expandArray = !TextUtils.isEmpty(expand) ? new JSONArray(expand) : new JSONArray();
        dataInfoObject.put("expand", expandArray);
      } catch (Exception e) {
        e.printStackTrace();
      }


      detailInfoObject = new JSONObject();
      detailInfoObject.put("server_dev_str", serverDevStr);
      detailInfoObject.put("around_status", aroundStatus);
      detailInfoObject.put("is_root", isRoot_2);
      detailInfoObject.put("ts", (System.currentTimeMillis() / 1000) + "");
      // client_ts is taken from the recorded crash time, while ts is the moment this report is
      // built.
      detailInfoObject.put("client_ts", CrashUtils.parseTimestamp(crashTime));
      // The duration is computed between the recorded start time and the recorded crash time.
      detailInfoObject.put("use_duration", CrashUtils.getDurationSeconds(useDuration, crashTime)+"");
      detailInfoObject.put("os_type", 1);
      detailInfoObject.put("os_version", osVersion);
      detailInfoObject.put("app_version", appVersion);
      detailInfoObject.put("sdk_ver", sdk_ver);
      detailInfoObject.put("device_model", deviceModel);
      detailInfoObject.put("device_brand", deviceBrand);
      detailInfoObject.put("resolution", resolution);
      detailInfoObject.put("system_region", systemRegion);
      // Emulator detection runs live when the report is built, not from the saved record.
      detailInfoObject.put("is_emulator", SdkEnvironment.isEmulator() ? 1 : 0);
      detailInfoObject.put("rom_info", romInfo);
      detailInfoObject.put("cpu_framework", cpuFramework);
      detailInfoObject.put("operator_name", operatorName);
      detailInfoObject.put("network_type", networkType);
      detailInfoObject.put("time_zone", timeZone);
      detailInfoObject.put("app_id", appId);
      detailInfoObject.put("app_name", appName);
      detailInfoObject.put("sdk_package_name", sdkPackageName);
      detailInfoObject.put("crash_plugin_ver", crashPluginVer);
      detailInfoObject.put("rhsdk_ver", rhsdkVer);
      detailInfoObject.put("crash_process", processName);
      detailInfoObject.put("channel_source", channelSource);
      detailInfoObject.put("crash_page", crashPage);
      // The looked-up names are removed after use, so a later report for the same folder finds
      // none.
      if (!TextUtils.isEmpty(videoIdName)) {
        String videoImage = ScreenshotCache.getInstance().getNames(videoIdName);
        if (!TextUtils.isEmpty(videoImage)) {
          detailInfoObject.put("video_image", videoImage);
        }
        ScreenshotCache.getInstance().removeNames(videoIdName);
      }
      dataInfoObject.put("detail_info", detailInfoObject);

      // Unlike the Java report, the recorded file name is written as-is, with no session-id
      // prefix.
      if (!TextUtils.isEmpty(fileName)) {
        dataInfoObject.put("file_name", fileName);
      }

      List<ThreadInfo> allThreadInfos;
      // The thread list is rebuilt from the record's Java stack text, backtrace, other threads,
      // cause and managed backtrace.
      allThreadInfos = CrashUtils.parseThreads(threadInfo,crashType,backtrace,otherThreads,causedBy,javaBacktrace);

      originStacksArray = new JSONArray();

      for (int index = 0; index < allThreadInfos.size(); index++) {

        JSONObject object = new JSONObject();
        object.put("thread_no", allThreadInfos.get(index).getThreadNo());
        object.put("thread_pid", allThreadInfos.get(index).getThreadPid());
        object.put("thread_name", allThreadInfos.get(index).getThreadName());
        String[] lineStrList = allThreadInfos.get(index).getStacks();
        JSONArray stacksJSONArray = new JSONArray();
        // A parsed thread can have no stack lines. It is then sent with an empty stacks array.
        if (lineStrList != null) {
          for (int stacksIndex = 0; stacksIndex < lineStrList.length; stacksIndex++) {
            stacksJSONArray.put(lineStrList[stacksIndex]);
          }
        }
        object.put("stacks", stacksJSONArray);
        originStacksArray.put(object);
      }
      dataInfoObject.put("origin_stacks", originStacksArray);

      List<LogEntry> logList;
      logList= CrashUtils.parseLogEntries(logcat);

      consoleInfoArray = new JSONArray();
      // A null entry list still produces an empty console_info array.
      if (logList != null) {
        for (int index = 0; index < logList.size(); index++) {

          JSONObject object = new JSONObject();
          object.put("shops", logList.get(index).getShops());
          object.put("time", logList.get(index).getTime());
          object.put("thread_info", logList.get(index).getThreadInfo());
          object.put("level", logList.get(index).getLevel());
          object.put("details", logList.get(index).getDetails());
          consoleInfoArray.put(object);
        }
      }

      dataInfoObject.put("console_info", consoleInfoArray);

      memoryInfoObject = new JSONObject();
      memoryInfoObject.put("available_memory",availableMemory);
      memoryInfoObject.put("total_memory", totalMemory);
      memoryInfoObject.put("total_storage", totalStorage);
      memoryInfoObject.put("available_storage", availableStorage);
      memoryInfoObject.put("available_system_memory", availableSystemMemory);
      memoryInfoObject.put("total_system_memory", totalSystemMemory);
      memoryInfoObject.put("totole_data_list_memory", totoleDataListMemory);
      memoryInfoObject.put("available_data_list_memory", availableDataListMemory);
      memoryInfoObject.put("app_used_memory", appUsedMemory);
      memoryInfoObject.put("app_available_memory", appAvailableMemory);
      dataInfoObject.put("memory_info", memoryInfoObject);

      // pageInfo is "{}" or the saved wrapper object. When "page_info_save" is missing,
      // optJSONArray returns null and put with null removes the key, so page_info is then left
      // out.
      JSONObject page = new JSONObject(pageInfo);
      dataInfoObject.put("page_info", page.optJSONArray("page_info_save"));

    } catch (Exception e) {
      e.printStackTrace();
    }

    packet = dataInfoObject.toString();
    return packet;
  }

  /**
   * Builds a flat, signed parameter map. The sign is computed over every entry put before it;
   * "sign" itself is added afterwards and is not part of the signed text. account_id is always ""
   * here.
   */
  public Map<String, String> getCommonParams(Context context) {
    Map<String, String> headMap = new HashMap<>();
    long ts = (System.currentTimeMillis()/1000);
    headMap.put("ts", ts+"");
    headMap.put("server_dev_str", DeviceInfo.getAndroidId(context));
    headMap.put("account_id", "");
    headMap.put("app_version", DeviceInfo.getVersionName(context));
    headMap.put("sdk_ver", DeviceInfo.getChannelConfigValue(context, "CHANNEL_SDK_VERSION_NAME"));

    headMap.put("extra_app_id",  SYMonitorCrash.getInstance().getAppid());
    headMap.put("game_id",  DeviceInfo.getMetaDataInt(context, "LeLanProjectId") + "");
    // Here app_id comes from channel config, while the Java report reads it from manifest
    // metadata.
    headMap.put("app_id", DeviceInfo.getChannelConfigValue(context, "TALDALIA_APPID") + "");
    headMap.put("os_type", "1");
    headMap.put("os_version", DeviceInfo.getOsVersion());
    headMap.put("is_emulator", SdkEnvironment.isEmulator() ? "1" : "0");
    headMap.put("device_model", DeviceInfo.getModel());
    String brand = Build.MANUFACTURER;
    headMap.put("device_brand", TextUtils.isEmpty(brand) ? "" : String.valueOf(brand).toUpperCase());//设备品牌
    headMap.put("crash_plugin_ver", "2.3.1");
    headMap.put("sdk_package_name", context.getPackageName());

    String sign = "";
    // The whole map is encoded at this point, so any key added to headMap before this line becomes
    // part of the signed string.
    String signStr = QueryEncoder.encode(headMap);
    if (signStr.contains("%2A")) {
      signStr = signStr.replace("%2A", "*");
    }
    try {
      Class<?> clazz = Class.forName("com.taldalia.game.utils.NativeUtils");
      Method method = clazz.getMethod("getSign", Context.class, String.class, String.class);
      Object targetObject = clazz.newInstance();
      method.setAccessible(true);
      sign = method.invoke(targetObject, context, signStr, "YOUR_SIGN_KEY").toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    headMap.put("sign", sign);

    return headMap;
  }

  /**
   * Records the current screenshot name in the crash record. When there is none, "" is written so
   * the key is always present for buildNativeReport.
   */
  public void saveImageName(String path) {
    try {
      String name = ScreenshotManager.getInstance().getFileName();
      if (TextUtils.isEmpty(name)) {
        name = "";
      }
      CrashFiles.writeValue(path, "image_name", name);
    }catch (Exception e) {

    }
  }

  /**
   * Captures process-only values at crash time into one JSON string under "expend_data".
   * buildNativeReport reads the same key names back. Any exception is printed and nothing is
   * written.
   */
  public void saveExpandData(String path, Context context) {
    try {
      JSONObject jsonObject;
      JSONArray array;
      JSONObject  jsonObject2;

      // detailInfo
      jsonObject = new JSONObject();
      jsonObject.put("server_dev_str", DeviceInfo.getAndroidId(context));
      jsonObject.put("account_id", SYMonitorCrash.getInstance().getAccountId());
      jsonObject.put("around_status", DeviceInfo.isAppInForeground(context) ? 0 : 1);
      jsonObject.put("sdk_ver", DeviceInfo.getChannelConfigValue(context, "CHANNEL_SDK_VERSION_NAME"));
      jsonObject.put("resolution", DeviceInfo.getScreenSize(context));
      jsonObject.put("system_region", DeviceInfo.getCountry(context));
      jsonObject.put("rom_info", DeviceInfo.getDeviceTag());
      jsonObject.put("operator_name", AppInfo.getOperatorName(context));
      jsonObject.put("network_type", DeviceInfo.getAppIdentifier(context));
      jsonObject.put("time_zone", DeviceInfo.getTimeZoneName());
      jsonObject.put("app_id", DeviceInfo.getChannelConfigValue(context, "TALDALIA_APPID") + "");
      jsonObject.put("app_name", DeviceInfo.getAppName(context));
      jsonObject.put("crash_plugin_ver", "2.3.1");
      jsonObject.put("rhsdk_ver", DeviceInfo.getChannelConfigValue(context, "TALDALIA_SDK_VERSION_NAME"));
      jsonObject.put("channel_source", DeviceInfo.getChannelConfigValue(context, "TALDALIA_CHANNEL_DEALER"));
      jsonObject.put("crash_page", ActivityTracker2.getInstance().getTopActivityName(context));
      jsonObject.put("available_memory",MemoryStats.getAvailableMemory(context));
      jsonObject.put("total_memory", MemoryStats.getTotalMemory(context));
      jsonObject.put("total_storage", MemoryStats.getDataTotalSize()+"");
      jsonObject.put("available_storage", MemoryStats.getDataAvailableSize()+"");
      jsonObject.put("available_system_memory", MemoryStats.getSystemSizes()[1]);
      jsonObject.put("total_system_memory", MemoryStats.getSystemSizes()[0]);
      jsonObject.put("totole_data_list_memory", MemoryStats.getDataSizes()[0]);
      jsonObject.put("available_data_list_memory", MemoryStats.getDataSizes()[1]);
      jsonObject.put("is_root", RootChecker.isRooted(context) ? 1 : 0);
      // Saved only here; buildNativeReport uses it to decide the crash type.
      jsonObject.put("vm_size", MemoryStats.getVmSize());
      Runtime runtime = Runtime.getRuntime();
      long usedMem  =  runtime.totalMemory() - runtime. freeMemory();///已使用内存
      long maxMem  =  runtime.maxMemory();///最大可用
      jsonObject.put("app_used_memory", usedMem);
      jsonObject.put("app_available_memory", maxMem-usedMem);
      // Stored as the raw expand string, not parsed; the native builder parses it later with its
      // own guard.
      jsonObject.put("expand", SYMonitorCrash.getInstance().getExpandJson());

      // pageInfo
      array = new JSONArray();
      List<ActivityRecord> activityRecordList = ActivityTracker2.getInstance().getActivities();
      if (activityRecordList.size()>0){
        // Same walk as the in-process report: last to index 0.
        for (int index = activityRecordList.size()-1; index >= 0  ; index--) {
          ActivityRecord activityRecord = activityRecordList.get(index);
          jsonObject2 = new JSONObject();
          jsonObject2.put("order", activityRecord.getOrder());
          jsonObject2.put("step", activityRecord.getStep());
          jsonObject2.put("time",activityRecord.getTime()+"");
          jsonObject2.put("name", activityRecord.getName());
          array.put(jsonObject2);
        }
      }

      // The page array is wrapped in an object under "page_info_save" because the reader fetches
      // page_info with optString and then unwraps this key.
      jsonObject2 =  new JSONObject();
      jsonObject2.put("page_info_save" ,array);
      jsonObject.put("page_info", jsonObject2);

      CrashFiles.writeValue(path, "expend_data", jsonObject.toString());
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Both keys are written when either value is non-empty, so an empty one is still stored as ""
   * beside the other.
   */
  public void saveFileInfo(String path,String fileInfo , String fileName) {
    try {
      if (!TextUtils.isEmpty(fileInfo) || !TextUtils.isEmpty(fileName)) {
        CrashFiles.writeValue(path, "file_name", fileName);
        CrashFiles.writeValue(path, "file_info", fileInfo);
      }
    }catch (Exception e) {

    }
  }

  /**
   * Stores the current screenshot folder name, or "". buildNativeReport reads it back under
   * "video_id_name" to send and then clear that folder's screenshots.
   */
  public void saveVideoIdName(String path) {
    try {
      String name = ScreenshotCache.getInstance().getFolderName();
      if (TextUtils.isEmpty(name)) {
        name = "";
      }
      CrashFiles.writeValue(path, "video_id_name", name);
    }catch (Exception e) {

    }
  }

}
