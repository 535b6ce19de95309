package com.fendavel.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Device data: single values in the push part's store, string maps as JSON in the file "config".
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Single values share the push part's store, where HttpMap reads "dev_str" back. */
    public static void setParam(Context context, String key, Object value) {
        com.taldalia.push.utils.SharedPreferencesUtils.setParam(context, key, value);
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        return com.taldalia.push.utils.SharedPreferencesUtils.getParam(context, key, defaultValue);
    }

    public static void putHashMapData(Context context, String key, Map<String, String> map) {
        sp(context).edit().putString(key, new JSONObject(map).toString()).apply();
    }

    /** The stored map, empty when there is none. */
    public static Map<String, String> getHashMapData(Context context, String key) {
        String json = sp(context).getString(key, "");
        Map<String, String> map = new HashMap<String, String>();
        if (json.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, object.optString(k));
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
    }
}
