/*
 * Builds a canonical query string. Parameters are copied into a TreeMap ordered by
 * MapKeyComparator. Each key and value is then percent-encoded by urlEncoded and joined as
 * key=value pairs separated by ampersands. No encryption takes place; the encoded string itself is
 * logged and returned.
 */
package com.taldalia.crash.utils;

import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class URLSortAndEncode {

    /**
     * URL参数排序和编码
     */
    public static String encrypt(Map<String, String> parmMap) {

        final StringBuilder stringBuilder = new StringBuilder();
        // Null or empty input yields an empty map, so the method then returns an empty string.
        Map<String, String> sortParamMap = sortMapByKey(parmMap);


        Set<Map.Entry<String, String>> parmEntrySet = sortParamMap.entrySet();
        Iterator<Map.Entry<String, String>> parmEntryIterator = parmEntrySet.iterator();

        while (parmEntryIterator.hasNext()) {
            Map.Entry<String, String> entry = parmEntryIterator.next();
            // Looking ahead with hasNext lets only the last pair omit the trailing ampersand:
            // entries a=1 and b=2, in that order, give a=1&b=2.
            boolean has = parmEntryIterator.hasNext();
            if (has) {

                String end = "=";
                stringBuilder.append(urlEncoded(entry.getKey()) + end);
                // A null value ends up as an empty string, because URLEncoder throws on null and
                // urlEncoded catches that and returns empty.
                stringBuilder.append(urlEncoded(entry.getValue()) == null ? "" : urlEncoded(entry.getValue()));
                String and = "&";
                stringBuilder.append(and);
            } else {

                String end = "=";
                stringBuilder.append(urlEncoded(entry.getKey()) + end);
                stringBuilder.append(urlEncoded(entry.getValue()) == null ? "" : urlEncoded(entry.getValue()));
            }
        }

        Log.d(BaseCode.CRASH_TAG, "URLSortAndEncode encrypt sb="+ stringBuilder.toString());
        return stringBuilder.toString();
    }


    /**
     * 使用 Map按key进行排序
     */
    private static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return new TreeMap<String, String>();
        }

        // Copying leaves the caller's map untouched; the key order depends entirely on
        // MapKeyComparator.
        Map<String, String> sortMap = new TreeMap<String, String>(
                new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }


    /**
     * urlencode 编码
     *
     * @param str 待编码文本
     * @return 编码后的文本
     * 将编码后的文本中的部分特殊符号进行处理**
     */
    private static String urlEncoded(String str) {
        Log.d(BaseCode.CRASH_TAG, "URLSortAndEncode urlEncode str="+str);

        try {
            // Example: a b*~ becomes a+b*%7E after URLEncoder and a%20b%2A~ after the replacements
            // below; a literal plus is escaped as %2B first, so only encoded spaces turn into %20.
            str = URLEncoder.encode(str, "UTF-8");
            /*
             * 这里将以下编码重新替换回来:
             * "+"-->"%20"
             * "*"-->"%2A"
             * "%7E"-->"~"
             */
            str = str.replace("*", "%2A")
                    .replace("+", "%20")
                    .replace("%7E", "~");
            return str;

        } catch (Exception e) {
            Log.d(BaseCode.CRASH_TAG, "URLSortAndEncode urlEncode Exception="+ e);
            e.printStackTrace();
        }

        return "";


    }


}
