package com.taldalia.crash.utils;

import java.util.Comparator;

/**
 * Orders parameter names by String.compareTo, for URLSortAndEncode.
 */
class MapKeyComparator implements Comparator<String> {
    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
