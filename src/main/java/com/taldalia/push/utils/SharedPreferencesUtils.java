/*
 * Keeps settings in two Android preference files. A map is stored whole in the file named "config"
 * as the text of a JSON array holding one object. It is read back by merging every object's fields
 * into a map of strings. Single values go to the file FILE_NAME, where getParam and setParam pick
 * the typed getter or setter from the simple class name of the value or default. So a value must
 * be read with a default of the same boxed type it was written with.
 */
package com.taldalia.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreferencesUtils {

    private static final String TAG = "SharedPreferencesUtils";
    private static SharedPreferences sp;
    private static final String FILE_NAME = "shiyuepush";

    /**
     * 获取HashMap类型的数据
     *
     * @param context 上下文
     * @param key     返回HashMap数据的key
     */
    public static Map<String, Object> getHashMapData(Context context, String key) {
        Map<String, Object> map = new HashMap<String, Object>();
        // A missing key yields "", which JSONArray rejects, so the method returns an empty map. A
        // parse failure partway through keeps the entries already read.
        String result = context.getSharedPreferences("config",
                Context.MODE_PRIVATE).getString(key, "");
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                JSONArray names = itemObject.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j);
                        // Values come back as strings; a stored Integer 5 returns "5". A name
                        // repeated across array objects keeps the last value.
                        String value = itemObject.getString(name);
                        map.put(name, value);
                    }
                }
            }
        } catch (JSONException e) {
            // 解析失败时返回已读取的部分
        }
        return map;
    }

    /**
     * 根据key获取值
     *
     * @param key          键
     * @param defaultValue 默认值
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        // A null default is treated as a String, so getString(key, null) is returned. Types other
        // than the five handled, such as Double, yield null.
        String defaultTypeName = defaultValue != null ? defaultValue.getClass().getSimpleName() : "String";

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(defaultTypeName)) {
            return sp.getString(key, (String) defaultValue);
        } else if ("Integer".equals(defaultTypeName) || "int".equals(defaultTypeName)) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(defaultTypeName) || "boolean".equals(defaultTypeName)) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(defaultTypeName) || "float".equals(defaultTypeName)) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(defaultTypeName) || "long".equals(defaultTypeName)) {
            return sp.getLong(key, (Long) defaultValue);
        }

        return null;
    }

    /**
     * 存储HashMap类型的数据
     *
     * @param context 上下文
     * @param key     存储HashMap数据的key
     * @param map     要存储的HashMap数据
     */
    public static void putHashMapData(Context context, String key, Map<String, Object> map) {
        JSONArray array = new JSONArray();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        // All entries go into one object, so the stored text looks like [{"a":1}] and replaces
        // whatever was under the key before.
        JSONObject object = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            try {
                object.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // 跳过无法写入的键值对
            }
        }
        array.put(object);
        SharedPreferences sp = context.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, array.toString());
        // commit writes synchronously, so the data is on disk before the method returns.
        editor.commit();
    }

    /**
     * 删除某个键值对
     *
     * @param key 要删除的键
     */
    @SuppressWarnings("unused")
    public static void removeParam(Context context, String key, Object defaultValue) {
        // Only the FILE_NAME file is touched; data saved with putHashMapData in "config" stays.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 用"#"拼接字符串
     */
    @SuppressWarnings("rawtypes")
    private static String setAccountList(ArrayList arrayList) {
        String accountList = "";
        for (int i = 0; i <= arrayList.size() - 1; i++) {
            accountList += (String) arrayList.get(i) + "#";
        }
        // Each item was appended with "#", so the final "#" is dropped here: ["a","b"] gives
        // "a#b", and an empty list gives "".
        if (!accountList.equals("")) {
            accountList = accountList.substring(0, accountList.length() - 1);
        }
        return accountList;
    }

    /**
     * 向SharedPreferences存入键值对
     *
     * @param key          键
     * @param defaultValue 要存入的值
     */
    public static void setParam(Context context, String key, Object defaultValue) {
        // Dispatch mirrors getParam: a null value takes the String branch. A value of any other
        // type writes nothing, although commit still runs.
        String defaultTypeName = defaultValue != null ? defaultValue.getClass().getSimpleName() : "String";
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(defaultTypeName)) {
            editor.putString(key, (String) defaultValue);
        } else if ("Integer".equals(defaultTypeName) || "int".equals(defaultTypeName)) {
            editor.putInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(defaultTypeName) || "boolean".equals(defaultTypeName)) {
            editor.putBoolean(key, (Boolean) defaultValue);
        } else if ("Float".equals(defaultTypeName) || "float".equals(defaultTypeName)) {
            editor.putFloat(key, (Float) defaultValue);
        } else if ("Long".equals(defaultTypeName) || "long".equals(defaultTypeName)) {
            editor.putLong(key, (Long) defaultValue);
        }

        editor.commit();
    }

}
