/*
 * Builds a query-style string from a string map. Entries are copied into a TreeMap ordered by
 * MapKeyComparator, then each key and value is percent-encoded as UTF-8 and joined as key=value
 * pairs with "&". The map must be non-empty, because sortMapByKey returns null otherwise.
 */
package com.taldalia.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class URLSortAndEncode {
	
	public static String encrypt(Map<String, String> parms) {
		StringBuilder sb=new StringBuilder();
		Set<Entry<String, String>> entrySet = sortMapByKey(parms).entrySet();
		Iterator<Entry<String, String>> it = entrySet.iterator();
		while (it.hasNext()) {
			Entry<String, String> entry=it.next();
			// Only the last entry is written without a trailing "&", so two entries give
			// "k1=v1&k2=v2".
			if(it.hasNext()){
				// 不包含最后一个entry
				sb.append(URLSortAndEncode.urlEncoded(entry.getKey()) + "=");
				// When urlEncoded fails, for example on a null value, it returns "", so the pair
				// is written as just "key=".
				sb.append(TextUtils.isEmpty(URLSortAndEncode.urlEncoded(entry.getValue())) ? ""
						: URLSortAndEncode.urlEncoded(entry.getValue()));
				sb.append("&");
			}else{
				//包含最后一个entry
				sb.append(URLSortAndEncode.urlEncoded(entry.getKey()) + "=");//key=
				sb.append(TextUtils.isEmpty(URLSortAndEncode.urlEncoded(entry.getValue())) ? ""
						: URLSortAndEncode.urlEncoded(entry.getValue()));//key=value
			}
		}
		Log.d("TaldaLiaSDK", "URLSortAndEncode encrypt sb="+sb.toString());
		return sb.toString();
	}

	private static Map<String, String> sortMapByKey(Map<String, String> oriMap) {
		if (oriMap == null || oriMap.isEmpty()) {
			return null;
		}
		Map<String, String> sortedMap = new TreeMap<String, String>(
				new MapKeyComparator());
		sortedMap.putAll(oriMap);
		return sortedMap;
	}

	private static String urlEncoded(String str) {
		try {
			// Turns form encoding into percent encoding: "a b*~" comes out of URLEncoder as
			// "a+b*%7E" and leaves this line as "a%20b%2A~".
			return URLEncoder.encode(str, "UTF-8").replace("*", "%2A")
					.replace("+", "%20").replace("%7E", "~");
		} catch (Exception e) {
			Log.d("TaldaLiaSDK", "URLSortAndEncode urlEncode Exception="+e);
			e.printStackTrace();
			return "";
		}
	}
}
