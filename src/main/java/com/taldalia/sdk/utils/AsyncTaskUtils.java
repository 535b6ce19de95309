/*
 * Runs the activation request on a background thread, retrying until the response's code is 1 or
 * the retry limit runs out. On success it may store ad_click_time in shared preferences and, back
 * on the main thread, reports activation through IntegratedataSDK and event 991006; on failure it
 * only logs.
 */
package com.taldalia.sdk.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.TaldaLiaProxy;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AsyncTaskUtils {
    private static int corePoolSize = 10;
    private static int maximumPoolSize = 20;
    private static long keepAliveTime = 60;
    private static TimeUnit unit = TimeUnit.SECONDS;
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
    /**
     * Keeps 10 core threads, grows to at most 20, and queues up to 10 tasks. Under the default
     * policy, a submission beyond 30 tasks in flight throws RejectedExecutionException.
     */
    private static ThreadPoolExecutor syExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
            keepAliveTime, unit, workQueue);

    public static void activeRetryAsyncTask(int active_max_retries) {
        try {
            // Runs on AsyncTask's shared thread pool, so it can run alongside other tasks. An
            // exception raised while starting the task is logged and swallowed.
            new ActiveRetryAsyncTask(active_max_retries).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            TaldaLiaLog.e("activeRetryAsyncTask error: " + e.getMessage());
        }
    }




     static class ActiveRetryAsyncTask extends AsyncTask<String, Void, String> {
        private static final int ACTIVATE_RETRY_DELAY_MS = 10000;
        private int active_max_retries = 1;
        /**
         * Counts attempts made. Since the loop runs while retryCount <= active_max_retries, a
         * limit of 3 allows 4 attempts, and a negative limit allows none.
         */
        private int retryCount = 0;
        public ActiveRetryAsyncTask(int active_max_retries) {
            this.active_max_retries = active_max_retries;
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty unless an attempt returns code 1; onPostExecute reads an empty result as
            // failure.
            String result = "";
            Log.d("TaldaLiaSDK", "begin to active");
            //未返回1时继续激活重试，直到返回1或达到最大重试次数
            while (retryCount <= active_max_retries) {
                String response = TaldaLiaProxy.active();
                Log.d("TaldaLiaSDK", "ActiveTask return result=" + response);
                retryCount++;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    Log.d("TaldaLiaSDK", "Active success code = " + code + ", msg = " + message);

                    if (code == 1) {
                        //active success
                        //query click time
                        String queryClickTime = TaldaLiaSDK.getInstance().getChannelInfo().getString("QUERY_CLICK_TIME");
                        if (queryClickTime != null && queryClickTime.equals("true")) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {
                                int adClickTime = dataObject.optInt("ad_click_time", 0);
                                SharedPreferencesUtils.setParam(TaldaLiaSDK.getInstance().getContext(), "adClickTime", adClickTime);
                                TaldaLiaLog.d("ad_click_time update: " + adClickTime);
                            }
                        }
                        // The raw response becomes the result, and any non-empty result counts as
                        // success.
                        result = response;
                        break;
                    } else {

                        // The 10 s wait follows a response whose code is not 1. An unparsable
                        // response waits in the catch block below.
                        Thread.sleep(ACTIVATE_RETRY_DELAY_MS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //激活失败
                    Log.i("taldalia:escalation:active:fail", "激活失败！");
                    try {
                        // A wait follows every failed attempt, including the last, so with a limit
                        // of 3 four failures take about 40 s. An interrupt here ends the loop with
                        // an empty result.
                        Thread.sleep(ACTIVATE_RETRY_DELAY_MS);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs on the main thread once doInBackground returns.
                if (TextUtils.isEmpty(result)) {
                    Log.i("taldalia:escalation:active:fail", "已完成4次激活上报的请求，仍然激活失败！");
                } else {
                    // Activation succeeded: it is reported to IntegratedataSDK, and event 991006
                    // is sent with its boolean argument set to true.
                    IntegratedataSDK.getInstance().actSuccess(TaldaLiaSDK.getInstance().getContext());
                    EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991006, true, null, null);
                }
            } catch (Exception e) {
                //激活失败
                Log.i("taldalia:escalation:active:fail", "激活失败！");
                e.printStackTrace();
            }
        }
    }
}
