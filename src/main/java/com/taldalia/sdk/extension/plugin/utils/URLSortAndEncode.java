/*
 * Builds a query-style string from a map. Entries are sorted by key with MapKeyComparator, each
 * key and value is percent-encoded as UTF-8, and pairs are joined as key=value with & between
 * them. A null or empty map gives "".
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.utils.MapKeyComparator;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class URLSortAndEncode {

    public static String encrypt(Map<String, String> infoMap) {
        StringBuilder sb = new StringBuilder();
        Map<String, String> map = sortMapByKey(infoMap);
        // sortMapByKey returns null for a null or empty map, and that becomes the empty string.
        if (map == null) {
            return "";
        }
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // The & is added only when another entry follows, so two entries give "k1=v1&k2=v2"
            // with no trailing separator.
            if (it.hasNext()) {
                sb.append(URLSortAndEncode.urlEncoded(entry.getKey()) + "=");
                // A null value makes urlEncoded return "", so that pair is written as "key=".
                sb.append(TextUtils.isEmpty(URLSortAndEncode.urlEncoded(entry.getValue())) ? ""
                        : URLSortAndEncode.urlEncoded(entry.getValue()));
                sb.append("&");
            } else {
                sb.append(URLSortAndEncode.urlEncoded(entry.getKey()) + "=");
                sb.append(TextUtils.isEmpty(URLSortAndEncode.urlEncoded(entry.getValue())) ? ""
                        : URLSortAndEncode.urlEncoded(entry.getValue()));
            }
        }
        Log.d("TaldaLiaSDK", "URLSortAndEncode encrypt sb=" + sb.toString());
        return sb.toString();
    }

    private static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // The comparator decides both the order and which keys count as equal; keys it treats as
        // equal collapse into one entry.
        Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
        sortMap.putAll(map);
        return sortMap;
    }

    private static String urlEncoded(String str) {
        try {
            // URLEncoder does form encoding, and the replaces turn it into RFC 3986 style: "a b*~"
            // first encodes to "a+b*%7E" and then becomes "a%20b%2A~". A literal + is already %2B,
            // so only spaces become %20.
            return URLEncoder.encode(str, "UTF-8").replace("*", "%2A").replace("+", "%20")
                    .replace("%7E", "~");
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "URLSortAndEncode urlEncode Exception=" + e);
            e.printStackTrace();
            return "";
        }

    }
}
