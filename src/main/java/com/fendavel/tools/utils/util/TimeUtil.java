package com.fendavel.tools.utils.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    /** Seconds since the epoch as "yyyy-MM-dd HH:mm:ss" UTC; "" when the text is not a number. */
    public static String formatUtcTimestamp(String secondsText) {
        try {
            long seconds = Long.parseLong(secondsText.trim());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.format(new Date(seconds * 1000));
        } catch (Exception e) {
            return "";
        }
    }
}
