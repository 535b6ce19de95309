/*
 * Turns a JSON object string into a flat map of string values.
 */
package com.taldalia.push.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DataUtils {
    /**
     * 将json格式字符串转换为Map
     * @param objectStr json格式字符串
     */
    public static Map<String, String> jsonToMap(String objectStr) {
        Map<String, String> map = new HashMap<>();

        try {
            // Null or empty input, or text that is not a JSON object, leaves the map empty. The
            // exception is printed, not rethrown.
            if (!TextUtils.isEmpty(objectStr)) {
                JSONObject jsonObject = new JSONObject(objectStr);

                Iterator<String> keys = jsonObject.keys();
                String key = "";
                while (keys.hasNext()) {
                    key = keys.next();
                    // Non-string values are stored as their text, so {"n":1} yields "n" -> "1".
                    map.put(key, jsonObject.optString(key, ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }
}
