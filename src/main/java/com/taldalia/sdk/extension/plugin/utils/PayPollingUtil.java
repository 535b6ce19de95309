/*
 * Runs a repeating job every periodMillis that asks TaldaLiaExtraPlugin.payReportPolling for
 * pending pay reports. A success result's text is parsed as a JSON array and each entry is logged.
 * Failure codes 95 and 99 stop the timer; other failures leave it running. startPolling must run
 * before stopPolling, since the ScheduleUtil reference is null until then.
 */
package com.taldalia.sdk.extension.plugin.utils;

import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayPollingUtil {

    private static final String TAG = "PayPollingUtil";
    private static ScheduleUtil reportPollingUtil;


    /**
     * 5 * 60 * 1000 = 300000 ms, so polling runs every five minutes.
     */
    static long periodMillis = 5 * 60 * 1000;


    public static void startPolling() {

        // Each call builds a new ScheduleUtil and overwrites the stored reference, which
        // stopPolling later uses.
        reportPollingUtil = new ScheduleUtil(
                new Runnable() {
                    @Override
                    public void run() {
                        TaldaLiaLog.d("pay polling at " + System.currentTimeMillis());
                        TaldaLiaExtraPlugin.payReportPolling(new ResultListener() {
                            @Override
                            public void onFailResult(int code, String msg) {
                                // Codes 95 and 99 end polling; any other failure code is ignored,
                                // and the next tick polls again.
                                switch (code) {
                                    case 95:
                                    case 99:
                                        stopPolling();
                                        break;
                                }
                            }

                            @Override
                            public void onSuccessResult(int code, String msg) {
                                startVirtualReport(msg);
                            }
                        });
                    }
                }
        );

        reportPollingUtil.startTimmerJob(periodMillis);
    }


    /**
     * msg must be a JSON array of objects; each entry's money, product_id and product_name are
     * logged, with missing fields as "". A parse error stops the loop and is only printed.
     */
    private static void startVirtualReport(String msg) {

        try {
            JSONArray jsonArray = new JSONArray(msg);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                TaldaLiaLog.d("virtual report: money=" + jsonObject.optString("money") + ", product_id=" + jsonObject.optString("product_id") + ", product_name=" + jsonObject.optString("product_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void stopPolling() {
        reportPollingUtil.stopTimmerJob();

    }

}
