/*
 * Keeps reward orders that still need reporting in the private SharedPreferences file
 * "adPublisher", keyed by order id, and sends them to the server again. checkOrders reads every
 * stored entry as a JSON string and hands its fields to RequestUtils.callback. It deletes the
 * entry through removeOrder when the listener reports success; RequestUtils also calls removeOrder
 * itself when the server answers code 0. setOrder and getOrder choose the typed preference
 * accessor from the runtime class name of the value or default.
 */
package com.taldalia.sdk.ckad;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class OrderHistory {
    private static final String TAG = "OrderHistory";
    private static final String FILE_NAME = "adPublisher";

    /**
     * 再次上报，防止之前没上报成功的数据
     */
    public static void checkOrders(Context context) {
        // A stored value that is not a String, or not valid JSON, throws out of the loop into the
        // catch below, so entries after it are not sent in this pass.
        try {
            TaldaLiaLog.d("OrderHistory"+"checkOrders");
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
            Map<String,String> orderMap =   (Map<String,String>)sp.getAll();
            Iterator<Map.Entry<String,String>> iterator = orderMap.entrySet().iterator();
            while(iterator.hasNext()){
                Map.Entry<String,String> entry = iterator.next();
                String orderId = entry.getKey();
                String valueJson = entry.getValue();
                JSONObject jso = new JSONObject(valueJson);
                String uid = jso.optString("uid");
                String cpAdvId = jso.optString("cpAdvId");
                // The stored cpAdvId fills both the cpAdvId and cpAdvName arguments of callback.
                String networkFirmId = cpAdvId;
                String cpAdPrimeRit = jso.optString("cpAdPrimeRit");
                String cpAdPrimelnfo = jso.optString("cpAdPrimelnfo");
                String extra = jso.optString("extra");
                // callback only starts a LeLanAsyncTask, so the loop sends one request per stored
                // order without waiting for earlier replies.
                RequestUtils.callback(uid, orderId, networkFirmId, cpAdvId, cpAdPrimeRit, cpAdPrimelnfo, extra, new ResultListener() {
                    @Override
                    public void onFailResult(int status, String message) {
                        // On failure the entry stays stored and is sent again on the next
                        // checkOrders call.
                        TaldaLiaLog.d("OrderHistory"+"onFailResult");
                    }

                    @Override
                    public void onSuccessResult(int status, String message) {
                        // Runs on any onSuccessResult. callback also sends that with "rewardFail"
                        // for a nonzero server code, so such orders are deleted here as well.
                        removeOrder(TaldaLiaSDK.getInstance().getContext(), orderId,null);
                        TaldaLiaLog.d("OrderHistory"+"onSuccessResult");
                    }
                });
            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    /**
     * 查询本地保存的订单数据
     * @param mContext 上下文
     * @param name key
     * @param defaultObj 默认值，同时决定要查询的数据类型
     */
    public static Object getOrder(Context mContext, String name, Object defaultObj) {
        // A null default takes the String branch and calls getString(name, null). A default of 5
        // autoboxes to Integer and is read with getInt.
        String defaultType = defaultObj != null ? defaultObj.getClass().getSimpleName() : "String";
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if ("String".equals(defaultType)) {
            return sp.getString(name, (String) defaultObj);
        } else if ("Integer".equals(defaultType) || "int".equals(defaultType)) {
            return sp.getInt(name, (Integer) defaultObj);
        } else if ("Boolean".equals(defaultType) || "boolean".equals(defaultType)) {
            return sp.getBoolean(name, (Boolean) defaultObj);
        } else if ("Float".equals(defaultType) || "float".equals(defaultType)) {
            return sp.getFloat(name, (Float) defaultObj);
        } else if ("Long".equals(defaultType) || "long".equals(defaultType)) {
            return sp.getLong(name, (Long) defaultObj);
        }
        // Reached for any other default type, such as a Double.
        return null;
    }

    /**
     * 删除本地保存数据
     * @param mContext 上下文
     * @param transId transId
     * @param obj 未使用
     */
    public static void removeOrder(Context mContext, String transId, Object obj) {
        TaldaLiaLog.d("OrderHistory"+"removeOrder transId:"+transId);
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(transId);
        // apply writes to disk asynchronously, so this returns before the file is updated.
        editor.apply();
    }

    /**
     * 保存数据
     * @param mContext 上下文
     * @param name key
     * @param obj 数据对象
     */
    public static void setOrder(Context mContext, String name, Object obj) {
        // A null value takes the String branch, and putString with null removes the key.
        String databaseType = obj != null ? obj.getClass().getSimpleName() : "String";
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if ("String".equals(databaseType)) {
            editor.putString(name, (String) obj);
        } else if ("Integer".equals(databaseType) || "int".equals(databaseType)) {
            editor.putInt(name, (Integer) obj);
        } else if ("Boolean".equals(databaseType) || "boolean".equals(databaseType)) {
            editor.putBoolean(name, (Boolean) obj);
        } else if ("Float".equals(databaseType) || "float".equals(databaseType)) {
            editor.putFloat(name, (Float) obj);
        } else if ("Long".equals(databaseType) || "long".equals(databaseType)) {
            editor.putLong(name, (Long) obj);
        }
        // Also runs when the type matched no branch, leaving the file unchanged; commit writes
        // synchronously, unlike apply in removeOrder.
        editor.commit();
    }
}
