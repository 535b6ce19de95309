package xcrash.core;

import com.taldalia.sdk.utils.URLSortAndEncode;

import java.util.Map;

/**
 * Key-sorted, URL-encoded query text that the report signature is made over.
 */
public class QueryEncoder {
    public static String encode(Map<String, String> params) {
        return URLSortAndEncode.encrypt(params);
    }
}
