/*
 * Builds a URL query string from a string map. The entries are copied into a TreeMap sorted by
 * key, and each key and value is percent-encoded as UTF-8. The pairs are then joined as key=value
 * with "&" between them. The same map content always gives the same string, whatever order the map
 * iterates in.
 */
package com.taldalia.push.net;

import android.text.TextUtils;

import com.taldalia.push.log.TaldaLiaLog;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * URL编码
 */
public class URLSortAndEncode {

    public static String encrypt(Map<String, String> paramMap) {
        //拼装url query参数部分
        StringBuilder result_url = new StringBuilder();
        // 对参数名进行排序
        Map<String, String> resultMap = sortMapByKey(paramMap);
        Iterator<Map.Entry<String, String>> entryIterator = resultMap.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            // Only an entry that has a successor gets a trailing "&". So {b:"x y", a:"1*"} becomes
            // "a=1%2A&b=x%20y", and an empty or null map gives an empty string.
            if (entryIterator.hasNext()) {
                result_url.append(urlEncoded(entry.getKey()) + "=")
                        .append(TextUtils.isEmpty(urlEncoded(entry.getValue())) ? "" : urlEncoded(entry.getValue()))
                        .append("&");
            } else {
                result_url.append(urlEncoded(entry.getKey()) + "=")
                        .append(TextUtils.isEmpty(urlEncoded(entry.getValue())) ? "" : urlEncoded(entry.getValue()));
            }
        }

        return result_url.toString();
    }

    // 对map的key进行排序
    private static Map<String, String> sortMapByKey(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return new TreeMap<>();
        }

        Map<String, String> sortMap = new TreeMap<>(new MapKeyComparator());
        sortMap.putAll(params);

        return sortMap;
    }

    // 对参数值进行URL编码
    private static String urlEncoded(String value){
        String str;

        try{
            // URLEncoder leaves "*" unchanged, turns a space into "+" and turns "~" into "%7E",
            // and these replacements adjust those three. A literal "+" in the input is already
            // "%2B", so only spaces become "%20".
            str = URLEncoder.encode(value, "UTF-8")
                    .replace("*", "%2A")//转义"*"号
                    .replace("+", "%20")// 转义空格
                    .replace("%7E", "~");//注意要写在URLEncoder.encode后面
        } catch (Exception e){
            TaldaLiaLog.e("URLSortAndEncode urlEncode Exception=" + e.toString());
            e.printStackTrace();
            // Any exception while encoding is logged and that part is written as empty, which
            // gives for example "key=".
            return "";
        }
        return str;
    }

    /**
     * Uses plain String.compareTo, so keys sort by UTF-16 code units and uppercase letters come
     * before lowercase; "B" sorts before "a".
     */
    static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }
}
