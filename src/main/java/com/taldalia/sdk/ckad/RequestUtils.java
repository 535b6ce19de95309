/*
 * Reports a rewarded-ad order to the SDK server and tells the caller the outcome. callback runs
 * callbackProxy through LeLanAsyncTask, then reads the JSON reply. Code 0 deletes the stored order
 * with OrderHistory.removeOrder and reports "rewardSuccess", and any other code reports
 * "rewardFail" through onSuccessResult. An empty reply leads to one more attempt six seconds
 * later. callbackProxy builds the form fields, signs them with sha256Hash and posts them,
 * returning an empty string on any error so that callers treat it as no reply.
 */
package com.taldalia.sdk.ckad;

import android.text.TextUtils;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;

import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class RequestUtils {
    private static String TAG = "RequestUtils";

    /**
     * Appended to the server URL from TaldaLiaSDK for each report.
     */
    private static final String URL_PATH_CALLBACK = "/pay/taldalia/ad-rewarded-callback";

    /**
     * This asset is read again on every callbackProxy call.
     */
    private static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";

    /**
     * 上报给游戏SDK服务器
     *
     * @param uid             用户uid
     * @param transId         订单id
     * @param cpAdvId         cp网络平台id
     * @param cpAdvName       cp网络平台名称
     * @param cpAdPrimeRit    广告位标识id
     * @param cpAdPrimeInfo   其他信息
     * @param extra           额外信息
     * @param callBackListener 回调
     */
    public static void callback(final String uid, final String transId,
                                final String cpAdvId, final String cpAdvName, final String cpAdPrimeRit, final String cpAdPrimeInfo, final String extra,
                                final ResultListener callBackListener) {
        TaldaLiaLog.d(TAG + "callback ");
        LeLanAsyncTask
                .newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> progress, Void... params) {
                        try {
                            // callbackProxy catches its own exceptions, so an error usually
                            // arrives here as an empty string and goes to the retry path.
                            return callbackProxy(uid, transId, cpAdvId, cpAdvName, cpAdPrimeRit, cpAdPrimeInfo, extra);
                        } catch (Exception e) {
                            e.printStackTrace();
                            TaldaLiaLog.d(TAG + "callback doInBackground Exception" + e);
                            return "";
                        }
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String result) {
                        TaldaLiaLog.d(TAG + "callback result: " + result);
                        try {
                            // Empty means no reply, which includes any error inside callbackProxy.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                // optInt gives 0 when "code" is missing or not numeric, so a JSON
                                // reply without it counts as success.
                                int code = jsonObject.optInt("code");
                                if (code == 0){
                                    // Deleting the stored copy keeps checkOrders from sending this
                                    // order again.
                                    OrderHistory.removeOrder(TaldaLiaSDK.getInstance().getContext(),transId,null);
                                    callBackListener.onSuccessResult(0, "rewardSuccess");
                                }else{
                                    // Status stays 0 here, so only the message tells a rejected
                                    // order from a success; this path keeps the stored order.
                                    callBackListener.onSuccessResult(0, "rewardFail");
                                }
                            } else {
                                //如果result为空，再请求一次;
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Waits 6000 ms on this extra thread before the single
                                            // retry. There is no further retry, and the listener
                                            // is called from this thread.
                                            Thread.sleep(1000 * 6);
                                            String retryResult = callbackProxy(uid, transId, cpAdvId, cpAdvName, cpAdPrimeRit, cpAdPrimeInfo, extra);
                                            if (!TextUtils.isEmpty(retryResult) && new JSONObject(retryResult).optInt("code") == 0) {
                                                OrderHistory.removeOrder(TaldaLiaSDK.getInstance().getContext(),transId,null);
                                                callBackListener.onSuccessResult(0, "rewardSuccess");
                                            } else if (!TextUtils.isEmpty(retryResult)) {
                                                callBackListener.onSuccessResult(0, "rewardFail");
                                            } else {
                                                // No reply again: the order stays stored for the next run.
                                                callBackListener.onFailResult(-1, "rewardFail");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A retry reply that is not valid JSON also ends here.
                                            callBackListener.onFailResult(-1, "rewardFail");
                                        }
                                    }
                                }).start();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A first reply that is not valid JSON lands here without any retry.
                            callBackListener.onFailResult(-1, "rewardFail");
                        }

                    }
                }).start();
    }


    /**
     * 上报给游戏sdk服务器
     */
    public static String callbackProxy(String uid, String transId, String cpAdvId,
                                       String cpAdvName, String cpAdPrimeRit, String cpAdPrimeInfo, String extra) {
        // Stays empty if any step below throws, which callers read as no reply.
        String result = "";
        String baseUrl = TaldaLiaSDK.getInstance().getTaldaLiaServerURL() + URL_PATH_CALLBACK;

        try {

            Properties properties = new Properties();
            // try-with-resources closes the asset reader. A missing asset throws and ends the
            // request with an empty result.
            try (InputStreamReader reader = new InputStreamReader(TaldaLiaSDK.getInstance().getContext().getAssets().open(CONFIG_FILE_NAME), StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
            // Null if the key is absent; the null then goes into the map as a value.
            String masterId = properties.getProperty("TALDALIA_CHANNEL_DEALER_ID");

            Map map = new HashMap<>();
            // Seconds since the epoch as text, so 12345678 ms gives "12345".
            map.put("ts", System.currentTimeMillis() / 1000 + "");
            map.put("masterId", masterId);
            // Concatenation turns the channel id into a string for the form.
            map.put("channelId", TaldaLiaSDK.getInstance().getCurrChannelId() + "");
            map.put("userId", uid);
            map.put("transId", transId);
            map.put("cpAdvId", cpAdvId);
            map.put("cpAdvName", cpAdvName);
            map.put("cpAdPrimeRit", cpAdPrimeRit);
            map.put("cpAdPrimeInfo", cpAdPrimeInfo);
            map.put("extra", extra);
            // The signature covers only the app key and transId, not ts or the other fields. App
            // key "k" and transId "t1" sign the text "k:t1".
            String beforeSign = TaldaLiaSDK.getInstance().getAppKey() + ":" + transId;
            // Only transId is logged, which keeps the app key out of the log.
            TaldaLiaLog.d("before sign:***:" + transId);
            String sign = sha256Hash(beforeSign);
            map.put("sign", sign);

            // The logged body includes the computed sign and every form field.
            TaldaLiaLog.d(TAG + "requestBody= " + map.toString());
            result = TaldaLiaHttpUtils.httpPost(baseUrl, map);

            TaldaLiaLog.d("callback sign= " + sign + ", result= " + result);
        } catch (Exception e) {
            TaldaLiaLog.e("callback exception." + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * sha256哈希方法
     * @param data 要哈希的字符串
     */
    public static String sha256Hash(String data) {
        try {
            // 获取SHA-256的MessageDigest实例
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            // 计算哈希
            byte[] hash = digest.digest(data.getBytes(StandardCharsets.UTF_8));

            // 将结果转换成16进制字符串
            BigInteger number = new BigInteger(1, hash);
            // Signum 1 keeps the value non-negative, but toString(16) drops leading zero digits.
            StringBuilder hexString = new StringBuilder(number.toString(16));

            // 补齐64位
            while (hexString.length() < 64) {
                // A hash whose first byte is 0x0a prints as 63 hex digits, so one '0' is added to
                // reach 64.
                hexString.insert(0, '0');
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide SHA-256, so this is not expected to run.
            throw new RuntimeException("Error encrypting SHA-256", e);
        }
    }

}
