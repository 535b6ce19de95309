/*
 * Sends monitoring reports through TaldaLiaProxy.monitorReport on background threads and keeps the
 * reports treated as failed in a private SharedPreferences file for later retry. reportLog drops
 * calls that arrive too soon after the last accepted one and caps the number of reports within a
 * window whose start time and count are stored in the same file. Failed reports are saved as JSON
 * under their seconds timestamp. checkTemp resends them when the listener added by onAppAttach
 * sees event 991004, removing each one on success or once it is too old.
 */
package com.taldalia.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.verify.TaldaLiaProxy;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class MonitorLog {
    /**
     * Time of the last reportLog call that passed the frequency check; it is read and written only
     * under the MonitorLog class lock.
     */
    private static long lastCallTime = 0;
    private static final int MAX_INTERVAL_MS = 5000;
    private static final String SP_FILE_NAME = "MonitorLog";
    /**
     * Length of the report-count window in ms: 1000*60*2 = 120000, so counting starts over for the
     * first report that arrives 120000 ms or more after the stored window start.
     */
    private static final int TIME_INTERVAL_ONE_DAY = 1000 * 60 * 2;
    /**
     * Within one window, a report is skipped once five have already been counted.
     */
    private static final int MAX_REPORT_COUNT_IN_DAY = 5;
    private static SharedPreferences sharedPreferences;

    /**
     * Age limit for saved reports: 1000*60*60*24*15 = 1296000000 ms, which still fits in an int.
     */
    private static final int MAX_TEMP_KEEP_MS = 1000 * 60 * 60 * 24 * 15;
    /**
     * Extra fields for the next saved failed report; they are cleared after use, so only one saved
     * report carries them.
     */
    private static HashMap<String, String> extension;


    /**
     * Each raised event with code 991004 starts one checkTemp pass.
     */
    public static void onAppAttach(Context app) {
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context c, int eventCode, boolean isSuccess, String msg, Object data) {
                // on this event, retry the reports that failed earlier
                if (eventCode == 991004) {
                    try {
                        EventHandler.getInstance().makeCallLog("MonitorLog.checkTemp");
                        checkTemp();
                    } catch (Exception e) {
                        TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                    }
                }
            }
        });
    }

    /**
     * The throttle check runs under the class lock, the time is formatted on the calling thread,
     * and the sending happens on a new thread. message must not be null, because its length is
     * read for the ignored-call log. Example: with calls at 0, 3000 and 6000 ms, the second is
     * dropped because 3000 < 5000, and the third passes because 6000 - 0 >= 5000.
     */
    public static void reportLog(final int level, final String message, final String extContent) {
        synchronized (MonitorLog.class) {
            final long callTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - lastCallTime < MAX_INTERVAL_MS) {
                TaldaLiaLog.d("reportLog ignored, reach max frequency: " + message.substring(0, Math.min(50, message.length())) + "...");
                return;
            }
            lastCallTime = callTime;
            // The call time is sent as whole seconds, so 12345678 ms becomes "12345", and also as
            // local date-time text; the seconds string is also the key under which a failed report
            // is saved.
            final long timestamp = callTime / 1000;
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            String dataTimeStr = dateFormat.format(callTime);
            final String finalDateTime = dataTimeStr;
            final String finalTimeStr = String.valueOf(timestamp);
            final String stack = extContent;
            final String finalStackStr = stack;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        int reportCountInDay = 0;
                        // The handle is opened from the SDK context on first use and is shared
                        // with checkTemp's thread.
                        if (sharedPreferences == null) {
                            sharedPreferences = TaldaLiaSDK.getInstance().getContext()
                                    .getSharedPreferences(SP_FILE_NAME,
                                            Context.MODE_PRIVATE);
                        }
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        long earliestReportTime = sharedPreferences.getLong("earliest_report_time", 0);
                        // Inside the window the stored count decides; at the cap the thread
                        // returns before sending and before apply, so nothing is written.
                        if (callTime - earliestReportTime < TIME_INTERVAL_ONE_DAY) {
                            reportCountInDay = sharedPreferences.getInt("report_count_in_day", 0);
                            if (reportCountInDay >= MAX_REPORT_COUNT_IN_DAY) {
                                TaldaLiaLog.d("reportLog ignored, reach MAX_REPORT_COUNT_IN_DAY");
                                return;
                            }
                        } else {
                            // When the window has expired or never started (stored time 0), it
                            // restarts at this call and the local count stays 0, so the stored
                            // count becomes 1 after this report.
                            edit.putLong("earliest_report_time", callTime);
                        }

                        TaldaLiaLog.d("reportLog:" + level + "," + message + "," + stack + "," + stack + "," + finalTimeStr + "," + finalDateTime);

                        // An empty result is handled as a failed send and the report is saved for
                        // retry; any non-empty result counts as success.
                        String error = TaldaLiaProxy.monitorReport(level, message, stack, finalTimeStr, finalDateTime);
                        if (TextUtils.isEmpty(error)) {
                            JSONObject tempJson = new JSONObject();
                            tempJson.put("level", level);
                            tempJson.put("message", message);
                            tempJson.put("stack", finalStackStr);
                            tempJson.put("timestamp", finalTimeStr);
                            tempJson.put("dataTime", finalDateTime);
                            tempJson.put("callTime", callTime);
                            if (extension != null) {
                                JSONObject tempExtension = new JSONObject(extension);
                                tempJson.put("ext", tempExtension.toString());
                                extension = null;
                            }
                            // The 5000 ms throttle keeps two reports from this process from
                            // landing in the same second and so sharing a key.
                            edit.putString(finalTimeStr, tempJson.toString());
                            TaldaLiaLog.d("reportLog fail, saved to temp");
                        } else {
                            TaldaLiaLog.d("reportLog success");
                        }
                        // Sent and saved reports both count toward the cap, and the window start,
                        // the count and any saved entry are written together in one apply.
                        reportCountInDay++;
                        edit.putInt("report_count_in_day", reportCountInDay);
                        edit.apply();
                    } catch (Exception e) {
                        TaldaLiaLog.w("reportLog error: " + e.getMessage());
                    }

                }
            }).start();
        }
    }

    /**
     * Joins url and params with no separator, so url "a" and params "b" give "url=aparams=b", and
     * reports the result at level 2 with message as the stack text. An empty or null url reports
     * nothing.
     */
    public static void saveHttpException(String url, String params, String message) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("url=").append(url);
        if (!TextUtils.isEmpty(params)) {
            builder.append("params=").append(params);
        }
        reportLog(2, builder.toString(), message);
    }

    /**
     * Runs on a new thread and retries every saved entry. All removals are gathered in one editor
     * and applied only after the loop.
     */
    public static void checkTemp() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (sharedPreferences == null) {
                        sharedPreferences = TaldaLiaSDK.getInstance().getContext()
                                .getSharedPreferences(SP_FILE_NAME,
                                        Context.MODE_PRIVATE);
                    }
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    Map<String, ?> all = sharedPreferences.getAll();
                    Iterator<?> iterator = all.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Entry<String, ?> next = (Entry<String, ?>) iterator.next();
                        String key = next.getKey();
                        // the counter entries are not saved reports
                        if (key.equals("report_count_in_day") || key.equals("earliest_report_time"))
                            continue;
                        // Every other entry must be a JSON string with level, message, timestamp
                        // and dataTime; stack may be absent. A bad entry throws and ends the pass, and none
                        // of its removals are applied.
                        String value = (String) next.getValue();
                        JSONObject tempJSON = new JSONObject(value);
                        String dataTime = tempJSON.getString("dataTime");
                        TaldaLiaLog.d("retry reportLog at " + dataTime);
                        String error = TaldaLiaProxy.monitorReport(tempJSON.getInt("level"), tempJSON.getString("message"), tempJSON.optString("stack", null), tempJSON.getString("timestamp"), dataTime);
                        // A non-empty result means the resend worked, the same rule reportLog
                        // uses, so the entry is dropped.
                        if (!TextUtils.isEmpty(error)) {
                            edit.remove(key);
                            TaldaLiaLog.d("reportLog success");
                            continue;
                        }
                        // An entry that still fails stays until 1296000000 ms after its callTime.
                        // An entry without callTime reads as 0 and is removed on its first failed
                        // retry.
                        long callTime = tempJSON.optLong("callTime");
                        if (System.currentTimeMillis() - callTime >= MAX_TEMP_KEEP_MS) {
                            edit.remove(key);
                        }
                    }
                    edit.apply();
                } catch (Exception e) {
                    TaldaLiaLog.w("checkTemp error: " + e.getMessage());
                }
            }
        }).start();
    }
}
