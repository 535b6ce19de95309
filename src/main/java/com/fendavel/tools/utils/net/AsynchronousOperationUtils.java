/*
 * Fetches two server values off the main thread and reports them to listeners. getDevStr and
 * getIpInfo each build a LeLanAsyncTask whose background step calls the matching blocking
 * ...FromServer method and whose post-execute step turns the resulting bean into an onSuccess or
 * onFailed call. The blocking methods build request parameters through HttpMap, pick a test or
 * production URL from DevStrServerApi.isTest, and POST with DevStrHttpUtils. They pass any
 * non-empty response to the jsonToVer... parsers, which return a bean with a status instead of
 * throwing.
 */
package com.fendavel.tools.utils.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.utils.GUtils;
import com.fendavel.tools.deviceStr.DeviceIdBean;
import com.fendavel.tools.deviceStr.HttpMap;
import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.deviceStr.IIpInfoListener;
import com.fendavel.tools.deviceStr.IpInfoBean;
import com.fendavel.tools.utils.SharedPreferencesUtils;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.fendavel.tools.utils.util.DevStrServerApi;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AsynchronousOperationUtils {

    private static final String TAG = "AsynchronousDevStr";

    /**
     * Returns at once, and the listener is called later from the task's post-execute step.
     * devStrMap is passed unchanged to getDevStrFromServer to build the device-id parameters.
     */
    public static void getDevStr(Context context, IDevStrListener iDevStrListener, Map<String,String> devStrMap) {
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, DeviceIdBean>() {
            @Override
            public DeviceIdBean doInBackground(IPublishProgress<Integer> iPublishProgress, Void... voids) {
                DeviceIdBean devIdBean = new DeviceIdBean();
                // Any exception from the request is caught here so the task still completes,
                // yielding the freshly constructed bean, whose code then decides the outcome
                // below.
                try {
                    return getDevStrFromServer(context, devStrMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return devIdBean;
            }
        }).setPostExecute(new IPostExecute<DeviceIdBean>() {//异步等待
            @Override
            public void onPostExecute(DeviceIdBean devIdBean) {
                Log.d(TAG, "getDevStr() onPostExecute bean = " + devIdBean);
                // Only code 0 counts as success; a null bean or any other code reports -1 to the
                // listener. On success the listener gets just the server_dev_str from the bean's
                // data.
                if (devIdBean == null || devIdBean.getCode() != 0) {
                    iDevStrListener.onFailed(-1, "获取设备指纹异常");
                } else {
                    iDevStrListener.onSuccess(devIdBean.getData().getServer_dev_str());
                }
            }
        }).start();
    }

    /**
     * Blocking request: call it from a background thread, as getDevStr does. Returns code -1 for
     * an empty response; otherwise the bean comes from jsonToVerGetDevStr.
     */
    public static DeviceIdBean getDevStrFromServer(Context context,Map<String,String> devStrMap){
        Map<String,String> paramsMap = new HashMap<>();
        Map<String,String> deviceIdMap = HttpMap.getInstance().createDeviceIdMap(context,devStrMap);
        paramsMap.putAll(HttpMap.getInstance().createHashMap(deviceIdMap,context,""));
        String url = DevStrServerApi.isTest ? DevStrServerApi.ACTION_GET_DEVICEID_DEVELOP
                : DevStrServerApi.ACTION_GET_DEVICEID_FORMAL;
        String result = DevStrHttpUtils.LeLanHttpPost(url, paramsMap);
        DeviceIdBean devIdBean = new DeviceIdBean();
        Log.d(TAG, "设备指纹result=" + result);
        if (TextUtils.isEmpty(result)) {
            devIdBean.setMessage("");
            devIdBean.setCode(-1);
        }else{
            devIdBean = (DeviceIdBean) AsynchronousOperationUtils.jsonToVerGetDevStr(result);
            if (devIdBean != null && devIdBean.getCode() == 0) {
                // A successful server_dev_str is saved under the preferences key dev_str, so only
                // code 0 responses overwrite it.
                SharedPreferencesUtils.setParam(context, "dev_str", devIdBean.getData().getServer_dev_str());
            }
        }
        return devIdBean;
    }

    /**
     * ipInfoList must be a JSON object string; its fields become request parameters in
     * getIpInfoFromServer. The listener later receives the whole bean.
     */
    public static void getIpInfo(Context context, IIpInfoListener iIpInfoListener, String ipInfoList) {
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, IpInfoBean>() {
            @Override
            public IpInfoBean doInBackground(IPublishProgress<Integer> iPublishProgress, Void... voids) {
                IpInfoBean ipInfoBean = new IpInfoBean();
                try {
                    return getIpInfoFromServer(context, ipInfoList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ipInfoBean;
            }
        }).setPostExecute(new IPostExecute<IpInfoBean>() {//异步等待
            @Override
            public void onPostExecute(IpInfoBean ipInfoBean) {
                Log.d(TAG, "getIpInfo() onPostExecute bean = " + ipInfoBean);
                // Success needs state exactly 1, the only state for which jsonToVerGetIpInfo keeps
                // data; any other state, including -1 from empty or failed responses, reports
                // onFailed(-1, "").
                if (ipInfoBean != null && ipInfoBean.getState() == 1) {
                    iIpInfoListener.onSuccess(ipInfoBean);
                } else {
                    iIpInfoListener.onFailed(-1, "");
                }
            }
        }).start();
    }

    /**
     * Blocking request; any exception, such as ipInfoList not being valid JSON, is caught and the
     * bean built first is returned as it stands.
     */
    public static IpInfoBean getIpInfoFromServer(Context context, String ipInfoList){
        IpInfoBean ipInfoBean = new IpInfoBean();
        try {
            //ip真实归属地
            Map<String,String> ipParamsMap = new HashMap<>();

            JSONObject jsonObject = new JSONObject(ipInfoList);
            // Every value is flattened with String.valueOf, so numbers and nested objects are sent
            // as text, e.g. 5 becomes "5".
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String name = it.next();
                ipParamsMap.put(name, String.valueOf(jsonObject.get(name)));
            }
            // These are written after the copied fields, so appID, channelID and deviceID here
            // replace any same-named keys from ipInfoList.
            ipParamsMap.put("appID", String.valueOf(TaldaLiaSDK.getInstance().getAppID()));
            ipParamsMap.put("channelID", String.valueOf(TaldaLiaSDK.getInstance().getCurrChannelId()));
            ipParamsMap.put("deviceID", GUtils.getDeviceID(context));
            // The collected map is replaced by the one createIpHashMap returns, built with the
            // SDK's encrypt key.
            ipParamsMap = HttpMap.getInstance().createIpHashMap(ipParamsMap, context, TaldaLiaSDK.getInstance().getEncryptKey());
            Log.i(TAG,"ip请求参数：" + ipParamsMap);
            String ipInfoUrl = DevStrServerApi.isTest ? DevStrServerApi.ACTION_GET_IPINFO_DEVELOP
                    : DevStrServerApi.ACTION_GET_IPINFO_FORMAL;
            String ipInfoResult = DevStrHttpUtils.LeLanHttpPost(ipInfoUrl, ipParamsMap);
            Log.d(TAG, "IP归属地result=" + ipInfoResult);
            if (TextUtils.isEmpty(ipInfoResult)) {
                ipInfoBean = new IpInfoBean();
                ipInfoBean.setState(-1);
                ipInfoBean.setData("");
            }else{
                ipInfoBean = (IpInfoBean) AsynchronousOperationUtils.jsonToVerGetIpInfo(ipInfoResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipInfoBean;
    }


    /**
     * 获取设备指纹接口返回的json数据
     */
    public static Object jsonToVerGetDevStr(String sServerResult) {
        // Empty input returns null; the only caller here checks for emptiness first, so it never
        // reaches that branch.
        if (!TextUtils.isEmpty(sServerResult)) {
            Object jsonData = new JSONObject();
            DeviceIdBean devIdBean = new DeviceIdBean();
            try {
                JSONObject jsonObj = new JSONObject(sServerResult);
                // optInt yields 0 when code is absent or not numeric, so a response lacking code
                // is treated as success and parsed whole by Gson.
                int errCode = jsonObj.optInt("code");
                String errStr = jsonObj.optString("msg");
                if (errCode != 0) {//失败
                    devIdBean.setCode(errCode);
                    devIdBean.setMessage(errStr);
                    jsonData = devIdBean;
                } else {//成功
                    //解析json数据为DeviceIdBean
                    jsonData = new Gson().fromJson(sServerResult, DeviceIdBean.class);
                }
            } catch (Exception e) {
                // Malformed JSON or a Gson failure becomes code -1 with an empty message instead
                // of propagating.
                Log.d(TAG, "getDevStrFromServer jsonToVerGetDeviceId JSONException " + e);
                devIdBean.setCode(-1);
                devIdBean.setMessage("");
                jsonData = devIdBean;
            }
            return jsonData;
        }
        return null;
    }

    /**
     * 获取ip归属地信息接口返回的json数据
     */
    public static Object jsonToVerGetIpInfo(String sServerResult) {
        if (!TextUtils.isEmpty(sServerResult)) {
            Object jsonData = new JSONObject();
            IpInfoBean ipInfoBean = new IpInfoBean();
            try {
                JSONObject jsonObj = new JSONObject(sServerResult);
                // optInt returns 0 for a missing state, which falls into the failure branch; e.g.
                // {"state":1,"data":"x"} gives state 1 and data x, while {"state":2} gives state 2
                // and empty data.
                int errCode = jsonObj.optInt("state");
                if (errCode == 1) {
                    ipInfoBean.setState(errCode);
                    ipInfoBean.setData(jsonObj.optString("data"));
                } else {
                    ipInfoBean.setState(errCode);
                    ipInfoBean.setData("");
                }
                jsonData = ipInfoBean;
            } catch (Exception e) {
                // Unparseable responses are reported as state -1 with empty data.
                Log.d(TAG, "getIpInfoFromServer jsonToVerGetIpInfo JSONException " + e);
                ipInfoBean.setState(-1);
                ipInfoBean.setData("");
                jsonData = ipInfoBean;
            }
            return jsonData;
        }
        return null;
    }
}
