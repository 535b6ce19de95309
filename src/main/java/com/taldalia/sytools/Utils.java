/*
 * Holds logging helpers under one tag, gated by a flag, and three sendMsgToUnity overloads. Each
 * overload packs a method name with data, a boolean result or both into a JSON object and passes
 * its text to the shared Callback cb.
 */
package com.taldalia.sytools;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static boolean _IsLog = true;

    public static void error(String msg) {
        if (!_IsLog) return;
        Log.e(_Tag, msg);
    }

    public static void log(String msg) {
        if (!_IsLog) return;
        Log.d(_Tag, msg);
    }

    public static void showLog(){
        _IsLog = true;
    }

    public static void warring(String msg) {
        if (!_IsLog) return;
        Log.w(_Tag, msg);
    }

    private static String _Tag = "SY Tools";

    /**
     * Set by Bridge.init. While it is null, messages are still built and logged, then silently
     * dropped.
     */
    public static Callback cb;

    /**
     * Produces {"methodName","data"}, and org.json removes the "data" key when data is null. A
     * JSONException, for instance from a null method name, is logged and nothing is sent.
     */
    public static void sendMsgToUnity(final String method, final String data) {
        JSONObject jsonObject = new JSONObject();
        Utils.log("sendMsgToUnity method : " + method + " data : " + data);
        try {
            jsonObject.put("methodName", method);
            jsonObject.put("data", data);
            if (cb != null) {
                Utils.log("onMsg : " + jsonObject.toString());
                // Runs synchronously on whatever thread called sendMsgToUnity.
                cb.onMsg(jsonObject.toString());
                Utils.log("onMsg end");
            }
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
    }

    /**
     * Same shape as the data form, with a boolean "result" in place of data.
     */
    public static void sendMsgToUnity(final String method, boolean result) {
        JSONObject jsonObject = new JSONObject();
        Utils.log("sendMsgToUnity method : " + method + " result : " + result);
        try {
            jsonObject.put("methodName", method);
            jsonObject.put("result", result);
            if (cb != null) {
                Utils.log("onMsg : " + jsonObject.toString());
                cb.onMsg(jsonObject.toString());
                Utils.log("onMsg end");
            }
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
    }

    /**
     * Carries all three keys. Bridge uses this form for the picker and device score answers.
     */
    public static void sendMsgToUnity(final String method, boolean result, String data) {
        JSONObject jsonObject = new JSONObject();
        Utils.log("sendMsgToUnity method : " + method + " result : " + result + " data : " + data);
        try {
            jsonObject.put("methodName", method);
            jsonObject.put("result", result);
            jsonObject.put("data", data);
            if (cb != null) {
                Utils.log("onMsg : " + jsonObject.toString());
                cb.onMsg(jsonObject.toString());
                Utils.log("onMsg end");
            }
        } catch (JSONException e) {
            Utils.error(e.toString());
        }
    }
}
